/*
 * Holds the state behind the product management screens. Lookups (categories, complaint types,
 * detail, download logs, publish shops) and actions (follow, complain, order, publish, moments
 * media) each go through executeSessionWithDefaults, and their results go into ObservableState
 * fields. Every failure is reported on messages2, except moments media errors, which go to
 * toastMessages. Paged lists keep their pages in LinkedHashMaps keyed by page offset, and each
 * group is read and written inside its SessionGuard's runWithSession. Each home, merchant and
 * earlier-new list request takes an id from one shared counter and records it as current; its
 * cached pages and reported errors are applied only while that id is still current, and onComplete
 * clears the id only if it still matches.
 */
package app.viewmodel

import android.app.Application
import app.http.repository.ProductRepository
import app.http.repository.SearchRepository
import app.json.ErrorMessages
import app.net.SessionContext
import app.session.BaseViewModel
import app.session.ToastMessage
import com.qualedex.application.K3Application
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.application.http.retrofit.service.ProductCategoryListResponse
import com.qualedex.application.http.retrofit.service.ProductComplainTypeResponse
import com.qualedex.application.http.retrofit.service.ProductListResponse
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductDownloadLog
import com.qualedex.application.model.Shop
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ProductManageViewModel(application: Application) : BaseViewModel(application) {

    private val productRepository = ProductRepository.getInstance()
    /**
     * Used only for the filter menu properties; every other request goes through
     * productRepository.
     */
    private val productService = SearchRepository.getInstance()

    // Guards the home list cache as well as the merchant request markers
    private val homeCache = SessionGuard { homeReset() }
    /**
     * Pages keyed by offset in insertion order, shared by home, merchant and sold-out results
     * through cacheHomeResponse, so a merchant page 1 also wipes any home pages.
     */
    internal val homeProducts = LinkedHashMap<Int, List<Product>>()
    /**
     * Id of the merchant or sold-out request allowed to write; cleared on completion if it still
     * matches, and by homeReset.
     */
    internal var merchantListId: Long? = null
    internal var merchantListPage: Int? = null
    /**
     * Set true whenever a page is cached and on a page-1 error with code 1002; while false,
     * getMerchantPageNumOrNull returns null.
     */
    internal var homeHasMore = false
    internal var homePageNum = 0
    /**
     * Id and offset of the home request allowed to write; a newer requestHomeProductList call
     * overwrites them, which makes the older response return without caching.
     */
    internal var homeListId: Long? = null
    internal var homeListPage: Int? = null

    internal val earlierNewCache = SessionGuard { resetEarlierNewCache() }
    internal val earlierNewProducts = LinkedHashMap<Int, List<Product>>()
    internal var earlierHasMore = false
    internal var earlierPageNum = 0
    internal var earlierListId: Long? = null
    internal var earlierListPage: Int? = null

    /**
     * Only resetFilteredCache puts this back to null, so after that any filter passed to
     * applyProductFilters counts as changed.
     */
    var lastFilter: ProductListUiState? = null
        private set
    internal val filteredCache = SessionGuard { resetFilteredCache() }
    internal val filteredProducts = LinkedHashMap<Int, List<Product>>()
    internal var filteredHasMore = false
    internal var filteredPageNum = 0
    internal var filteredListId: Long? = null
    internal var filteredListPage: Int? = null

    val productCategoryList = ObservableState<ProductCategoryListResponse>()
    /**
     * Receives home, merchant and sold-out pages alike; each ProductManageListPage carries its
     * requestId for matching against currentHomeListId or currentMerchantListId.
     */
    val productListState = ObservableState<ProductManageListPage>(true)
    val earlierNewListState = ObservableState<ProductManageListPage>(true)
    val productDetailState = ObservableState<Product>()
    val downloadLogState = ObservableState<List<ProductDownloadLog>>()
    val followState = ObservableState<ProductManageFollowResult>(true)
    val filterMenuState = ObservableState<ProductFilterMenuPropPage>()
    val complainTypeState = ObservableState<ProductComplainTypeResponse>()
    val complainResultState = ObservableState<String>()
    val orderAddState = ObservableState<String>(true)
    val weixinRecordState = ObservableState<String>(true)
    val publishShopsState = ObservableState<List<Shop>>()
    val fastPublishState = ObservableState<List<PublishResultResponse>>()
    /**
     * Single error channel; each RequestErrorInfo is tagged with a source string such as
     * "product_follow", and list errors also carry requestId and page.
     */
    val messages2 = ObservableState<RequestErrorInfo>(true)

    private var merchantJob: Job? = null
    private var homeJob: Job? = null
    private var earlierJob: Job? = null
    private var filterMenuJob: Job? = null
    /**
     * Shared by all list and filter-menu requests, so ids never repeat across them: the first
     * request gets 1, the next 2, and so on.
     */
    private var requestCounter = 0L
    /**
     * Both gates start from true; each is closed in the onComplete of the request it admitted.
     */
    private val detailGate = ClaimGate(true)
    private val downloadLogGate = ClaimGate(true)
    /**
     * Product whose logs downloadLogState holds; it is set together with the logs, and only while
     * the session token is valid.
     */
    internal var currentProductId: String? = null
    val momentsMediaFiles = ObservableState<MomentsMediaResult>(true)
    val momentsMediaPrepared = ObservableState<Boolean>()

    /**
     * Run by homeCache. It clears the merchant and home ids along with the pages, so an in-flight
     * home result returns early and a merchant result throws instead of caching.
     */
    private fun homeReset() {
        homeProducts.clear()
        homeHasMore = false
        homePageNum = 0
        merchantListId = null
        merchantListPage = null
        homeListId = null
        homeListPage = null
    }

    private fun resetEarlierNewCache() {
        earlierNewProducts.clear()
        earlierHasMore = false
        earlierPageNum = 0
        earlierListId = null
        earlierListPage = null
    }

    /**
     * Also clears lastFilter, unlike the partial clear in applyProductFilters.
     */
    private fun resetFilteredCache() {
        filteredProducts.clear()
        filteredHasMore = false
        filteredPageNum = 0
        filteredListId = null
        filteredListPage = null
        lastFilter = null
    }

    /**
     * Same clearing as resetEarlierNewCache, but wrapped in earlierNewCache.runWithSession for
     * callers outside a session.
     */
    private fun resetEarlierNewList() {
        earlierNewCache.runWithSession {
            earlierNewProducts.clear()
            earlierHasMore = false
            earlierPageNum = 0
            earlierListId = null
            earlierListPage = null
        }
    }

    private fun nextRequestId(): Long {
        requestCounter += 1
        return requestCounter
    }

    fun requestProductCategory() {
        // Once productCategoryList holds a response, later calls return without a request.
        if (productCategoryList.value != null) return
        executeSessionWithDefaults(
            onSuccess = {
                val response = productRepository.fetchCategories()
                withContext(Dispatchers.Main) {
                    productCategoryList.value = response
                }
            },
            onFailure = { code, msg -> onCategoryError(code, msg) },
            cancelOnFinish = false,
            mainResult = true,
            deduplicateKey = "product_category",
        )
    }

    fun requestProductComplain(productId: String, type: String, content: String) {
        // Once a complaint result is stored, further complaints are not sent.
        if (complainResultState.value != null) return
        executeSessionWithDefaults(
            deduplicateKey = "product_complain",
            cancelOnFinish = true,
            onSuccess = {
                complainResultState.value = productRepository.submitComplain(productId, type, content)
            },
            onFailure = { code, msg -> onComplainError(code, msg) },
        )
    }

    fun requestProductComplainType() {
        if (complainTypeState.value != null) return
        executeSessionWithDefaults(
            onSuccess = {
                val response = productRepository.fetchComplainTypes()
                withContext(Dispatchers.Main) {
                    complainTypeState.value = response
                }
            },
            onFailure = { code, msg -> onComplainTypeError(code, msg) },
            cancelOnFinish = true,
            mainResult = true,
            deduplicateKey = "product_complain_type",
        )
    }

    fun currentEarlierListId(): Long? = earlierNewCache.runWithSession { earlierListId }

    fun requestProductDetailIfNeeded(productId: String): Boolean {
        // The gate is given whether the shown detail already has this id; when change returns
        // false, nothing is requested and the caller gets false.
        if (!detailGate.change(productDetailState.value?.id == productId)) return false
        executeSessionWithDefaults(
            onSuccess = {
                publishOnMain(productDetailState, productRepository.fetchProduct(productId))
            },
            onComplete = {
                detailGate.close()
            },
            onException = { e ->
                val code = ErrorMessages.code(e)
                val msg = ErrorMessages.message(e)
                if (code == 10087 || code == 1002 || !ErrorMessages.isSilent(e)) {
                    // Codes 10087 and 1002 are reported even when ErrorMessages.isSilent is true;
                    // any other code is reported only when it is not silent.
                    messages2.value = RequestErrorInfo("product_detail", code, msg!!)
                }
            },
            cancelOnFinish = false,
            mainResult = true,
        )
        return true
    }

    fun currentEarlierListPage(): Int? = earlierNewCache.runWithSession { earlierListPage }

    fun requestProductDownloadLogIfNeeded(productId: String): Boolean {
        val userManager = K3Application.getInstance().userManager!!
        // The gate check and the session-state read share one lock on userManager; a return false
        // from inside the block leaves before any token is taken.
        val token = synchronized(userManager) {
            if (!downloadLogGate.change(currentProductId == productId && downloadLogState.value != null)) return false
            userManager.getCurrentSessionState()
        }!!
        executeSessionWithDefaults(
            token = token,
            onSuccess = {
                val logs = productRepository.fetchDownloadLogs(productId)
                withContext(Dispatchers.Main) {
                    // The logs and currentProductId are written only if the token captured at the
                    // start is still valid when the response arrives.
                    token.runIfValid {
                        currentProductId = productId
                        downloadLogState.value = logs
                    }
                }
            },
            onFailure = { code, msg -> onDownloadLogError(code, msg) },
            onComplete = { downloadLogGate.close() },
            cancelOnFinish = false,
            mainResult = true,
        )
        return true
    }

    /**
     * Uses the first cached offset as page and the last cached offset as total. For example, pages
     * 1, 2 and 3 cached give page 1 and total 3; with earlierHasMore false the result is null.
     */
    fun getEarlierNewSnapshot(): ProductManageListSnapshot? = earlierNewCache.runWithSession {
        if (!earlierHasMore) return@runWithSession null
        ProductManageListSnapshot(
            items = earlierNewProducts.values.flatten(),
            page = earlierNewProducts.keys.firstOrNull() ?: 1,
            total = earlierPageNum,
        )
    }

    fun requestProductFollow(product: Product) {
        // The value sent is the opposite of the current flag: a followed product sends -1 and an
        // unfollowed one sends 1.
        val isFollow = if (product.isFollow) -1 else 1
        executeSessionWithDefaults(
            deduplicateKey = "product_follow:" + product.id,
            cancelOnFinish = true,
            onSuccess = {
                productRepository.followProduct(product.id, isFollow)
                SessionContext.current()?.runIfValid {
                    // The local flip, the productManager entry and followState are all skipped
                    // when there is no current SessionContext or it is not valid.
                    product.isFollow = !product.isFollow
                    K3Application.getInstance().productManager.put(product.id, isFollow)
                    followState.value = ProductManageFollowResult(product, isFollow)
                }
            },
            onFailure = { code, msg -> onFollowError(code, msg) },
        )
    }

    fun currentHomeListId(): Long? = homeCache.runWithSession { homeListId }

    fun currentHomeListPage(): Int? = homeCache.runWithSession { homeListPage }

    fun requestPublishShops(productId: String, force: Boolean) {
        // force refetches even when shops are already loaded.
        if (!force && publishShopsState.value != null) return
        executeSessionWithDefaults(
            onSuccess = {
                val shops = productRepository.fetchPublishShops(productId)
                withContext(Dispatchers.Main) {
                    publishShopsState.value = shops
                }
            },
            onFailure = { code, msg -> onPublishShopsError(code, msg) },
            cancelOnFinish = true,
            mainResult = true,
            deduplicateKey = "publish_shops",
        )
    }

    fun requestWeixinRecord(productId: String, images: String) {
        executeSessionWithDefaults(
            deduplicateKey = "weixin_record",
            cancelOnFinish = true,
            onSuccess = {
                weixinRecordState.value = productRepository.submitWeixinRecord(productId, images)
            },
            onFailure = { code, msg -> onWeixinRecordError(code, msg) },
        )
    }

    fun currentMerchantListId(): Long? = homeCache.runWithSession { merchantListId }

    fun currentMerchantListPage(): Int? = homeCache.runWithSession { merchantListPage }

    /**
     * Same construction as getEarlierNewSnapshot over the home pages; after a page-1 error with
     * code 1002 the map is empty but homeHasMore is true, giving page 1 and total 0.
     */
    fun getMerchantPageNumOrNull(): ProductManageListSnapshot? = homeCache.runWithSession {
        if (!homeHasMore) return@runWithSession null
        ProductManageListSnapshot(
            items = homeProducts.values.flatten(),
            page = homeProducts.keys.firstOrNull() ?: 1,
            total = homePageNum,
        )
    }

    /** cacheResult is what the list screens pass; the filter is always kept. */
    fun applyProductFilters(
        values: Map<String, String>, sort: String?, keyword: String?, title: String?,
        cacheResult: Boolean = true, isCategoryFilter: Boolean = false
    ) {
        val filters = values
        // The map is copied, so later changes to values do not alter the stored filter.
        val filter = ProductListUiState(filters.toMap(), sort, keyword, title, isCategoryFilter)
        // Comparison uses ProductListUiState's equals. On a change, only pages, hasMore flags and
        // page numbers are cleared in the filtered and home caches; their request ids stay in
        // place, while the earlier-new list is fully reset.
        if (lastFilter != filter) {
            filteredCache.runWithSession {
                filteredProducts.clear()
                filteredHasMore = false
                filteredPageNum = 0
            }
            homeCache.runWithSession {
                homeProducts.clear()
                homeHasMore = false
                homePageNum = 0
            }
            resetEarlierNewList()
        }
        // Stored even when unchanged.
        lastFilter = filter
    }

    fun hasHomeRequest(): Boolean = homeCache.runWithSession { homeListId != null }

    fun hasMerchantRequest(): Boolean = homeCache.runWithSession { merchantListId != null }

    fun prepareMomentsMedia(urls: List<String>, wechat: Boolean) {
        // While momentsMediaPrepared is true a preparation is already running, so the call returns.
        // An empty URL list also returns at once.
        if (momentsMediaPrepared.value == true || urls.isEmpty()) return
        val token = K3Application.getInstance().userManager.getCurrentSessionState()
        val urlsCopy = urls.toList()
        // The same token is used to post false in onComplete, so the flag is cleared whether the
        // preparation succeeds or fails.
        momentsMediaPrepared.post(true, token!!)
        executeSessionWithDefaults(
            token = token,
            onSuccess = {
                val prepared = ProductMomentsMedia(getApplication()).prepare(urlsCopy, wechat)
                momentsMediaFiles.value = MomentsMediaResult(
                    publish = wechat,
                    urls = urlsCopy,
                    file = prepared,
                )
            },
            onFailure = { code, msg -> onMomentsMediaError(code, msg) },
            onComplete = { momentsMediaPrepared.post(false, token) },
            deduplicateKey = "moments_media",
            // Glide's blocking loads and the gallery writes must run off the main thread.
            mainResult = false,
        )
    }

    fun requestEarlierNewProductList(offset: Int, type: String, where: String, filter: String?): Long {
        val requestId = nextRequestId()
        // The previous earlier-new job is cancelled before the new id is recorded, so only the
        // latest offset can cache pages.
        earlierJob?.cancel()
        earlierNewCache.runWithSession {
            earlierListId = requestId
            earlierListPage = offset
        }
        // The page is posted to earlierNewListState after the cache step, even when the id no
        // longer matches and caching was skipped; requestId lets readers compare it with
        // currentEarlierListId().
        earlierJob = executeSessionWithDefaults(
            onSuccess = {
                val response = productRepository.fetchProductList(type, offset, where, filter, listKey = "earlier_new")
                earlierNewCache.runWithSession { cacheEarlierNewResponse(requestId, offset, response) }
                earlierNewListState.value = ProductManageListPage(page = offset, response = response, requestId = requestId)
            },
            onFailure = { code, msg -> onEarlierNewResult(requestId, offset, code, msg) },
            onComplete = {
                earlierNewCache.runWithSession { clearListIdIfMatches(requestId) }
            },
            cancelOnFinish = false,
            mainResult = true,
        )
        return requestId
    }

    fun requestFastPublish(productId: String, publishShops: String) {
        if (fastPublishState.value != null) return
        executeSessionWithDefaults(
            deduplicateKey = "fast_publish",
            cancelOnFinish = true,
            onSuccess = {
                fastPublishState.value = productRepository.submitFastPublish(productId, publishShops)
            },
            onFailure = { code, msg -> onFastPublishError(code, msg) },
        )
    }

    /**
     * No current id is stored here. The result carries the filter and requestId, so a reader can
     * match it against the id this method returned.
     */
    fun requestFilterMenuProp(filter: String?): Long {
        val requestId = nextRequestId()
        filterMenuJob?.cancel()
        filterMenuJob = executeSessionWithDefaults(
            onSuccess = {
                val result = productService.fetchFilterMenuProps(filter)
                filterMenuState.value = ProductFilterMenuPropPage(filter, requestId, result)
            },
            onFailure = { code, msg -> onFilterMenuPropError(requestId, code, msg) },
            cancelOnFinish = false,
            mainResult = true,
        )
        return requestId
    }

    fun requestHomeProductList(
        offset: Int, type: String, where: String = "",
        filter: String? = null, listKey: String? = "",
    ): Long {
        val requestId = nextRequestId()
        homeJob?.cancel()
        // A home load also cancels any earlier-new load, and page 1 resets the earlier-new list so
        // it starts over with the new home list.
        earlierJob?.cancel()
        if (offset == 1) {
            resetEarlierNewList()
        }
        homeCache.runWithSession {
            homeListId = requestId
            homeListPage = offset
        }
        // After the fetch, a response whose id is no longer homeListId returns without caching or
        // posting, and its error handler drops errors the same way.
        homeJob = executeSessionWithDefaults(
            onSuccess = {
                val response = productRepository.fetchProductList(type, offset, where, filter, listKey = listKey, cat = listKey)
                if (!homeCache.runWithSession { homeListId == requestId }) return@executeSessionWithDefaults
                cacheHomeResponse(offset, response)
                productListState.value = ProductManageListPage(page = offset, response = response, requestId = requestId)
            },
            onFailure = { code, msg -> onHomeListResult(offset, requestId, code, msg) },
            onComplete = {
                homeCache.runWithSession { clearHomeListIfMatches(requestId) }
            },
            cancelOnFinish = false,
            mainResult = true,
        )
        return requestId
    }

    fun requestMerchantProductList(offset: Int, uid: String, where: String, filter: String?): Long {
        val requestId = nextRequestId()
        // The id is recorded before the old job is cancelled, so a cancelled older job can no
        // longer match merchantListId.
        homeCache.runWithSession {
            merchantListId = requestId
            merchantListPage = offset
        }
        merchantJob?.cancel()
        merchantJob = executeSessionWithDefaults(
            onSuccess = {
                val response = productRepository.fetchProductList("homePage", offset, where, filter, uid)
                if (!homeCache.runWithSession { merchantListId == requestId }) {
                    // A superseded response throws rather than returning, so neither the cache nor
                    // productListState is updated.
                    throw CancellationException("Request superseded")
                }
                cacheHomeResponse(offset, response)
                productListState.value = ProductManageListPage(page = offset, response = response, requestId = requestId)
            },
            onFailure = { code, msg -> onMerchantListResult(offset, requestId, code, msg) },
            onComplete = { clearMerchantListIfMatches(requestId) },
            cancelOnFinish = false,
            mainResult = true,
        )
        return requestId
    }

    fun requestMerchantSoldOutProductList(offset: Int, uid: String): Long {
        val requestId = nextRequestId()
        homeCache.runWithSession {
            merchantListId = requestId
            merchantListPage = offset
        }
        merchantJob?.cancel()
        // Shares merchantListId and merchantJob with requestMerchantProductList, so the two
        // merchant lists supersede each other.
        merchantJob = executeSessionWithDefaults(
            onSuccess = {
                val response = productRepository.fetchSoldOut(offset, uid, "", 0)
                if (!homeCache.runWithSession { merchantListId == requestId }) {
                    throw CancellationException("Request superseded")
                }
                cacheHomeResponse(offset, response)
                productListState.value = ProductManageListPage(page = offset, response = response, requestId = requestId)
            },
            onFailure = { code, msg -> onMerchantSoldOutResult(offset, requestId, code, msg) },
            onComplete = { clearMerchantListIfMatches(requestId) },
            cancelOnFinish = false,
            mainResult = true,
        )
        return requestId
    }

    fun requestOrderAdd(productId: String, option: String?, note: String?) {
        executeSessionWithDefaults(
            deduplicateKey = "order_add",
            cancelOnFinish = true,
            onSuccess = {
                orderAddState.value = productRepository.submitOrderAdd(productId, option, note)
            },
            onFailure = { code, msg -> onOrderAddError(code, msg) },
        )
    }

    private fun onCategoryError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("product_category", code, message))

    private fun onComplainError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("product_complain", code, message))

    private fun onComplainTypeError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("product_complain_type", code, message))

    private fun onDownloadLogError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("product_download_log", code, message))

    private fun onFollowError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("product_follow", code, message))

    private fun onPublishShopsError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("publish_shops", code, message))

    private fun onWeixinRecordError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("weixin_record", code, message))

    private fun onOrderAddError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("order_add", code, message))

    private fun onFastPublishError(code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("fast_publish", code, message))

    private fun onFilterMenuPropError(requestId: Long, code: Int, message: String) =
        messages2.setValue(RequestErrorInfo("product_filter_menu_prop", code, message, requestId = requestId))

    /**
     * Moments media errors appear as a toast instead of on messages2.
     */
    private fun onMomentsMediaError(code: Int, message: String) =
        toastMessages.postValue(ToastMessage(message, false))

    /**
     * Errors from superseded home requests are dropped; the current one may reset the cache and is
     * posted with its page.
     */
    private fun onHomeListResult(offset: Int, requestId: Long, code: Int, message: String) {
        if (!homeCache.runWithSession { homeListId == requestId }) return
        resetHomeOnError(offset, code)
        messages2.postValue(RequestErrorInfo("home_product_list", code, message, requestId = requestId, page = offset))
    }

    private fun onMerchantListResult(offset: Int, requestId: Long, code: Int, message: String) {
        if (!homeCache.runWithSession { merchantListId == requestId }) return
        resetHomeOnError(offset, code)
        messages2.postValue(RequestErrorInfo("merchant_product_list", code, message, requestId = requestId, page = offset))
    }

    private fun onMerchantSoldOutResult(offset: Int, requestId: Long, code: Int, message: String) {
        if (!homeCache.runWithSession { merchantListId == requestId }) return
        resetHomeOnError(offset, code)
        messages2.postValue(RequestErrorInfo("merchant_sold_out_product_list", code, message, requestId = requestId, page = offset))
    }

    /**
     * Only a page-1 error with code 1002 touches the cache: the pages are cleared, homePageNum
     * becomes 0 and homeHasMore is set true. For example, offset 2 with code 1002 leaves the cache
     * unchanged.
     */
    private fun resetHomeOnError(offset: Int, code: Int) {
        if (offset == 1 && code == 1002) {
            homeCache.runWithSession {
                homeProducts.clear()
                homeHasMore = true
                homePageNum = 0
            }
        }
    }

    /**
     * Page 1 clears older pages first; an offset seen before overwrites its entry, null items are
     * stored as an empty list, and homePageNum becomes that offset.
     */
    private fun cacheHomeResponse(offset: Int, response: ProductListResponse) {
        homeCache.runWithSession {
            if (offset == 1) homeProducts.clear()
            homeProducts[offset] = response.items.orEmpty()
            homeHasMore = true
            homePageNum = offset
        }
    }

    private fun onEarlierNewResult(requestId: Long, offset: Int, code: Int, message: String) {
        if (!earlierNewCache.runWithSession { earlierListId == requestId }) return
        messages2.postValue(RequestErrorInfo("earlier_new_product_list", code, message, requestId = requestId, page = offset))
    }

    // Called while holding earlierNewCache
    private fun cacheEarlierNewResponse(requestId: Long, offset: Int, response: ProductListResponse) {
        // Re-checks the id inside the session, so a superseded response caches nothing.
        if (earlierListId != requestId) return
        if (offset == 1) earlierNewProducts.clear()
        earlierNewProducts[offset] = response.items.orEmpty()
        earlierHasMore = true
        earlierPageNum = offset
    }

    private fun clearMerchantListIfMatches(requestId: Long) {
        homeCache.runWithSession {
            if (merchantListId == requestId) {
                merchantListId = null
                merchantListPage = null
            }
        }
    }

    /**
     * Has no session of its own; its only caller runs it inside homeCache.runWithSession.
     */
    private fun clearHomeListIfMatches(requestId: Long) {
        if (homeListId == requestId) {
            homeListId = null
            homeListPage = null
        }
    }

    /**
     * Has no session of its own; its only caller runs it inside earlierNewCache.runWithSession.
     */
    private fun clearListIdIfMatches(requestId: Long) {
        if (earlierListId == requestId) {
            earlierListId = null
            earlierListPage = null
        }
    }

    companion object
}
