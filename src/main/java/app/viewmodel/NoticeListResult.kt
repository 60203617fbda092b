package app.viewmodel

import com.qualedex.application.http.retrofit.service.PhotographyNoticeResponse

/**
 * A studio's notice list as the notice screen receives it.
 */
data class NoticeListResult(
    val response: PhotographyNoticeResponse,
)
