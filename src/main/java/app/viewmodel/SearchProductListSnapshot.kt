/*
 * Holds the loaded product search pages together with their query, which may be null.
 */
package app.viewmodel

data class SearchProductListSnapshot(
    val pages: List<SearchProductPage>,
    val query: SearchProductQuery?,
)
