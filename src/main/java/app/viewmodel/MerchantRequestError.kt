/*
 * Describes a failed merchant request; request id, page and append default to 0, null and false.
 */
package app.viewmodel

data class MerchantRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val requestId: Long = 0L,
    val page: Int? = null,
    val append: Boolean = false
)
