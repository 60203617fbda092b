/*
 * Pairs one product-list response with its page, request id and whether it appends.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.FollowProductListResponse

data class FollowProductListPage(
    val page: Int,
    val response: FollowProductListResponse,
    val requestId: Long,
    val append: Boolean
)
