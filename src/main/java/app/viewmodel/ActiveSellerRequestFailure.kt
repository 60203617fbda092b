package app.viewmodel

/**
 * Pairs a seller request error with the page number it failed on.
 */
internal data class ActiveSellerRequestFailure(
    val error: ActiveSellerRequestError,
    val page: Int,
)
