/*
 * Holds the error type, numeric code and message of a product browse request.
 */
package app.viewmodel

data class BrowseProductRequestError(
    val type: String,
    val code: Int,
    val msg: String
)
