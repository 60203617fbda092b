/*
 * Mutable splash advert record whose fields are all non-null strings that default to empty.
 */
package com.qualedex.application.model

data class SplashAdv(
    var id: String = "",
    var advert_plan_id: String = "",
    var user_id: String = "",
    var title: String = "",
    var content: String = "",
    var link: String = "",
    var image: String = "",
    var background: String = "",
    var ad_pids: String = "",
    var brand: String = "",
    var redirect_type: String = "",
    var redirect_value: String = "",
    var product_id: String = ""
) {

    /**
     * Compile-time string constants naming two advert types, readable without an instance.
     */
    companion object {
        const val ADV_TYPE_NONE = "none"
        const val ADV_TYPE_APP = "app"
    }
}
