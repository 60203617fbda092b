package com.qualedex.application.http.model

import com.qualedex.application.model.Advert

import com.google.gson.annotations.SerializedName

/**
 * 平台广告接口响应
 */
data class AdvInfoResponse(
    var AD_APPKP: AdvInfo? = null,

    @SerializedName(value = "AD_BANNER", alternate = ["ADBANNER"])
    var ADBANNER: AdvInfo? = null,

    var AD_APPQ: AdvInfo? = null,
    var AD_APPRS: AdvInfo? = null
) {
    /**
     * Every field has a default, so a missing key leaves items null rather than failing.
     */
    data class AdvInfo(
        var items: List<Advert>? = null,
        var msg: String = "",
        var total: Int = 0
    )
}
