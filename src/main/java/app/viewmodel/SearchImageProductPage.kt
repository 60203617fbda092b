/*
 * Tags an image-search product response with its page number and request id.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.SearchImageProductResponse

data class SearchImageProductPage(
    val page: Int,
    val response: SearchImageProductResponse,
    val requestId: Long,
)
