/*
 * Tags a photography service list response with its page number and request id.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.PhotographyServiceListResponse

data class PhotographyServiceListResult(
    val page: Int,
    val response: PhotographyServiceListResponse,
    val requestId: Long,
)
