/*
 * Tags a product search response with its page number and request id.
 */
package app.viewmodel

import com.qualedex.application.http.model.SearchInfoResponse

data class SearchProductPage(
    val page: Int,
    val response: SearchInfoResponse,
    val requestId: Long,
)
