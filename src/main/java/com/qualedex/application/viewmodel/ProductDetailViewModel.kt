package com.qualedex.application.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.http.repository.MerchantProfileRepository
import app.http.repository.ProductRepository
import app.message.migration.BrowseHistoryStore
import app.session.BaseViewModel
import app.viewmodel.RequestErrorInfo
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Data of the product detail screen: the product (Product/detail through ProductRepository) and
 * the shop that sells it (its uid's merchant detail). The screen writes follow changes back into
 * productDetail, so it is a plain MutableLiveData.
 */
class ProductDetailViewModel(application: Application) : BaseViewModel(application) {

    private val productRepository = ProductRepository.value
    private val merchantRepository = MerchantProfileRepository.value

    val productDetail = MutableLiveData<Product>()
    val merchant = MutableLiveData<Merchant>()
    /** A failed product load, typed ERROR_PRODUCT_DETAILS. */
    val messages2 = MutableLiveData<RequestErrorInfo>()

    fun getProduct(): Product? = productDetail.value

    fun requestProductDetail(productId: String) {
        execute(
            block = {
                val product = productRepository.fetchProduct(productId)
                withContext(Dispatchers.Main) { productDetail.value = product }
                // The visit goes into the browse history (我的足迹) of the current account.
                BrowseHistoryStore.save(product)
                // The shop is fetched after the product, whose uid names it. A failed shop lookup
                // leaves the product shown and the shop card as it was.
                if (product.uid.isNotEmpty()) {
                    val shop = runCatching { merchantRepository.requestMerchantDetail(product.uid) }.getOrNull()
                    if (shop != null) withContext(Dispatchers.Main) { merchant.value = shop }
                }
            },
            error = { code, msg -> messages2.postValue(RequestErrorInfo(ERROR_PRODUCT_DETAILS, code, msg)) },
            showLoading = false
        )
    }

    companion object {
        const val ERROR_PRODUCT_DETAILS = "product_detail"
    }
}
