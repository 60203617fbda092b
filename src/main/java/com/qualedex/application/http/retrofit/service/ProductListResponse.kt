/*
 * Paged product result: a total count defaulting to 0, and nullable items.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Product

data class ProductListResponse(
    val total: Int = 0,
    val items: List<Product>? = null
)
