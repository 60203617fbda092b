/*
 * Bundles the product search filters; every field is nullable, so any of them may be left out.
 */
package app.viewmodel

data class SearchProductQuery(
    val uid: String?,
    val keyword: String?,
    val sort: String?,
    val categoryId: String?,
    val prop: String?,
    val district: String?,
    val priceRange: String?,
)
