/*
 * Gson model for the advert response. Each of four slots holds its own advert list, message and
 * total, and the banner slot is read from either AD_BANNER or ADBANNER.
 */
package com.qualedex.application.http.model

import com.qualedex.application.model.Advert

import com.google.gson.annotations.SerializedName

/**
 * 平台广告接口响应
 */
data class AdvInfoResponse(
    @JvmField var AD_APPKP: AdvInfo? = null,

    @SerializedName(value = "AD_BANNER", alternate = ["ADBANNER"])
    @JvmField var ADBANNER: AdvInfo? = null,

    @JvmField var AD_APPQ: AdvInfo? = null,
    @JvmField var AD_APPRS: AdvInfo? = null
) {
    /**
     * items stays null when the slot carries no list.
     */
    data class AdvInfo(
        @JvmField var items: List<Advert>? = null,
        @JvmField var msg: String = "",
        @JvmField var total: Int = 0
    )
}
