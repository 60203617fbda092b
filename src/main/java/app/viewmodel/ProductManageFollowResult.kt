/*
 * Pairs a Product with an integer follow state value.
 */
package app.viewmodel

import com.qualedex.application.model.Product

data class ProductManageFollowResult(
    val product: Product,
    val state: Int
)
