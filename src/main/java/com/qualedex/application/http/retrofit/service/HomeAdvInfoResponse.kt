/*
 * Splits the advert reply into four nullable slot groups; the banner slot is read from either the
 * AD_BANNER or the ADBANNER key.
 */
package com.qualedex.application.http.retrofit.service

import com.google.gson.annotations.SerializedName

data class HomeAdvInfoResponse(
    val AD_APPKP: HomeAdvInfo? = null,
    @SerializedName(value = "AD_BANNER", alternate = ["ADBANNER"]) val ADBANNER: HomeAdvInfo? = null,  // BANNER广告
    val AD_APPQ: HomeAdvInfo? = null,
    val AD_APPRS: HomeAdvInfo? = null
)
