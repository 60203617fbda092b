/*
 * Describes a failed photography request, with page defaulting to 1 and request id to 0.
 */
package app.viewmodel

data class PhotographyRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val page: Int = 1,
    val requestId: Long = 0L,
)
