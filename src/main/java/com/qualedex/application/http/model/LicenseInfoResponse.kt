/*
 * Gson model for the license response, holding one nested license record.
 */
package com.qualedex.application.http.model

/**
 * 平台执照信息接口响应
 */
class LicenseInfoResponse {
    var license: License? = null

    /**
     * Any field missing from the payload keeps its default, so a missing success reads as false
     * and a missing type or angle reads as 0.
     */
    class License {
        var request_id: String? = null
        var success: Boolean = false
        var name: String? = null
        var reg_num: String? = null
        var type: Int = 0
        var valid_period: String? = null
        var person: String? = null
        var capital: String? = null
        var captial: String? = null
        var address: String? = null
        var business: String? = null
        var establish_date: String? = null
        var angle: Int = 0
        var config_str: String? = null
        var is_gray: Boolean = false

        /**
         * Returns the stored is_gray flag through this accessor.
         */
        fun getIs_gray(): Boolean = is_gray
    }
}
