/*
 * Pairs a nullable channel string with a count; the companion holds four channel name constants.
 */
package com.qualedex.application.model

data class AdvChannelInfo(
    @JvmField var channel: String? = null,
    @JvmField var num: Int = 0
) {
    companion object {
        const val AD_APPKP = "AD_APPKP"
        const val AD_APPQ = "AD_APPQ"
        const val AD_APPRS = "AD_APPRS"
        const val AD_BANNER = "AD_BANNER"
    }
}
