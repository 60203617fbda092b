/*
 * Generic pairing of a total count with a typed item list.
 */
package com.qualedex.application.http.retrofit.service

data class ItemsResponse<T>(
    val total: Int = 0,
    val items: List<T>? = null
)
