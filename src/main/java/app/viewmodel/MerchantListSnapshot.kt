/*
 * Captures the loaded merchants with page, total and request id, alongside the filters and sort.
 */
package app.viewmodel

import com.qualedex.application.model.Merchant

data class MerchantListSnapshot(
    val items: List<Merchant>,
    val page: Int,
    val total: Int,
    val requestId: Long,
    val filters: Map<String, String>,
    val sort: String?
)
