/*
 * Holds loaded active sellers together with their page number and total count.
 */
package app.viewmodel

import com.qualedex.application.model.ActiveSeller

data class ActiveSellerListSnapshot(
    val items: List<ActiveSeller>,
    val page: Int,
    val total: Int,
)
