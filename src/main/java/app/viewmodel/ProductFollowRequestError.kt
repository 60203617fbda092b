/*
 * Describes a failed product-follow request and the page and append mode involved.
 */
package app.viewmodel

data class ProductFollowRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val requestId: Long = 0L,
    val page: Int? = null,
    val append: Boolean = false,
)
