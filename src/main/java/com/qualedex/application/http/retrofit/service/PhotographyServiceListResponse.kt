/*
 * Page of photography services: total defaults to 0 and items to null, so callers must null-check.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.PhotographyService

data class PhotographyServiceListResponse(
    val total: Int = 0,
    val items: MutableList<PhotographyService>? = null
)
