/*
 * Image-search result holding a total count and nullable product items.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Product

data class SearchImageProductResponse(
    val total: Int = 0,
    val items: List<Product>? = null
)
