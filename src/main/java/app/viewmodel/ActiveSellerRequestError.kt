/*
 * Carries a failed active-seller request's error type, numeric code and message.
 */
package app.viewmodel

data class ActiveSellerRequestError(
    val type: String,
    val code: Int,
    val msg: String,
)
