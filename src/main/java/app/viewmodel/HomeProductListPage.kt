/*
 * Pairs one product list response with its page number and generation.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.ProductListResponse

data class HomeProductListPage(
    val page: Int,
    val response: ProductListResponse,
    val generation: Long
)
