/*
 * Builds the data for the browsing-history screen and handles product detail and follow requests.
 * History calls read or change BrowseHistoryStore records, group them under day headers and post
 * them to browseProducts. Detail and follow calls go through ProductRepository. Each operation
 * passes a block and an error callback to executeSessionWithDefaults. Failures all go to the one
 * errors stream, each tagged with a type string. History operations open a BrowseHistoryStore
 * session first: the block uses that same session, and its token is passed as token.
 */
package app.viewmodel

import android.app.Application
import app.http.repository.ProductRepository
import app.message.migration.BrowseHistoryStore
import app.net.SessionContext
import app.session.BaseViewModel
import app.util2.DateUtils
import com.qualedex.application.model.Product
import com.qualedex.application.ui.browser.model.BrowseProductItem

class BrowseProductViewModel(application: Application) : BaseViewModel(application) {

    companion object

    private val repository: ProductRepository = ProductRepository.get()

    private val browseProducts = EventLiveData<List<BrowseProductItem>>()
    private val productDetail = EventLiveData<Product>()
    private val followResult = EventLiveData<ProductFollowResult>(
        true
    )


    private val errors = EventLiveData<BrowseProductRequestError>(
        true)


    /**
     * 批量删除浏览商品
     */
    fun deleteAllBrowseProducts() {
        val session = BrowseHistoryStore.begin()
        // On success the list is set to empty without reading the store again, and any failure is
        // posted with the type "delete_all".
        executeSessionWithDefaults(
            block = {
                BrowseHistoryStore.clear(session)
                browseProducts.post(emptyList())
            },
            onError = { code, msg ->
                postDeleteAllError(
                    code,
                    msg
                )
            },
            showLoading = false,
            token = session.token,
            silent = false,
            mainResult = false, // the store is read off the main thread, as Room asks
        )
    }

    /**
     * 删除浏览商品
     */
    fun deleteBrowseProduct(productId: String) {
        val session = BrowseHistoryStore.begin()
        // After the removal the block reads the store again with the same session and regroups it.
        // If the removed record was the only one for its day, that day's header disappears,
        // because groupByDate adds a header only for a day that still has records.
        executeSessionWithDefaults(
            block = {
                BrowseHistoryStore.remove(productId,session)
                browseProducts.post(groupByDate(BrowseHistoryStore.list(session)))
            },
            onError = { code, msg ->
                postDeleteItemError(
                    code,
                    msg
                )
            },
            showLoading = false,
            token = session.token,
            silent = false,
            mainResult = false, // the store is read off the main thread, as Room asks
        )
    }

    /**
     * Each post*Error helper wraps code and msg with a fixed type tag, so observers of the shared
     * errors stream tell operations apart only by that string.
     */
    private fun postDeleteAllError(code: Int, msg: String) {
        errors.post(
            BrowseProductRequestError(
                type = "delete_all",
                code = code,
                msg = msg
            )
        )
    }

    private fun postDeleteItemError(code: Int, msg: String) {
        errors.post(
            BrowseProductRequestError(
                type = "delete_item",
                code = code,
                msg = msg
            )
        )
    }

    private fun postBrowseListError(code: Int, msg: String) {
        errors.post(
            BrowseProductRequestError(
                type = "browse_product_list",
                code = code,
                msg = msg
            )
        )
    }

    private fun postProductDetailError(code: Int, msg: String) {
        errors.post(
            BrowseProductRequestError(
                type = "product_detail",
                code = code,
                msg = msg
            )
        )
    }

    private fun postProductFollowError(code: Int, msg: String) {
        errors.post(
            BrowseProductRequestError(
                type = "product_follow",
                code = code,
                msg = msg
            )
        )
    }

    /**
     * Walks the records in the order given and adds a date header whenever the formatted day
     * differs from the previous record's day. It does not sort, so the days A, A, B give header A,
     * item, item, header B, item. The days A, B, A give three headers, with A appearing twice. An
     * empty input returns an empty list.
     */
    private fun groupByDate(browseHistys: List<Product>): List<BrowseProductItem> {
        val result = mutableListOf<BrowseProductItem>()
        // Starting at null makes the first record open a header, as long as its formatted day is
        // not null.
        var currentDate: String? = null

        browseHistys.forEach { history ->
            // 转换时间戳为日期字符串（精确到天）
            val dateStr = DateUtils.formatMillis(history.save_time, "yyyy-MM-dd")

            // 当日期变化时添加日期头
            if (dateStr != currentDate) {
                // Rows are told apart by type: 1 is a date header that holds only date, and 2 is a
                // product row that holds the record.
                result.add(BrowseProductItem(type = 1, date = dateStr))
                currentDate = dateStr
            }

            // 添加浏览记录项
            result.add(BrowseProductItem(type = 2, product = history))
        }

        return result
    }

    /**
     * These getters return the same EventLiveData objects the methods post to, so observers
     * receive every later post.
     */
    fun getBrowseProducts(): EventLiveData<List<BrowseProductItem>> = browseProducts

    fun getProductDetail(): EventLiveData<Product> = productDetail

    fun getFollowResult(): EventLiveData<ProductFollowResult> = followResult

    fun getErrors(): EventLiveData<BrowseProductRequestError> = errors

    /**
     * 请求浏览商品列表
     */
    fun requestBrowseProductList() {
        // Unlike the delete paths, this opens the session with begin(true) and also passes
        // cancelPrevious = true.
        val session = BrowseHistoryStore.begin(true)
        executeSessionWithDefaults(
            block = {
                val list = BrowseHistoryStore.list(session)
                browseProducts.post(groupByDate(list))
            },
            onError = { code, msg ->
                postBrowseListError(
                    code,
                    msg
                )
            },
            showLoading = false,
            cancelPrevious = true,
            token = session.token,
            silent = false,
            mainResult = false, // the store is read off the main thread, as Room asks
        )
    }

    /**
     * 请求商品详情
     */
    fun requestProductDetail(productId: String) {
        // Reads from the repository rather than the history store, so no store session or token is
        // involved. It shows loading and uses the request key "product_detail".
        executeSessionWithDefaults(
            block = {
                val product = repository.fetchProduct(productId)
                productDetail.post(product)
            },
            onError = { code, msg -> postProductDetailError(code, msg) },
            showLoading = true,
            cancelPrevious = true,
            requestKey = "product_detail",
        )
    }

    fun requestProductFollow(oldProduct: Product) {
        // The action sent is -1 when the product is currently followed and 1 otherwise. For
        // example, a product with isFollow true sends -1.
        val action = if (oldProduct.isFollow) -1 else 1
        // The key includes the product id, so follow requests for different products get distinct
        // keys, such as "product_follow:42".
        val requestKey = "product_follow:${oldProduct.id}"
        executeSessionWithDefaults(
            block = {
                repository.followProduct(oldProduct.id, action)
                val current = SessionContext.Key.current()
                current?.runIfValid {
                    // The local flip runs only after followProduct returns, and only inside
                    // runIfValid on a non-null current context. The posted result carries this
                    // same Product object and the action computed before the request.
                    toggleFollow(oldProduct)
                }
                followResult.post(ProductFollowResult(oldProduct, action))
            },
            onError = { code, msg -> postProductFollowError(code, msg) },
            showLoading = true,
            requestKey = requestKey,
        )
    }

    /**
     * Changes the passed object in place, so every holder of this Product reference sees the new
     * isFollow value.
     */
    private fun toggleFollow(product: Product) {
        product.isFollow = !product.isFollow
    }
}
