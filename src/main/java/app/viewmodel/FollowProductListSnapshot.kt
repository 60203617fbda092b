/*
 * Holds the loaded products with their page, total count and the optional query behind them.
 */
package app.viewmodel

import com.qualedex.application.model.Product

data class FollowProductListSnapshot(
    val items: List<Product>,
    val page: Int,
    val total: Int,
    val query: app.viewmodel.FollowProductListQuery?
)
