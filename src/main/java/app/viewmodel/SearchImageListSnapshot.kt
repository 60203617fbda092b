/*
 * Holds image-search products, page and total, plus the nullable image and sort they belong to.
 */
package app.viewmodel

import com.qualedex.application.model.Product

data class SearchImageListSnapshot(
    val items: List<Product>,
    val page: Int,
    val total: Int,
    val image: String?,
    val sort: String?,
)
