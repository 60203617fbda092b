package app.viewmodel

/**
 * 分页快照。
 */
data class PageSnapshot<T>(
    val items: List<T>,
    val page: Int,
    val total: Int,
    val requestId: Long
)
