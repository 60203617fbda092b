/*
 * Describes an advert by its ids, text, link, image and background, plus a redirect type and
 * value; every field defaults to an empty string.
 */
package com.qualedex.application.model

data class Advert(
        var id: String = "",
        var advert_plan_id: String = "",
        var user_id: String = "",
        var title: String = "",
        var content: String = "",
        var link: String = "",
        var image: String = "",
        var background: String = "",
        /**
         * 跳转类型
         */
        var redirect_type: String = "",
        /**
         * 跳转值
         */
        var redirect_value: String = ""
)
