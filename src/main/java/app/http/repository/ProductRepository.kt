package app.http.repository

import app.net.ApiClient
import app.net.requireData
import app.net.requireStringData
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
    suspend fun submitFastPublish(productId: String, publishShops: String): List<PublishResultResponse> =
            service.requestFastPublish(id = productId, shops = publishShops).requireData()

    /**
     * Page size is fixed at 20 here; unlike the list and search calls, callers cannot change it.
     */
    suspend fun loadFollowProductList(
        pageNo: Int,
        keyword: String? = null,
        sort: String? = null,
        status: String? = null,
        priceRange: String? = null,
        categoryId: String? = null,
        where: String? = null,
    ): FollowProductListResponse =
            service.requestFollowProductList(
                keyword = keyword, sort = sort, status = status, priceRange = priceRange,
                categoryIds = categoryId, where = where, page = pageNo, pageSize = 20,
            ).requireData()

    /** [option] goes out as the size field and [note] as the colour field of the order line. */
    suspend fun submitOrderAdd(productId: String, option: String?, note: String?): String =
            service.requestOrderAdd(id = productId, size = option, color = note).requireStringData()

    suspend fun fetchCategories(): ProductCategoryListResponse =
            service.requestProductCategory().requireData()

    suspend fun submitComplain(productId: String, type: String, content: String?): String =
            service.requestProductComplain(id = productId, type = type, content = content).requireStringData()

    suspend fun fetchComplainTypes(): ProductComplainTypeResponse =
            service.requestProductComplainType().requireData()

    suspend fun fetchProduct(productId: String): Product =
            service.requestProductDetail(id = productId).requireData()

    suspend fun fetchDownloadLogs(productId: String): List<ProductDownloadLog> =
            service.requestProductDownloadLog(id = productId).requireData()

    /**
     * Sends the follow request even when nobody is signed in: with no current user, "0" goes in
     * the user id slot instead of failing locally. [productId] may hold several ids joined by ",";
     * [state] is 1 to follow and -1 to unfollow.
     */
    suspend fun followProduct(productId: String, state: Int): String {
        val user = K3Application.getInstance().userManager.getUser()
        return service.requestProductFollow(id = productId, uid = user?.user_id ?: "0", state = state)
                .requireStringData()
    }

    /** One page of a product list of [type] ("homePage" with [uid] for one merchant's products). */
    suspend fun requestProductList(
        type: String = "default",
        currentPage: Int,
        pageSize: Int = 20,
        sort: String? = null,
        where: String? = null,
        uid: String? = null,
        cat: String? = null,
    ): ProductListResponse =
            service.requestProductList(
                type = type, where = where, sort = sort, uid = uid, cat = cat,
                page = currentPage, pageSize = pageSize,
            ).requireData()

    /**
     * The list pages of the product screens: [where] holds the filters, [sort] the sort key.
     * [listKey] names the caller's cached list ("earlier_new" …) and is not sent; [cat] is the list's category or keyword.
     */
    suspend fun fetchProductList(
        type: String,
        page: Int,
        where: String?,
        sort: String?,
        uid: String? = null,
        listKey: String? = null,
        cat: String? = null,
    ): ProductListResponse = requestProductList(type = type, currentPage = page, sort = sort, where = where, uid = uid, cat = cat)

    /** A merchant's products that are off the shelf (state 2); [type] 0 is the only kind in use. */
    suspend fun fetchSoldOut(page: Int, uid: String, keyword: String?, type: Int): ProductListResponse =
            service.requestProductSearch(uid = uid, key = keyword, state = 2, page = page, pageSize = 20).requireData()

    /** Keyword search within one merchant's products. */
    suspend fun loadProducts(page: Int, uid: String?, keyword: String?): ProductListResponse =
            service.requestProductSearch(uid = uid, key = keyword, page = page, pageSize = 20).requireData()

    suspend fun fetchPublishShops(productId: String): List<Shop> =
            service.requestPublishShops(id = productId).requireData()

    suspend fun submitWeixinRecord(productId: String, images: String): String =
            service.requestWeixinRecord(id = productId, images = images).requireStringData()

    private fun createService(): ProductService {
        return ApiClient.value.createService(ProductService::class.java)
    }

    /**
     * Calling code reaches a shared instance through the companion, which LazyValue builds from
     * the no-argument constructor.
     */
    companion object : LazyValue<ProductRepository>(::ProductRepository)
}
