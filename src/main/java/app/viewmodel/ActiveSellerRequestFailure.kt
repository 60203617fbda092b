/*
 * Pairs an active-seller request error with the page number that failed.
 */
package app.viewmodel

data class ActiveSellerRequestFailure(
    val error: ActiveSellerRequestError,
    val page: Int,
)
