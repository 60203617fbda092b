/*
 * Pairs a required image string with an optional sort for an image search.
 */
package app.viewmodel

data class SearchImageQuery(
    val image: String,
    val sort: String?,
)
