/*
 * Loads a paged list of followed products from ProductRepository and unfollows products,
 * publishing pages, follow results and errors through EventLiveData. Every load takes a new id
 * from requestCounter, stores it in requestId and checks it again inside
 * requestSerializer.runWithSession after the network call; a result whose id no longer matches
 * throws CancellationException and leaves the newer state alone. Pages are cached by page number.
 * Ids removed through followProduct are remembered in followedIds, so later pages filter them out
 * and the total stays consistent.
 */
package app.viewmodel

import android.app.Application
import app.http.repository.ProductRepository
import app.session.BaseViewModel
import com.qualedex.application.model.Product
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class ProductFollowViewModel(application: Application) : BaseViewModel(application) {

    private val repository = ProductRepository.getInstance()
    private var loadJob: Job? = null
    /**
     * The lambda handed to SessionGuard wipes every piece of paging state through resetState; when
     * it runs is up to SessionGuard.
     */
    private val requestSerializer = SessionGuard {
        resetState()
    }
    /**
     * Id of the load in flight, or null when none; captured ids are compared with it to drop
     * superseded results.
     */
    private var requestId: Long? = null
    /**
     * Bumped outside runWithSession and never reset, so ids keep increasing from 1 even after
     * resetState.
     */
    private var requestCounter = 0L
    private var currentPage: Int? = null
    private var currentParams: FollowProductListQuery? = null
    /**
     * Insertion-ordered, so getPagingSnapshot flattens items in page order and reports the last
     * inserted key as the page.
     */
    private val productsByPage = linkedMapOf<Int, List<Product>>()
    private var loaded = false
    private var totalCount = 0
    var followIds: List<String> = emptyList()
    /**
     * Ids unfollowed with status -1; loads hide them until a fresh non-append page-1 load clears
     * the set.
     */
    private val followedIds = linkedSetOf<String>()

    val pageEvents = EventLiveData<FollowProductListPage>(true)
    val followStatusEvents = EventLiveData<String>(true)
    val errorEvents = EventLiveData<ProductFollowRequestError>(true)

    private fun resetState() {
        productsByPage.clear()
        loaded = false
        totalCount = 0
        requestId = null
        currentPage = null
        currentParams = null
        followIds = emptyList()
        followedIds.clear()
    }

    private fun postFollowError(id: Long, page: Int, append: Boolean, code: Int, msg: String) {
        val completed = requestSerializer.runWithSession {
            if (requestId != id) {
                false
            } else {
                // Error code 1002 on a fresh first page is stored as a loaded, empty list with
                // total 0, so getPagingSnapshot returns an empty snapshot instead of null.
                if (page == 1 && !append && code == 1002) {
                    productsByPage.clear()
                    loaded = true
                    totalCount = 0
                }
                true
            }
        }
        // A superseded request posts no error event.
        if (!completed) {
            throw CancellationException("Request superseded")
        }
        errorEvents.post(
            ProductFollowRequestError(
                type = "follow_product_list",
                code = code,
                msg = msg,
                requestId = id,
                page = page,
                append = append
            )
        )
    }

    private fun postError(type: String, code: Int, msg: String) {
        errorEvents.post(ProductFollowRequestError(type, code, msg))
    }


    fun getCurrentParamsSafe(): FollowProductListQuery? {
        return requestSerializer.runWithSession {
            currentParams
        }
    }

    fun getCurrentRequestId(): Long? {
        return requestSerializer.runWithSession {
            requestId
        }
    }

    fun getCurrentPage(): Int? {
        return requestSerializer.runWithSession {
            currentPage
        }
    }

    fun getPagingSnapshot(): FollowProductListSnapshot? {
        return requestSerializer.runWithSession {
            // Null until a load succeeds or hits the 1002 case; page falls back to 1 when loaded
            // with no cached pages.
            if (!loaded) return@runWithSession null
            FollowProductListSnapshot(
                items = productsByPage.values.flatten(),
                page = productsByPage.keys.lastOrNull() ?: 1,
                total = totalCount,
                query = currentParams
            )
        }
    }

    fun hasActiveRequest(): Boolean {
        return requestSerializer.runWithSession {
            requestId != null
        }
    }

    fun loadFollowProductList(
        pageNo: Int,
        keyword: String,
        sort: String,
        status: String,
        priceRange: String,
        categoryId: String,
        where: String,
        append: Boolean,
    ): Long {
        requestCounter += 1
        val requestIdLong = requestCounter
        requestSerializer.runWithSession {
            val params = FollowProductListQuery(
                keyword = keyword,
                sort = sort,
                status = status,
                priceRange = priceRange,
                categoryId = categoryId,
                where = where,
            )
            // A changed query makes the cached pages stale, so they are dropped before the new
            // load.
            if (currentParams != params) {
                productsByPage.clear()
                loaded = false
                totalCount = 0
            }
            if (pageNo == 1 && !append) {
                followedIds.clear()
            }
            // Writing the id here makes any older in-flight load fail its check after the network
            // call.
            requestId = requestIdLong
            currentPage = pageNo
            currentParams = params
        }
        // The previous load is cancelled by hand because cancelPrevious is false.
        loadJob?.cancel()

        loadJob = executeSuspend(
            cancelPrevious = false,
            ignoreCancellation = true,
            onError = { code, msg ->
                postFollowError(requestIdLong, pageNo, append, code, msg)
            },
            onFinally = {
                requestSerializer.runWithSession {
                    // Only the load that still owns requestId clears it, so a finishing stale job
                    // cannot wipe a newer load's id or page.
                    if (requestId == requestIdLong) {
                        requestId = null
                        currentPage = null
                    }
                }
            }
        ) {
            val response = repository.loadFollowProductList(
                pageNo = pageNo,
                keyword = keyword,
                sort = sort,
                status = status,
                priceRange = priceRange,
                categoryId = categoryId,
                where = where,
            )
            val resolvedResponse = requestSerializer.runWithSession {
                // Checked after the network call because a newer load may have started while this
                // one waited.
                if (requestId != requestIdLong) {
                    throw CancellationException("Request superseded")
                }
                // Items unfollowed locally are hidden and not counted in the total
                val hiddenItems = (response.items ?: emptyList()).filter { followedIds.contains(it.id) }
                // Example: total 50 with 20 items, 3 of them in followedIds, gives 17 visible
                // items and total 47.
                val visibleItems = (response.items ?: emptyList()).filterNot { followedIds.contains(it.id) }
                val adjustedResponse = response.copy(
                    total = (response.total - hiddenItems.size).coerceAtLeast(0),
                    items = visibleItems
                )
                // The flag is false only for a fresh page 1; any append or later page passes true.
                // Pages hold 20 items, keyed by product id.
                fillPages(productsByPage, visibleItems, append || pageNo != 1, 20) { item -> item.id }
                loaded = true
                totalCount = adjustedResponse.total
                adjustedResponse
            }
            pageEvents.post(
                FollowProductListPage(
                    page = pageNo,
                    response = resolvedResponse,
                    requestId = requestIdLong,
                    append = append
                )
            )
        }
        return requestIdLong
    }

    fun followProduct(followId: String, status: Int, type: String) {
        // The tag is built from followId, so requests for different products get different tags.
        executeSuspend(
            requestTag = "product_follow:$followId",
            cancelPrevious = true,
            onError = { code, msg -> postError(type, code, msg) }
        ) {
            val result = repository.followProduct(followId, status)
            if (status == -1) {
                // Ids are comma-separated, e.g. "a,b" becomes {a, b}.
                val removed = followId.split(',').toSet()
                requestSerializer.runWithSession {
                    followedIds.addAll(removed)
                    val removedCount = removeByIds(productsByPage, removed, 20) { item -> item.id }
                    // Example: total 10 with 2 items removed from the cache gives 8; the total
                    // never drops below 0.
                    totalCount = (totalCount - removedCount).coerceAtLeast(0)
                }
            }
            // Posted for every status, after any local removal is done.
            followStatusEvents.post(result)
        }
    }

    companion object

}
