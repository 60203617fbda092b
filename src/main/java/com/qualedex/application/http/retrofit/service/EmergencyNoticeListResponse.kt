/*
 * Holds a page of emergency notices plus an optional single emergency notice, with the page_size
 * JSON key mapped to pageSize.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.EmergencyNotice

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields read as 0 when their keys are absent.
 */
data class EmergencyNoticeListResponse(
    val emergency: EmergencyNotice? = null,
    val list: List<EmergencyNotice>? = null,
    val total: Int = 0,
    val page: Int = 0,
    @SerializedName("page_size")
    val pageSize: Int = 0
) {
    /** [emergency], if present, followed by [list]. */
    fun noticeItems(): List<EmergencyNotice> = listOfNotNull(emergency) + list.orEmpty()
}
