/*
 * Drives the search screens: hot keywords, typed suggestions, filtered product search, image-based
 * product search and the image upload behind it, publishing each outcome through EventLiveData
 * fields. Each request gets an id, from a shared counter or, for suggestions, the keyword version.
 * Every success, error and finish callback compares that id with the one currently stored, so late
 * answers from superseded requests are dropped. Paged results are cached per page in two
 * insertion-ordered maps, each touched only inside its own SessionGuard, and are read back through
 * the snapshot getters. A cached upload URL is reused only while the session key saved with it
 * stays valid.
 */
package app.viewmodel

import android.app.Application
import app.http.repository.SearchRepository
import app.http.repository.UploadRepository
import app.net.SessionContext
import app.net.error.ApiException
import app.session.BaseViewModel
import app.sync.SequenceToken
import com.qualedex.application.K3Application
import com.qualedex.application.http.model.SearchInfoResponse
import com.qualedex.application.model.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class SearchViewModel(application: Application) : BaseViewModel(application) {

    private val repository = SearchRepository.getInstance()
    private val uploadService = UploadRepository.getInstance()
    /**
     * Gates the image upload: acquired before it starts, cleared in its finish callback, and read
     * by isRequestActive.
     */
    private val requestLimiter = UserSessionGuard()
    /**
     * Gates the hot-keyword request the same way, cleared when that request finishes.
     */
    private val suggestLimiter = UserSessionGuard(true)
    /**
     * Guards the image-search state below; its block puts every one of those fields back to empty.
     */
    private val productRunner = SessionGuard {
        productsByPage.clear()
        hasMore = false
        totalCount = 0
        productRequestId = null
        productPage = null
        productKeyword = null
        imageKeyword = null
    }
    /**
     * Guards the filtered product search cache; its block empties the pages and forgets the active
     * request.
     */
    private val imageRunner = SessionGuard {
        imageResultsByPage.clear()
        imageRequestId = null
        imagePage = null
    }
    /**
     * Page number to items, kept in insertion order, so productState can concatenate pages and
     * take the last key as the current page.
     */
    private val productsByPage = linkedMapOf<Int, List<Product>>()
    /**
     * Set true after any successful page or a page-1 error 1002; productState returns null while
     * it is false.
     */
    private var hasMore = false
    private var totalCount = 0
    private var productRequestId: Long? = null
    private var productPage: Int? = null
    private var productKeyword: String? = null
    private var imageKeyword: String? = null

    val suggestions = EventLiveData<List<String>>()
    val suggestResult = EventLiveData<SearchSuggestResult>()
    val imageResults = EventLiveData<SearchProductPage>()
    val uploadedUrl = EventLiveData<String>()
    val imageProductResults = EventLiveData<SearchImageProductPage>()
    val imageErrors = EventLiveData<SearchImageLimitResult>(true)
    val searchEvents = EventLiveData<SearchRequestError>(true)

    private var keywordJob: Job? = null
    private var productJob: Job? = null
    private var imageJob: Job? = null
    /**
     * Bumped by every setKeyword and used as the suggestion request id, so only the newest
     * suggestion's result or error is delivered.
     */
    private var keywordVersion = 0L
    /**
     * One counter for both product searches, so their ids never collide.
     */
    private var requestSeq = 0L
    private var keyword = ""
    private var uploadFile: String? = null
    private var uploadUrl: String? = null
    /**
     * Session key captured when the upload finished; getCachedUploadUrl needs it to still report
     * valid.
     */
    private var uploadInfo: SequenceToken? = null
    private val imageResultsByPage = linkedMapOf<Int, SearchProductPage>()
    private var imageFilter: SearchProductQuery? = null
    private var imageRequestId: Long? = null
    private var imagePage: Int? = null

    private fun nextRequestId(): Long {
        requestSeq += 1
        return requestSeq
    }

    private fun notifySearchKeywordError(code: Int, msg: String) {
        searchEvents.setValue(SearchRequestError("search_keyword", code, msg))
    }

    /**
     * Error path for requestSearchProduct; the request id check drops errors from requests already
     * replaced.
     */
    private fun notifyProductError(requestId: Long, page: Int, code: Int, msg: String) {
        val changed = imageRunner.runWithSession {
            if (imageRequestId != requestId) return@runWithSession false
            // Code 1002 on the first page stores an empty result page
            if (page == 1 && code == 1002) {
                imageResultsByPage.clear()
                imageResultsByPage[page] = SearchProductPage(
                    page = page,
                    response = SearchInfoResponse(), requestId = requestId)
            }
            true
        }
        // runWithSession can yield null, which is treated like false, so nothing is posted.
        if (changed == true) {
            searchEvents.postValue(SearchRequestError("search_product", code, msg, requestId, page))
        }
    }

    /**
     * Error path for requestSearchProductByImage. On page 1 with 1002, the list is emptied but
     * hasMore becomes true, so productState gives an empty snapshot (items empty, page 1, total 0)
     * instead of null.
     */
    private fun notifyImageProductError(requestId: Long, page: Int, code: Int, msg: String) {
        val changed = productRunner.runWithSession {
            if (productRequestId != requestId) return@runWithSession false
            if (page == 1 && code == 1002) {
                productsByPage.clear()
                hasMore = true
                totalCount = 0
            }
            true
        }
        if (changed == true) {
            searchEvents.postValue(SearchRequestError("search_image_product", code, msg, requestId, page))
        }
    }

    private fun notifySuggestError(requestId: Long, code: Int, msg: String) {
        // A suggestion replaced by a newer setKeyword has a smaller id, so its error is silently
        // dropped.
        if (requestId == keywordVersion) {
            searchEvents.postValue(SearchRequestError("search_suggest", code, msg))
        }
    }

    private fun notifyImageUploadError(code: Int, msg: String) {
        searchEvents.setValue(SearchRequestError("search_image_upload", code, msg))
    }

    /**
     * Null when no keyword is stored or it is empty; otherwise pairs it with imageKeyword.
     */
    val productQuery: SearchImageQuery?
        get() = productRunner.runWithSession {
            val value = productKeyword
            if (value.isNullOrEmpty()) null else SearchImageQuery(value, imageKeyword)
        }
    val productRequestIdValue: Long? get() = productRunner.runWithSession { productRequestId }
    val productPageValue: Int? get() = productRunner.runWithSession { productPage }
    /**
     * Example: pages 1, 2, 3 loaded in order give all items in that order, page 3, and the last
     * total stored. Re-storing page 2 keeps its original position.
     */
    val productState: SearchImageListSnapshot?
        get() = productRunner.runWithSession {
            if (!hasMore) {
                null
            } else {
                SearchImageListSnapshot(
                    items = productsByPage.values.flatten(),
                    page = productsByPage.keys.lastOrNull() ?: 1,
                    total = totalCount,
                    image = productKeyword,
                    sort = imageKeyword)
            }
        }
    val imageFilterValue: SearchProductQuery? get() = imageRunner.runWithSession { imageFilter }
    val imageRequestIdValue: Long? get() = imageRunner.runWithSession { imageRequestId }
    val imagePageValue: Int? get() = imageRunner.runWithSession { imagePage }
    /**
     * Null while no page is cached; otherwise every cached page in insertion order plus the filter
     * that produced them.
     */
    val imageState: SearchProductListSnapshot? get() = imageRunner.runWithSession { if (imageResultsByPage.isEmpty()) null else SearchProductListSnapshot(imageResultsByPage.values.toList(), imageFilter) }
    /**
     * A null result from runWithSession counts as no active request.
     */
    val hasActiveProductRequest: Boolean get() = productRunner.runWithSession { productRequestId != null } ?: false
    val hasActiveImageRequest: Boolean get() = imageRunner.runWithSession { imageRequestId != null } ?: false

    fun isRequestActive(): Boolean = requestLimiter.isSessionActive()

    /**
     * Locks the same user manager as the upload path, so the stored file, URL and key are read
     * together. The URL is returned only for the same file and a still-valid key.
     */
    fun getCachedUploadUrl(imageFile: String?): String? {
        val manager = K3Application.getInstance().userManager
        return synchronized(manager) {
            imageFile.takeIf { uploadFile == it && uploadInfo?.isValid == true }?.let { uploadUrl }
        }
    }

    /**
     * Cancelling here plus the version bump means an older suggestion cannot post after the
     * keyword changes.
     */
    fun setKeyword(value: String) {
        keyword = value
        keywordVersion += 1
        keywordJob?.cancel()
    }

    fun isCurrentSuggest(result: SearchSuggestResult): Boolean {
        // Both the generation and the text must match, so a result for an earlier keyword is
        // rejected.
        return result.generation == keywordVersion && result.keyword == keyword
    }

    fun requestSearchKeyword() {
        // Whether hot keywords were already loaded is passed to the limiter, which decides whether
        // to start again.
        val active = suggestions.value != null
        if (!suggestLimiter.acquireSession(active)) return
        executeSession(
            sessionValidable = true,
            reportError = true,
            error = { sessionError -> notifySearchKeywordError(sessionError.code, sessionError.msg) },
            finish = { suggestLimiter.clearSession() }) {
            val result = repository.requestSearchKeyword()
            withContext(Dispatchers.Main) { suggestions.postValue(result) }
        }
    }

    /**
     * Returns the new request id so the caller can match it against the ids carried by results and
     * errors.
     */
    fun requestSearchProduct(page: Int, uid: String?, keyword: String?, supplier: String?, categoryId: String?, prop: String?, district: String?, rawProp: String?, priceRange: String?): Long {
        val requestId = nextRequestId()
        imageRunner.runWithSession {
            imageRequestId = requestId
            imagePage = page
            val filter = SearchProductQuery(uid, keyword, supplier, categoryId, rawProp, district, priceRange)
            // A different filter, judged by equals, discards pages cached for the old one. The
            // same filter keeps them, so later pages add to the list.
            if (imageFilter != filter) imageResultsByPage.clear()
            imageFilter = filter
        }
        // Only one filtered search runs at a time; a cancelled one is also screened out by the id
        // checks.
        productJob?.cancel()
        productJob = executeSession(
            sessionValidable = false,
            reportError = true,
            error = { sessionError -> notifyProductError(requestId, page, sessionError.code, sessionError.msg) },
            finish = { imageRunner.runWithSession { if (imageRequestId == requestId) { imageRequestId = null; imagePage = null } } }) {
            val response = repository.requestSearchProduct(page, uid = uid, keyword = keyword, sort = supplier, categoryId = categoryId, prop = prop, district = district)
            val snapshot = SearchProductPage(page, response, requestId)
            withContext(Dispatchers.Main) {
                imageRunner.runWithSession {
                    // Checked on the main thread because a newer request may have replaced this id
                    // while the response was loading.
                    if (imageRequestId == requestId) {
                        // A fresh page 1 replaces all cached pages instead of adding to them.
                        if (page == 1) imageResultsByPage.clear()
                        imageResultsByPage[page] = snapshot
                        imageResults.postValue(snapshot)
                    }
                }
            }
        }
        return requestId
    }

    fun requestSearchProductByImage(page: Int, keyword: String?, imageKeyword: String?): Long {
        val requestId = nextRequestId()
        // The earlier image search is cancelled before its id is overwritten below.
        imageJob?.cancel()
        productRunner.runWithSession {
            // A new keyword or imageKeyword starts a new list; the same pair keeps the pages
            // loaded so far.
            if (productKeyword != keyword || this.imageKeyword != imageKeyword) {
                productsByPage.clear()
                hasMore = false
                totalCount = 0
            }
            productRequestId = requestId
            productPage = page
            productKeyword = keyword
            this.imageKeyword = imageKeyword
        }
        imageJob = executeSession(
            sessionValidable = false,
            reportError = true,
            error = { sessionError -> notifyImageProductError(requestId, page, sessionError.code, sessionError.msg) },
            finish = { productRunner.runWithSession { if (productRequestId == requestId) { productRequestId = null; productPage = null } } }) {
            val response = repository.requestSearchProductByImage(page, keyword, imageKeyword)
            withContext(Dispatchers.Main) {
                // Three outcomes: a success is stored, code 1010 is posted with its parsed limit
                // data, and any other code is thrown.
                if (response.isSuccess) {
                    val parsed = repository.parseSearchImageProduct(response.data)
                    val changed = productRunner.runWithSession {
                        if (productRequestId != requestId) {
                            false
                        } else {
                            if (page == 1) productsByPage.clear()
                            productsByPage[page] = parsed.items.orEmpty()
                            totalCount = parsed.total
                            // Marks that the list holds data, which lets productState return a
                            // snapshot.
                            hasMore = true
                            true
                        }
                    }
                    if (changed == true) imageProductResults.postValue(SearchImageProductPage(page, parsed, requestId))
                } else if (response.code == 1010) {
                    // The limit error is posted only if this request is still the current one.
                    val changed = productRunner.runWithSession { productRequestId == requestId } ?: false
                    if (changed) {
                        imageErrors.postValue(SearchImageLimitResult(response.code, response.msg
                            ?: "请求失败", repository.parseSearchImgLimit(response.data), requestId))
                    }
                } else {
                    // Thrown out of the session block, carrying the response's requestSession as
                    // errorInfo.
                    throw ApiException(response.code, response.msg ?: "请求失败").apply {
                        errorInfo = response.requestSession
                    }
                }
            }
        }
        return requestId
    }

    fun requestSearchSuggest(keyword: String) {
        // Replaces the keyword, bumps the version and cancels the previous suggestion job before
        // the new one starts.
        setKeyword(keyword)
        val requestId = keywordVersion
        keywordJob = executeSession(
            sessionValidable = false,
            reportError = true,
            error = { sessionError -> notifySuggestError(requestId, sessionError.code, sessionError.msg) }) {
            val result = repository.requestSearchSuggest(keyword)
            // Re-checked after the network call, since typing during the call bumps
            // keywordVersion.
            withContext(Dispatchers.Main) { if (requestId == keywordVersion) suggestResult.postValue(SearchSuggestResult(keyword, requestId, result)) }
        }
    }

    fun requestUploadSearchImageIfNeeded(imageFile: String): Boolean {
        val manager = K3Application.getInstance().userManager
        val token = synchronized(manager) {
            // Returns false without uploading when this file already has a valid URL or another
            // upload holds the limiter. The nested synchronized in getCachedUploadUrl re-enters
            // the same monitor.
            if (getCachedUploadUrl(imageFile) != null || !requestLimiter.acquireSession(false)) return false
            manager.getCurrentSessionState()!!
        }
        // The session state read under the lock is passed on as the sequence token for this
        // upload.
        executeSession(sessionValidable = false, error = { notifyImageUploadError(it.code, it.msg) }, finish = { requestLimiter.clearSession() }, sequenceToken = token) {
            val result = uploadService.requestUploadImage("search", imageFile)
            // Stores nothing when no session key is available. Otherwise saves file, URL and key
            // together, which is what getCachedUploadUrl compares later.
            SessionContext.Key.getInstance()?.runIfValid {
                uploadFile = imageFile
                uploadUrl = result.url
                uploadInfo = SessionContext.Key.getInstance()
                uploadedUrl.setValue(result.url)
            }
        }
        // True only means an upload was started; the URL arrives later through uploadedUrl.
        return true
    }

    companion object
}
