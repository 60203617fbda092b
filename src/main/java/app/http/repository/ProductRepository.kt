package app.http.repository

import app.net.ApiClient
import net.requireData
import net.requireStringData
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.K3Application
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.application.http.retrofit.service.FollowProductListResponse
import com.qualedex.application.http.retrofit.service.ProductCategoryListResponse
import com.qualedex.application.http.retrofit.service.ProductComplainTypeResponse
import com.qualedex.application.http.retrofit.service.ProductListResponse
import com.qualedex.application.http.retrofit.service.ProductService
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductDownloadLog
import com.qualedex.application.model.Shop

class ProductRepository {

    /**
     * The service is built on first use, not when the repository is constructed, so creating the
     * repository never touches ApiClient.
     */
    private val serviceLazy: Lazy<ProductService> = lazy { createService() }
    private val service: ProductService get() = serviceLazy.value

    /**
     * Each call unwraps the response with requireData or requireStringData, so callers get the
     * payload itself rather than the wrapper.
     */
    suspend fun requestFastPublish(shop_ids: String, url: String?): List<PublishResultResponse> =
            service.requestFastPublish(shop_ids, url).requireData()

    /**
     * Page size is fixed at 20 here; unlike the list and search calls, callers cannot change it.
     */
    suspend fun requestFollowProductList(page: Int, category_id: String?, sort: String?, publish_shop_id: String?, ulevel_status: String?, cate_id: String?, title: String?): FollowProductListResponse =
            service.requestFollowProductList(category_id, sort, publish_shop_id, ulevel_status, cate_id, title, page, 20).requireData()

    suspend fun requestOrderAdd(product_id: String, item_id: String, sku_id: String) =
            service.requestOrderAdd(product_id, item_id, sku_id).requireStringData()

    suspend fun requestProductCategory(): ProductCategoryListResponse =
            service.requestProductCategory().requireData()

    suspend fun requestProductComplain(product_id: String, type_id: String, note: String) =
            service.requestProductComplain(product_id, type_id, note).requireStringData()

    suspend fun requestProductComplainType(): ProductComplainTypeResponse =
            service.requestProductComplainType().requireData()

    suspend fun requestProductDetail(item_id: String): Product =
            service.requestProductDetail(item_id).requireData()

    suspend fun requestProductDownloadLog(item_id: String): List<ProductDownloadLog> =
            service.requestProductDownloadLog(item_id).requireData()

    /**
     * Sends the follow request even when nobody is signed in: with no current user, "0" goes in
     * the user id slot instead of failing locally.
     */
    suspend fun requestProductFollow(item_id: String, status: Int): String {
        val user = K3Application.instance.userManager.getCurrentUser()
        return service.requestProductFollow(item_id, user?.user_id
                ?: "0", status).requireStringData()
    }

    /**
     * Arguments go to the service in a different order than this signature lists them: filters
     * first, then page and page_size.
     */
    suspend fun requestProductList(item_id: String, page: Int, category_id: String? = null, sort: String? = null, publish_shop_id: String? = null, ulevel_status: String? = null, page_size: Int = 20): ProductListResponse =
            service.requestProductList(item_id, category_id, sort, publish_shop_id, ulevel_status, page, page_size).requireData()

    suspend fun requestProductSearch(page: Int, keyword: String?, category_id: String? = null, type: Int? = null, page_size: Int = 20): ProductListResponse =
            service.requestProductSearch(keyword, category_id, type, page, page_size).requireData()

    suspend fun requestPublishShops(goods_url: String): List<Shop> =
            service.requestPublishShops(goods_url).requireData()

    suspend fun requestWeixinRecord(item_id: String, amount: String) =
            service.requestWeixinRecord(item_id, amount).requireStringData()

    private fun createService(): ProductService {
        return ApiClient.getInstance().createService(ProductService::class.java)
    }

    /**
     * Calling code reaches a shared instance through the companion, which LazyValue builds from
     * the no-argument constructor.
     */
    companion object : LazyValue<ProductRepository>(::ProductRepository)
}
