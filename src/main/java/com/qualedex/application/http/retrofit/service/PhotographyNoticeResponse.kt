/*
 * Photography notices: an optional latest notice plus a nullable list of notices.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Notice

data class PhotographyNoticeResponse(
    val latestNotice: Notice? = null,
    val notices: MutableList<Notice>? = null,
)
