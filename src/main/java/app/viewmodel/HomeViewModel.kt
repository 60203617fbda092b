/*
 * Backs the home screen by fetching banners, advertising info, icon items, search keywords,
 * scanner results, an emergency notice and paged products, and publishing each through its own
 * LiveData. Product pages carry a generation number (requestSeq): a forced request or a first-page
 * request starts a new generation, and a response is applied only if its generation is still
 * current. Paged results and in-flight state are shared across threads and guarded by lock. Each
 * IfNeeded variant claims a ClaimGate before fetching and calls cancel on that gate when the
 * request completes.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.http.repository.CommonRepository
import app.http.repository.ProductRepository
import app.http.repository.SearchRepository
import app.message.migration.BrowseHistoryStore
import app.session.BaseViewModel
import app.session.MessageLiveData
import app.util2.DateUtils
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.http.retrofit.service.HomeAdvInfoResponse
import com.qualedex.application.model.AdvChannelInfo
import com.qualedex.application.model.Advertisement
import com.qualedex.application.model.EmergencyNotice
import com.qualedex.application.model.IcoItems
import com.qualedex.application.model.Product
import com.qualedex.application.model.UtilsScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * 主页ViewModel
 */
class HomeViewModel(application: Application) : BaseViewModel(application) {

    private val repository = CommonRepository.getInstance()
    private val productRepository = ProductRepository.getInstance()
    private val homeRepository = SearchRepository.getInstance()

    private val advList = MutableLiveData<List<Advertisement>>()
    private val advInfo = MutableLiveData<HomeAdvInfoResponse>()
    private val icoItems = MutableLiveData<List<IcoItems>>()
    private val searchKeywords = MutableLiveData<List<String>>()
    /**
     * MessageLiveData is exposed below through a MutableLiveData-typed property, so it must be a
     * subtype of MutableLiveData.
     */
    private val productList = MessageLiveData<HomeProductListPage>()
    private val scannerResult = MessageLiveData<UtilsScanner>()
    private val noticeMessage = MutableLiveData<AppMessage>()
    private val stateEvent = MessageLiveData<HomeRequestError>()

    // Only newer product-list requests may update this ViewModel.
    private var requestSeq = 0L

    // null means idle. A non-null value is the request currently in flight.
    private var pendingRequestId: Long? = null

    // Page of the product-list request in flight, or null.
    private var pendingPage: Int? = null

    // One emergency-notice request at a time.
    private var homeNoticeJob: Job? = null

    // Whether product pages have been loaded, and the total reported with them.
    private var productsLoaded = false
    /**
     * Holds the total from the most recent accepted product response, not the count of items held
     * in productPages.
     */
    private var totalCount = 0

    // Guards for the if-needed requests; released when a request completes.
    private val bannerGate = ClaimGate()
    private val advGate = ClaimGate()
    private val icoGate = ClaimGate()
    private val keywordGate = ClaimGate()

    /**
     * Guards requestSeq, pendingRequestId, pendingPage, productsLoaded, totalCount and
     * productPages together, so snapshots and publishes see them consistently.
     */
    private val lock = Any()
    /**
     * Keyed by page number in insertion order; because page 1 clears the map before being stored,
     * page 1 becomes the first key of each fresh generation.
     */
    private val productPages = LinkedHashMap<Int, List<Product>>()

    val advListLiveData: MutableLiveData<List<Advertisement>>
        get() = advList

    val advInfoLiveData: MutableLiveData<HomeAdvInfoResponse>
        get() = advInfo

    val icoItemsLiveData: MutableLiveData<List<IcoItems>>
        get() = icoItems

    val searchKeywordsLiveData: MutableLiveData<List<String>>
        get() = searchKeywords

    val productListLiveData: MutableLiveData<HomeProductListPage>
        get() = productList

    val scannerLiveData: MutableLiveData<UtilsScanner>
        get() = scannerResult

    val noticeLiveData: MutableLiveData<AppMessage>
        get() = noticeMessage

    val errorLiveData: MutableLiveData<HomeRequestError>
        get() = stateEvent

    val pendingRequestPage: Int?
        get() = synchronized(lock) { pendingPage }

    // Copy of the loaded pages taken under the lock, or null before any page has loaded.
    val productListState: HomeProductListSnapshot?
        get() = synchronized(lock) {
            if (!productsLoaded) return null
            val pages = productPages.toMap()
            // When page 1 has loaded, firstPage is 1; the fallback of 1 applies only when the map
            // is empty.
            val firstPage = pages.keys.firstOrNull() ?: 1
            HomeProductListSnapshot(pages, firstPage, totalCount)
        }

    /**
     * Callers compare the requestId carried in HomeProductListPage or in the generation field of
     * HomeRequestError; a later forced or first-page request makes older ids return false.
     */
    fun isCurrentRequest(requestId: Long): Boolean = synchronized(lock) {
        requestId == requestSeq
    }

    fun requestHomeNotice() {
        // Returns early while a previous notice fetch is still active, so only one fetch runs at a
        // time.
        homeNoticeJob?.takeIf { it.isActive }?.let { return }
        val job = executeIO {
            // Any failure, or a notice list with no non-blank content, yields null here rather
            // than an error event.
            val notification = runCatching {
                repository.requestHomeEmergencyNotice()
                    .noticeItems()
                    .firstOrNull { it.displayContent().isNotBlank() }
                    ?.let { notice -> buildNoticeMessage(notice) }
            }.getOrNull()
            // When no usable notice exists, observers receive a System-type message from
            // BrowseHistoryStore instead of nothing.
            noticeMessage.postValue(notification ?: BrowseHistoryStore.createMessage(AppMessageType.System))
        }
        // Clears the reference when the job ends, whether it succeeds, fails or is cancelled, so
        // the next call can start a new fetch.
        job.invokeOnCompletion { homeNoticeJob = null }
        homeNoticeJob = job
    }

    /** @return true when the remote request was submitted for this page. */
    fun requestHomeProductList(page: Int, pageSize: Int, force: Boolean = false): Boolean {
        val requestId: Long
        synchronized(lock) {
            // A forced request or the first page starts a new generation; later pages reuse the current one.
            if (!force && pendingRequestId != null) return false
            // Worked example: a first page gives requestSeq 0→1 and requestId 1; page 2 then
            // reuses id 1; a forced refresh during page 2 raises requestSeq to 2, so the page-2
            // response fails the check below and is dropped.
            if (force || page == 1) requestSeq++
            requestId = requestSeq
        }

        // Mark the request as in flight before it is launched.
        synchronized(lock) {
            // Once these are set, a non-forced call to requestHomeProductList returns false until
            // complete clears them.
            pendingRequestId = requestId
            pendingPage = page
        }
        execute(
            block = {
                val response = productRepository.requestProductList(
                    sort = "default",
                    currentPage = page,
                    pageSize = pageSize
                )
                withContext(Dispatchers.Main) {
                    // Publish under the lock so a newer generation cannot interleave with this page.
                    synchronized(lock) {
                        // Drops a response whose generation has been superseded, so a slow older
                        // page cannot overwrite newer data.
                        if (requestSeq != requestId) return@withContext
                        // A first page replaces everything held; later pages are added alongside
                        // earlier ones.
                        if (page == 1) productPages.clear()
                        productPages[page] = response.items.orEmpty()
                        productsLoaded = true
                        totalCount = response.total
                        // Set synchronously on the Main dispatcher, so observers see this page
                        // before the lock is released.
                        productList.value = HomeProductListPage(page, response, requestId)
                    }
                }
            },
            error = { code, message ->
                // Only the request still in flight reports its error.
                if (synchronized(lock) { pendingRequestId == requestId }) {
                    // An error from a superseded request is suppressed because a newer request has
                    // replaced pendingRequestId.
                    stateEvent.postValue(
                        HomeRequestError(
                            type = "product_list",
                            code = code,
                            msg = message,
                            generation = requestId,
                            page = page
                        )
                    )
                }
            },
            complete = {
                synchronized(lock) {
                    // Only the request that owns the pending slot clears it; a superseded request
                    // leaves the newer in-flight state untouched.
                    if (pendingRequestId == requestId) {
                        pendingRequestId = null
                        pendingPage = null
                    }
                }
            },
            showLoading = false
        )
        return true
    }

    /**
     * Requests the first page unless products are loaded or a request is in flight.
     * @return true when this call submitted the first-page fetch.
     */
    fun requestProductListIfNeeded(pageSize: Int): Boolean {
        // This precheck skips the call when data or a request already exists;
        // requestHomeProductList also rejects the call if a request has started since.
        val shouldRequest = synchronized(lock) { !productsLoaded && pendingRequestId == null }
        return shouldRequest && requestHomeProductList(1, pageSize)
    }

    /**
     * showLoading is not passed here, so execute's default applies, unlike the other requests in
     * this class.
     */
    fun requestScanner(data: String) {
        execute(
            block = { scannerResult.postValue(repository.requestScanner(data)) },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("scanner", code, message))
            }
        )
    }

    // Always requests, unlike requestSearchKeywordIfNeeded.
    fun requestSearchKeyword() {
        execute(
            block = { searchKeywords.postValue(homeRepository.requestSearchKeyword()) },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("search_keyword", code, message))
            },
            showLoading = false
        )
    }

    fun requestSearchKeywordIfNeeded() {
        // ClaimGate receives whether a value is already held; when tryClaim returns false, nothing
        // is requested.
        if (!keywordGate.tryClaim(alreadyLoaded = searchKeywords.value != null)) return
        // The value is set on the Main dispatcher rather than posted, so it is visible before
        // complete releases the gate, and a following IfNeeded call sees it as loaded.
        execute(
            block = {
                val keywords = homeRepository.requestSearchKeyword()
                withContext(Dispatchers.Main) { searchKeywords.value = keywords }
            },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("search_keyword", code, message))
            },
            complete = { keywordGate.cancel() },
            showLoading = false
        )
    }

    /**
     * Posts the result with no gate, so repeated calls each fetch and each overwrite advInfo.
     */
    fun requestAdvList(list: List<AdvChannelInfo>) {
        execute(
            block = { advInfo.postValue(repository.requestAdvList(list)) },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("adv_list", code, message))
            },
            showLoading = false
        )
    }

    fun requestAdvListIfNeeded(list: List<AdvChannelInfo>) {
        if (!advGate.tryClaim(alreadyLoaded = advInfo.value != null)) return
        execute(
            block = {
                val info = repository.requestAdvList(list)
                withContext(Dispatchers.Main) { advInfo.value = info }
            },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("adv_list", code, message))
            },
            complete = { advGate.cancel() },
            showLoading = false
        )
    }

    /**
     * The argument is passed unchanged to requestAdvertisement; results go to advList with no
     * gate.
     */
    fun requestBanner(d: Int) {
        execute(
            block = { advList.postValue(repository.requestAdvertisement(d)) },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("banner", code, message))
            },
            showLoading = false
        )
    }

    /**
     * Like requestAdvListIfNeeded, but checks and fills advList through bannerGate.
     */
    fun requestBannerIfNeeded(d: Int) {
        if (!bannerGate.tryClaim(alreadyLoaded = advList.value != null)) return
        execute(
            block = {
                val result = repository.requestAdvertisement(d)
                withContext(Dispatchers.Main) { advList.value = result }
            },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("banner", code, message))
            },
            complete = { bannerGate.cancel() },
            showLoading = false
        )
    }

    /**
     * Forced counterpart of requestHomeIcoItemsIfNeeded; it ignores icoGate and any held value.
     */
    fun requestHomeIcoItems() {
        execute(
            block = { icoItems.postValue(homeRepository.requestHomeIcoItems()) },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("home_ico_items", code, message))
            },
            showLoading = false
        )
    }

    fun requestHomeIcoItemsIfNeeded() {
        if (!icoGate.tryClaim(alreadyLoaded = icoItems.value != null)) return
        execute(
            block = {
                val result = homeRepository.requestHomeIcoItems()
                withContext(Dispatchers.Main) { icoItems.value = result }
            },
            error = { code, message ->
                stateEvent.postValue(HomeRequestError("home_ico_items", code, message))
            },
            complete = { icoGate.cancel() },
            showLoading = false
        )
    }

    /**
     * Converts the server notice into an Emergency-type AppMessage already marked as read (readed
     * = 1).
     */
    private fun buildNoticeMessage(notice: EmergencyNotice): AppMessage {
        return AppMessage().also { message ->
            message.msgid = notice.id?.toLongOrNull() ?: 0L
            message.gtype = AppMessageType.Emergency.type
            // A null or blank title is replaced with a fixed fallback title; the content comes
            // from displayContent, which requestHomeNotice has already checked is non-blank.
            message.title = notice.title.orEmpty().ifBlank { "紧急公告!" }
            message.content = notice.displayContent()
            message.url = notice.url
            message.insertDate = parseTimeMillis(notice.create_time.orEmpty())
            message.readed = 1
        }
    }

    // Falls back to the current time when the value cannot be parsed.
    private fun parseTimeMillis(value: String): Long {
        // The string must match the "yyyy-MM-dd HH:mm:ss" pattern; a null or malformed create_time
        // arrives here as an empty or unparsable string and takes the current-time branch.
        return DateUtils.parseDate(value, "yyyy-MM-dd HH:mm:ss")?.time ?: DateUtils.currentTimeMillis()
    }

    companion object
}
