/*
 * Pairs an active-seller list response with the page number it answers.
 */
package app.viewmodel

import com.qualedex.application.http.retrofit.service.ActiveSellerListResponse

data class ActiveSellerListPage(
    val page: Int,
    val response: ActiveSellerListResponse,
)
