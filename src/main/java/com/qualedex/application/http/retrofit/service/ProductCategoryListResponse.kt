/*
 * Product category list with a total count defaulting to 0 and nullable items.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.ProductCategory

data class ProductCategoryListResponse(
    val total: Int = 0,
    val items: MutableList<ProductCategory>? = null
)
