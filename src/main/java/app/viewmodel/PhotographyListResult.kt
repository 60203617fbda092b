/*
 * Tags a photography list response with its page number and request id.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.PhotographyListResponse

data class PhotographyListResult(
    val page: Int,
    val response: PhotographyListResponse,
    val requestId: Long,
)
