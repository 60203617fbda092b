/*
 * Pairs a fetched Renlano list response with its page number and the id of the request that
 * produced it.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.RenlanoListResponse

data class RenlanoListPage(
    val page: Int,
    val response: RenlanoListResponse,
    val requestId: Long
)
