/*
 * Carries followed products with their total count, plus the category menu entries returned in the
 * same reply.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.FollowProductMenu
import com.qualedex.application.model.Product

data class FollowProductListResponse(
    val total: Int = 0,
    val items: List<Product>? = null,
    val categorys: List<FollowProductMenu>? = null
)
