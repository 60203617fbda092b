/*
 * Pairs one loaded information-list page with its response and request id.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.InformationListResponse

data class InformationListPage(
    val page: Int,
    val response: InformationListResponse,
    val requestId: Long
)
