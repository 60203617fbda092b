/*
 * Bundles the six optional filters of a product-list query; data-class equality compares them all.
 */
package app.viewmodel

data class FollowProductListQuery(
    val keyword: String?,
    val sort: String?,
    val status: String?,
    val priceRange: String?,
    val categoryId: String?,
    val where: String?
)
