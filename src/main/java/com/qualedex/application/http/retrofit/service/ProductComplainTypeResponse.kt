/*
 * Product complaint types as plain strings with a total count; items may be null.
 */
package com.qualedex.application.http.retrofit.service

data class ProductComplainTypeResponse(
    val total: Int = 0,
    val items: MutableList<String>? = null
)
