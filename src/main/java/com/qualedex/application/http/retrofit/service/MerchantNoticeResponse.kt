/*
 * Pairs a single latestNotice entry with a list of notices; both are nullable.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Notice

data class MerchantNoticeResponse(
    val latestNotice: Notice? = null,
    val notices: List<Notice>? = null
)
