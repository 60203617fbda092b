/*
 * Describes a failed information-list request, tagged with its page and request id.
 */
package app.viewmodel

data class InformationListRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val page: Int,
    val requestId: Long
)
