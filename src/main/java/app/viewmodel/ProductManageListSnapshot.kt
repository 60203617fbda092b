/*
 * Holds a product list's items with the page number and total count.
 */
package app.viewmodel

import com.qualedex.application.model.Product

data class ProductManageListSnapshot(
    val items: List<Product>,
    val page: Int,
    val total: Int
)
