/*
 * Buffers result pages for one query at a time and gives each request a rising token, so only the
 * latest request may store pages. Callers start with beginRequest, pass the returned token to
 * putPage and finishRequest, and read toSnapshot, which joins the buffered pages in ascending page
 * order.
 */
package app.viewmodel

internal class PagedResultBuffer<T> {
    private val pages = sortedMapOf<Int, List<T>>()
    /** Null until a first request begins, so callers can tell "never asked" from "asked, nothing yet". */
    var total: Int? = null
        private set
    private var loaded = false
    private var query: Any? = null
    private var sequence = 0L
    private var latestToken = 0L
    var page: Int? = null
        @Synchronized get
        private set

    @Synchronized
    fun beginRequest(page: Int, query: Any): Long {
        // A different query discards the pages buffered so far.
        if (this.query != query) {
            pages.clear()
            total = 0
            loaded = false
        }
        sequence += 1
        latestToken = sequence
        this.query = query
        this.page = page
        return latestToken
    }

    @Synchronized
    fun isCurrent(token: Long) = token == latestToken

    @Synchronized
    fun finishRequest(token: Long) {
        // A stale finish leaves page unchanged, so a newer in-flight request stays visible.
        if (isCurrent(token)) {
            page = null
        }
    }

    @Synchronized
    fun putPage(token: Long, requestedPage: Int, items: List<T>, responseTotal: Int): Boolean {
        // A superseded token, such as 1 after beginRequest has returned 2, stores nothing and
        // returns false.
        if (!isCurrent(token)) return false
        // Storing page 1 drops every later page, so a reload starts the list over.
        if (requestedPage == 1) {
            pages.clear()
        }
        pages[requestedPage] = items.toList()
        total = responseTotal
        loaded = true
        return true
    }

    @Synchronized
    fun toSnapshot(): PageSnapshot<T>? {
        if (!loaded) return null
        return PageSnapshot(
            items = pages.values.flatten(),
            page = pages.keys.lastOrNull() ?: 1,
            total = total ?: 0,
            requestId = latestToken
        )
    }
}
