/*
 * Holds one fetched product list page and its request id.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.ProductListResponse

data class ProductManageListPage(
    val page: Int,
    val response: ProductListResponse,
    val requestId: Long
)
