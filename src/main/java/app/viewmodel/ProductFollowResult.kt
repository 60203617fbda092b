/*
 * Pairs a product with an integer follow state.
 */
package app.viewmodel

import com.qualedex.application.model.Product

data class ProductFollowResult(
    val product: Product,
    val state: Int,
)
