/*
 * Holds one page of active sellers and a total; items may be null.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.ActiveSeller

data class ActiveSellerListResponse(
    val total: Int = 0,
    val items: List<ActiveSeller>? = null,
)
