/*
 * Describes a failed search request, with request id defaulting to 0 and page to null.
 */
package app.viewmodel

data class SearchRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val requestId: Long = 0L,
    val page: Int? = null,
)
