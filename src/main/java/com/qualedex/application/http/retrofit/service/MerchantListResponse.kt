/*
 * Carries a merchant list with its total count for list replies.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Merchant

data class MerchantListResponse(
    val total: Int = 0,
    val items: List<Merchant>? = null
)
