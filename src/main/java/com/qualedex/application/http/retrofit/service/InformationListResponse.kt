/*
 * Carries a list of articles and their total, defaulting to zero and null.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Information

data class InformationListResponse(
    val total: Int = 0,
    val items: List<Information>? = null
)
