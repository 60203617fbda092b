/*
 * Page of photography works: a total count, 0 by default, and nullable items.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Photography

data class PhotographyListResponse(
    val total: Int = 0,
    val items: MutableList<Photography>? = null
)
