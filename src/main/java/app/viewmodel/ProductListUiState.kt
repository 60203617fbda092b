/*
 * Holds the product list filters, sort, keyword, title and category-filter flag.
 */
package app.viewmodel

data class ProductListUiState(
    val filters: Map<String, String>,
    val sort: String?,
    val keyword: String?,
    val title: String?,
    val isCategoryFilter: Boolean,
)
