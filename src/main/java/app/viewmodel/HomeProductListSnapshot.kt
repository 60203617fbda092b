/*
 * Holds loaded products keyed by page number, with the current page and total.
 */
package app.viewmodel

import com.qualedex.application.model.Product

data class HomeProductListSnapshot(
    val pages: Map<Int, List<Product>>,
    val page: Int,
    val total: Int
)
