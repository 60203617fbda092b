/*
 * Loads and caches paged merchant, followed-merchant and renlano lists plus a merchant notice, and
 * exposes each through event streams and synchronous peek snapshots. Each list request takes a
 * fresh id and records it as current inside that list's gate. It then cancels the previous job and
 * runs the repository call through executeSession. Results, error fallbacks and end-of-request
 * cleanup all check that id first, so only the newest request changes the cached pages.
 * Unfollowing merchants fills an exclusion set that filters both the cached follow pages and
 * follow responses still loading, and errors from every request go to one error stream tagged with
 * a type string.
 */
package app.viewmodel

import android.app.Application
import app.http.repository.MerchantRepository
import app.session.BaseViewModel
import com.qualedex.application.http.retrofit.service.MerchantListResponse
import com.qualedex.application.http.retrofit.service.MerchantNoticeResponse
import com.qualedex.application.model.Renlano
import com.qualedex.application.model.Merchant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/**
 * Holds three separately paged lists (merchant, follow and renlano) plus a notice. Each list's state
 * is read and written only inside its own gate, and that gate's reset function wipes the list's
 * state. Request ids come from one shared counter, and only the list's current id may write
 * results.
 */
class RenlanoViewModel(application: Application) : BaseViewModel(application) {

    private val repository: MerchantRepository = MerchantRepository.get()
    /**
     * Guards the notice request. requestMerchantNotice acquires it before starting, the request's
     * finally step clears it, and canRefresh reports whether it is active.
     */
    private val noticeGate = UserSessionGuard(true)
    private val merchantListGate = SessionGuard(::resetMerchantState)
    private val followListGate = SessionGuard(::resetFollowState)
    private val renlanoListGate = SessionGuard(::resetRenlanoState)
    private val listEvents = EventLiveData<MerchantListPage>(
        allowEmptyValue = true
    )
    private val noticeEvents = EventLiveData<MerchantNoticeResponse>(
        allowEmptyValue = false
    )
    private val followEvents = EventLiveData<FollowMerchantListPage>(
        allowEmptyValue = true
    )
    private val followUidEvents = EventLiveData<String>(
        allowEmptyValue = true
    )
    private val renlanoEvents = EventLiveData<RenlanoListPage>(
        allowEmptyValue = false
    )
    private val saveResultEvents = EventLiveData<Renlano>(
        allowEmptyValue = false
    )
    private val _requestErrorEvents = EventLiveData<MerchantRequestError>(
        allowEmptyValue = true
    )
    /**
     * Merchant pages keyed by page number. The map keeps insertion order, which peekMerchantResult
     * relies on when it flattens the pages and picks the last page.
     */
    private val pages = mutableMapOf<Int, List<Merchant>>()
    /**
     * Holds the query recorded for each merchant request id when the request was issued.
     * currentFilterKey names the entry whose response filled pages, and clearRequest prunes the
     * others.
     */
    private val pageFilters = mutableMapOf<Long, MerchantListQuery>()
    private val followPages = mutableMapOf<Int, List<Merchant>>()
    /**
     * Uids unfollowed with action -1. Follow responses are filtered against them until a fresh
     * non-append page 1 request clears the set.
     */
    private val followExcludedUids = mutableSetOf<String>()
    private val renlanoPages = mutableMapOf<Int, List<Renlano>>()
    /**
     * Held only for getExcludedUidList callers; filtering here uses followExcludedUids instead,
     * and resetFollowState empties both.
     */
    private var followExcludedList: List<String> = emptyList()
    private var currentFilter = MerchantListQuery(emptyMap(), null)
    /**
     * Separates a filter set through setFilter from the empty default, so peekCurrentFilter
     * returns null until setFilter has run once.
     */
    private var currentFilterLoaded = false
    private var currentListRequestId: Long? = null
    private var currentPage: Int? = null
    private var currentPageLoaded = false
    private var currentTotal = 0
    /**
     * Request id whose response last filled pages, and so the key into pageFilters for the loaded
     * data. 0 means none, since issued ids start at 1.
     */
    private var currentFilterKey = 0L
    private var currentFollowLoaded = false
    private var currentFollowTotal = 0
    private var currentFollowRequestId: Long? = null
    private var currentFollowPage: Int? = null
    private var currentFollowFilter: FollowMerchantListQuery? = null
    private var currentRenlanoLoaded = false
    private var currentRenlanoTotal = 0
    private var currentRenlanoDeclaration: String? = null
    private var currentRenlanoHelp: String? = null
    private var currentRenlanoRequestId: Long? = null
    private var currentRenlanoPage: Int? = null
    private var requestJob: Job? = null
    private var followJob: Job? = null
    private var renlanoJob: Job? = null
    /**
     * One counter serves all three lists, so ids are unique within this instance and keep growing.
     * A request is stale once its id is no longer its list's current id.
     */
    private var nextRequestId = 0L

    fun setExcludedUidList(list: List<String>) {
        followExcludedList = list
    }

    fun getExcludedUidList(): List<String> {
        return followExcludedList
    }

    fun getMerchantListEvents(): EventLiveData<MerchantListPage> {
        return listEvents
    }

    fun peekCurrentFilter(): MerchantListQuery? {
        return merchantListGate {
            // Returns null until setFilter has run, even though currentFilter always holds a
            // value.
            currentFilter.takeIf {
                currentFilterLoaded
            }
        }
    }

    fun peekMerchantRequestId(): Long? {
        return merchantListGate {
            currentListRequestId
        }
    }

    fun peekMerchantPage(): Int? {
        return merchantListGate {
            currentPage
        }
    }

    fun peekMerchantResult(): MerchantListSnapshot? {
        return merchantListGate {
            if (!currentPageLoaded) return@merchantListGate null
            // Pages are flattened in map order. The page number is the last key inserted, so pages
            // 1, 2, 3 give 3, and an empty cache gives 1. Filters and sort come from the query
            // recorded for the request that loaded the data, not from the one pending.
            MerchantListSnapshot(pages.values.flatten(), pages.keys.lastOrNull() ?: 1, currentTotal, currentFilterKey, pageFilters[currentFilterKey]?.filters ?: emptyMap(), pageFilters[currentFilterKey]?.sort)
        }
    }

    fun getNoticeState(): EventLiveData<MerchantNoticeResponse> {
        return noticeEvents
    }

    fun getFollowListEvents(): EventLiveData<FollowMerchantListPage> {
        return followEvents
    }

    fun getUidEvents(): EventLiveData<String> {
        return followUidEvents
    }

    fun getRenlanoListEvents(): EventLiveData<RenlanoListPage> {
        return renlanoEvents
    }

    fun getRenlanoEvents(): EventLiveData<Renlano> {
        return saveResultEvents
    }

    fun peekFollowFilter(): FollowMerchantListQuery? {
        return followListGate {
            currentFollowFilter
        }
    }

    fun peekFollowRequestId(): Long? {
        return followListGate {
            currentFollowRequestId
        }
    }

    fun peekFollowPage(): Int? {
        return followListGate {
            currentFollowPage
        }
    }

    fun peekFollowResult(): FollowMerchantListSnapshot? {
        return followListGate {
            if (!currentFollowLoaded) return@followListGate null
            // A changed query clears the pages and the loaded flag when it is requested, so a
            // non-null snapshot holds pages fetched with currentFollowFilter.
            FollowMerchantListSnapshot(followPages.values.flatten(), followPages.keys.lastOrNull() ?: 1, currentFollowTotal, currentFollowFilter)
        }
    }

    fun peekRenlanoRequestId(): Long? {
        return renlanoListGate {
            currentRenlanoRequestId
        }
    }

    fun peekRenlanoPage(): Int? {
        return renlanoListGate {
            currentRenlanoPage
        }
    }

    fun peekRenlanoResult(): RenlanoListSnapshot? {
        return renlanoListGate {
            if (!currentRenlanoLoaded) return@renlanoListGate null
            // Declaration and help text come from the latest accepted renlano response, whatever
            // its page.
            RenlanoListSnapshot(renlanoPages.values.flatten(), renlanoPages.keys.lastOrNull() ?: 1, currentRenlanoTotal, currentRenlanoDeclaration, currentRenlanoHelp)
        }
    }

    fun getErrorEvents(): EventLiveData<MerchantRequestError> {
        return _requestErrorEvents
    }

    /**
     * Runs as the merchant request's finally step, and only a request that is still current clears
     * the id and page. pageFilters is then pruned to the entry for the loaded pages. For example,
     * with requests 5 and 7 recorded and pages loaded from 5, only 5 stays.
     */
    private fun clearRequest(requestId: Long) {
        merchantListGate {
            if (currentListRequestId == requestId) {
                currentListRequestId = null
                currentPage = null
                pageFilters.keys.retainAll(setOf(currentFilterKey))
            }
        }
    }

    fun canRefresh(): Boolean {
        return noticeGate.isSessionActive()
    }

    fun hasRenlanoRequest(): Boolean {
        return renlanoListGate {
            currentRenlanoRequestId != null
        }
    }

    fun hasNotice(): Boolean {
        // True once any notice has been published to noticeEvents. Non-forced notice requests pass
        // this to the gate.
        return getNoticeState().value != null
    }

    fun hasFollowRequest(): Boolean {
        return followListGate {
            currentFollowRequestId != null
        }
    }

    fun hasMerchantRequest(): Boolean {
        return merchantListGate {
            currentListRequestId != null
        }
    }

    fun matchesFilter(
        filters: Map<String, String>,
        sort: String?
    ): Boolean {
        return merchantListGate {
            // Returns false when no merchant request is running. Otherwise it compares the running
            // request's recorded query with the given filters and sort using ==.
            currentListRequestId?.let { pageFilters[it] == MerchantListQuery(filters, sort) } ?: false
        }
    }

    fun requestRenlanoList(page: Int): Long {
        // The id is taken and recorded before the old job is cancelled. If the old job still
        // reaches its gate, it finds a newer id and throws instead of writing.
        val requestId = ++nextRequestId
        renlanoListGate {
            currentRenlanoRequestId = requestId
            currentRenlanoPage = page
        }
        renlanoJob?.cancel()
        renlanoJob = executeSession(
            request = {
        val response = repository.requestRenlanoList(page)
        renlanoListGate {
            // A newer request or a reset has replaced the id. Throwing CancellationException drops
            // this response without writing pages or publishing an event.
            if (currentRenlanoRequestId != requestId) throw CancellationException("Request superseded")
            // Page 1 starts the list over. Later pages are added under their page number, and
            // fetching a page again overwrites it.
            if (page == 1) renlanoPages.clear()
            renlanoPages[page] = response.items.orEmpty()
            currentRenlanoLoaded = true
            currentRenlanoTotal = response.total
            currentRenlanoDeclaration = response.declaration
            currentRenlanoHelp = response.help
        }
        renlanoEvents.setValue(RenlanoListPage(page, response, requestId))
            },
            onError = { code, message -> reportRenlanoError(requestId, page, code, message) },
            finally = {
                renlanoListGate {
                    // Only the request that is still current clears the id and page, so a newer
                    // request's values are left alone and hasRenlanoRequest turns false only when
                    // the newest request ends.
                    if (currentRenlanoRequestId == requestId) {
                        currentRenlanoRequestId = null
                        currentRenlanoPage = null
                    }
                }
            },
            showLoading = false,
            silent = true
        )
        return requestId
    }

    fun requestFollowMerchantList(
        page: Int,
        where: String,
        sort: String?,
        keyword: String?,
        append: Boolean
    ): Long {
        val requestId = ++nextRequestId
        followListGate {
            // A different where, sort or keyword discards the cached pages, while the same query
            // keeps them so later pages add on.
            FollowMerchantListQuery(where, sort, keyword).let { query ->
                if (currentFollowFilter != query) {
                    followPages.clear()
                    currentFollowLoaded = false
                    currentFollowTotal = 0
                }
                // Only a fresh non-append first page forgets earlier unfollows; appended or later
                // pages keep filtering them out.
                if (page == 1 && !append) followExcludedUids.clear()
                currentFollowRequestId = requestId
                currentFollowPage = page
                currentFollowFilter = query
            }
        }
        followJob?.cancel()
        followJob = executeSession(
            request = {
        var response =
            repository.requestFollowMerchantList(
                page,
                where,
                sort,
                keyword
            )
        followListGate {
            if (currentFollowRequestId != requestId) throw CancellationException("Request superseded")
            // Merchants unfollowed while this request was running are left out of the page and the total.
            val merchantList =
                response.items.orEmpty().filter { merchant ->
                    merchant.uid !in followExcludedUids
                }
            // The total drops by the number of items filtered out and is clamped at 0. For
            // example, total 50 with 20 items, 2 of them excluded, gives 18 items and a total of
            // 48.
            response =
                response.copy(
                    total = (response.total - (response.items.orEmpty().size - merchantList.size)).coerceAtLeast(0),
                    items = merchantList
                )
            // The third argument is false only for a non-append page 1 request. Pages are sized 20
            // and keyed by uid.
            fillPages(followPages, merchantList, append || page != 1, 20) { target -> target.uid }
            currentFollowLoaded = true
            // followEvents receives the adjusted response, so observers see the same filtered
            // items and total as the cache.
            currentFollowTotal = response.total
        }
        followEvents.setValue(FollowMerchantListPage(page, response, requestId, append))
            },
            onError = { code, message -> reportFollowError(requestId, page, append, code, message) },
            finally = {
                followListGate {
                    if (currentFollowRequestId == requestId) {
                        currentFollowRequestId = null
                        currentFollowPage = null
                    }
                }
            },
            showLoading = false,
            silent = true
        )
        return requestId
    }

    fun requestRenlanoDetail(id: String) {
        // Publishes the detail straight to saveResultEvents with no id check, so overlapping calls
        // publish in the order they complete. Failures are reported as renlano_detail.
        executeSession(request = {
            saveResultEvents.setValue(repository.requestRenlanoDetail(id))
        }, onError = { code, message ->
            reportError("renlano_detail", code, message)
        })
    }

    fun requestMerchantFollow(
        uid: String,
        action: Int,
        type: String = "merchant_follow"
    ) {
        // Passed as requestKey and built from the uid, so each uid's follow call carries its own
        // key.
        val scope = "merchant_follow:$uid"
        executeSession(request = {
            val result =
                repository.requestMerchantFollow(
                    uid,
                    action
                )
            if (action == -1) {
                // Action -1 treats uid as a comma-separated list, so "a,b" unfollows both. They
                // join followExcludedUids so follow responses still loading are filtered too. They
                // are also removed from the cached pages, and the total is lowered by the count
                // removed, never below 0.
                val uids = uid.split(',').toSet()
                followListGate {
                    followExcludedUids += uids
                    val removed = removeByIds(followPages, uids, 20) { target -> target.uid }
                    currentFollowTotal = (currentFollowTotal - removed).coerceAtLeast(0)
                }
            }
            followUidEvents.setValue(result)
        }, onError = { code, message ->
            reportError(type, code, message)
        }, showLoading = true, requestKey = scope)
    }
    fun requestMerchantList(
        page: Int,
        where: String,
        sort: String?
    ): Long {
        val requestId = ++nextRequestId
        merchantListGate {
            currentListRequestId = requestId
            currentPage = page
            // Records currentFilter, the query last set by setFilter, under this id. The where and
            // sort arguments go only to the repository.
            pageFilters[requestId] = currentFilter
        }
        requestJob?.cancel()
        requestJob =
            executeSession(
                request = {
                    val response =
                        repository.requestMerchantList(
                            page,
                            where,
                            sort
                        )
                    applyMerchantPage(
                        requestId = requestId,
                        page = page,
                        response = response
                    )
                    listEvents.setValue(
                        MerchantListPage(page, response, requestId)
                    )
                },
                onError = { code, message ->
                    reportMerchantListError(
                        requestId = requestId,
                        page = page,
                        code = code,
                        message = message
                    )
                },
                finally = { clearRequest(requestId) },
                showLoading = false,
                silent = true
            )
        return requestId
    }

    fun refreshNotice(uid: String) {
        requestMerchantNotice(uid, force = true)
    }

    fun requestNotice(uid: String): Boolean {
        return requestMerchantNotice(uid, force = false)
    }

    private fun requestMerchantNotice(uid: String, force: Boolean): Boolean {
        // acquireSession is passed true for a non-forced call when a notice already exists. When
        // it refuses, no request starts and false is returned. The finally step clears the session
        // so later calls can run.
        if (!noticeGate.acquireSession(!force && hasNotice())) return false
        executeSession(request = {
            noticeEvents.publishOnMain(repository.requestMerchantNotice(uid))
        }, onError = { code, message -> reportNoticeError(code, message) }, finally = {
            noticeGate.clearSession()
        }, showLoading = false, silent = true)
        return true
    }

    fun setFilter(
        filters: Map<String, String>,
        sort: String?
    ) {
        merchantListGate {
            // toMap copies the caller's map, so later changes to that map cannot alter the stored
            // query.
            val query = MerchantListQuery(filters.toMap(), sort)
            // Only a real change discards cached pages. A request already running still fills
            // pages when it returns, since its id stays current.
            if (currentFilter != query) {
                pages.clear()
                currentPageLoaded = false
                currentTotal = 0
            }
            currentFilter = query
            currentFilterLoaded = true
        }
    }

    private fun reportMerchantListError(
        requestId: Long,
        page: Int,
        code: Int,
        message: String
    ) {
        val current =
            merchantListGate {
                currentListRequestId == requestId
            }
        // A stale request posts no error; throwing CancellationException ends it as cancelled
        // instead.
        if (!current) throw CancellationException("Request superseded")
        // Code 1002 on page 1 applies a default-constructed response through the usual id-checked
        // path. The list then reads as loaded with no items, and the error is still posted.
        if (page == 1 && code == 1002) {
            applyMerchantPage(
                requestId = requestId,
                page = page,
                response = MerchantListResponse()
            )
        }
        _requestErrorEvents.postValue(
            MerchantRequestError(
                type = "merchant_list",
                code = code,
                msg = message,
                requestId = requestId,
                page = page
            )
        )
    }

    private fun reportFollowError(
        requestId: Long,
        page: Int,
        append: Boolean,
        code: Int,
        message: String
    ) {
        val current =
            followListGate {
                if (currentFollowRequestId == requestId) {
                    // On 1002, only a fresh non-append page 1 empties the follow list; appended
                    // pages keep what is cached.
                    if (page == 1 && !append && code == 1002) {
                        followPages.clear()
                        currentFollowLoaded = true
                        currentFollowTotal = 0
                    }
                    true
                } else {
                    false
                }
            }
        if (!current) throw CancellationException("Request superseded")
        _requestErrorEvents.postValue(
            MerchantRequestError("follow_merchant_list", code, message, requestId, page, append)
        )
    }

    private fun reportRenlanoError(
        requestId: Long,
        page: Int,
        code: Int,
        message: String
    ) {
        val current =
            renlanoListGate {
                if (currentRenlanoRequestId == requestId) {
                    // As with the merchant list, 1002 on page 1 leaves the renlano list loaded with
                    // no items and a total of 0.
                    if (page == 1 && code == 1002) {
                        renlanoPages.clear()
                        currentRenlanoLoaded = true
                        currentRenlanoTotal = 0
                    }
                    true
                } else {
                    false
                }
            }
        if (!current) throw CancellationException("Request superseded")
        _requestErrorEvents.postValue(
            MerchantRequestError("renlano_list", code, message, requestId, page)
        )
    }

    /**
     * Notice errors carry no request id or page.
     */
    private fun reportNoticeError(code: Int, message: String) {
        _requestErrorEvents.postValue(
            MerchantRequestError(
                type = "merchant_notice",
                code = code,
                msg = message
            )
        )
    }

    private fun reportError(
        type: String,
        code: Int,
        message: String
    ) {
        _requestErrorEvents.setValue(
            MerchantRequestError(
                type = type,
                code = code,
                msg = message
            )
        )
    }

    private fun applyMerchantPage(
        requestId: Long,
        page: Int,
        response: MerchantListResponse
    ) {
        merchantListGate {
            // Unlike the follow and renlano paths, this returns instead of throwing.
            // requestMerchantList therefore still publishes the page event afterwards, carrying
            // its request id.
            if (currentListRequestId != requestId) return@merchantListGate
            if (page == 1) {
                pages.clear()
            }
            pages[page] = response.items.orEmpty()
            currentPageLoaded = true
            currentTotal = response.total
            // Marks which recorded query in pageFilters the loaded pages came from.
            currentFilterKey = requestId
        }
    }

    /**
     * Passed to merchantListGate's SessionGuard. Clearing currentListRequestId makes any merchant
     * request still running fail its id check afterwards.
     */
    private fun resetMerchantState() {
        pages.clear()
        pageFilters.clear()
        currentFilter = MerchantListQuery(emptyMap(), null)
        currentFilterLoaded = false
        currentListRequestId = null
        currentPage = null
        currentPageLoaded = false
        currentTotal = 0
        currentFilterKey = 0L
    }

    /**
     * Passed to followListGate's SessionGuard. Clearing currentFollowRequestId makes any running
     * follow request fail its id check.
     */
    private fun resetFollowState() {
        followPages.clear()
        currentFollowLoaded = false
        currentFollowTotal = 0
        currentFollowRequestId = null
        currentFollowPage = null
        currentFollowFilter = null
        // Also empties the exclusion list kept for callers, not only the set used for filtering.
        followExcludedList = emptyList()
        followExcludedUids.clear()
    }

    /**
     * Passed to renlanoListGate's SessionGuard. Clearing currentRenlanoRequestId makes any running
     * renlano request throw at its id check instead of writing.
     */
    private fun resetRenlanoState() {
        renlanoPages.clear()
        currentRenlanoLoaded = false
        currentRenlanoTotal = 0
        currentRenlanoDeclaration = null
        currentRenlanoHelp = null
        currentRenlanoRequestId = null
        currentRenlanoPage = null
    }
}
