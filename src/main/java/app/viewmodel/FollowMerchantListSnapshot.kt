/*
 * Holds the loaded merchants with their page, total count and the query behind them.
 */
package app.viewmodel

import com.qualedex.application.model.Merchant

data class FollowMerchantListSnapshot(
    val items: List<Merchant>,
    val page: Int,
    val total: Int,
    val query: FollowMerchantListQuery?
)
