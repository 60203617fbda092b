/*
 * Holds ID card data in a nullable nested Idcard, whose fields start as null, zero or false until
 * filled.
 */
package com.qualedex.application.http.model

class IDCardInfoResponse {
    var idcard: Idcard? = null

    class Idcard {

        var address: String? = null
        var angle: Int = 0
        var birth: String? = null
        var end_date: String? = null
        var is_fake: Boolean = false
        var issue: String? = null
        var name: String? = null
        var nationality: String? = null
        var num: String? = null
        var request_id: String? = null
        var sex: String? = null
        var start_date: String? = null
        var success: Boolean = false

        /**
         * getIs_fake and isIs_fake both read is_fake, giving two accessor names for one flag.
         */
        fun getIs_fake(): Boolean = is_fake

        fun isIs_fake(): Boolean = is_fake

        fun isSuccess(): Boolean = success
    }
}
