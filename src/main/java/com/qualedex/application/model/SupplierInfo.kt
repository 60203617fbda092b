/*
 * Holds a supplier's profile as mostly nullable string fields, integer and boolean flags, sales
 * history and related lists. Store pictures arrive in an untyped field, and storePicUrls turns
 * whatever shape it holds into a clean list of URLs.
 */
package com.qualedex.application.model

class SupplierInfo : BaseModel() {

    var uid: String? = null
    var title: String? = null
    var brand: String? = null
    var is_top100: String? = null
    var is_manufacturer: String? = null
    var level_pic: String? = null
    var level: String? = null
    var gold_medal: String? = null
    var salesNum: String? = null
    var productNum: String? = null
    var followNum: String? = null
    var renlanoNum: String? = null
    var sellerNum: String? = null
    var phone: String? = null
    var mobile: String? = null
    var address: String? = null
    var qq: String? = null
    var avatar: String? = null
    var create_time: String? = null
    var need_service_fee: String? = null
    var qq_qun_num: String? = null
    var qq_qun_qrcode: String? = null
    var sales: List<SalesBean>? = null
    var operator_manage_list: List<MarketPersonalInfo>? = null
    /**
     * Each JvmName pair here pins the Java-visible accessor names, such as getIs_supply and
     * setIs_supply, so Java callers see these exact names whatever Kotlin would derive.
     */
    @get:JvmName("getIs_supply")
    @set:JvmName("setIs_supply")
    var is_supply: Int = 0
    @get:JvmName("getIs_inside")
    @set:JvmName("setIs_inside")
    var is_inside: Int = 0
    @get:JvmName("isIs_star")
    @set:JvmName("setIs_star")
    var is_star: Boolean = false
    @get:JvmName("isIs_certified")
    @set:JvmName("setIs_certified")
    var is_certified: Boolean = false
    var check_certified: SupplierCertifiedInfo? = null
    @get:JvmName("isIs_gold_medal")
    @set:JvmName("setIs_gold_medal")
    var is_gold_medal = false
    var service_fee_pay_tips: String? = null
    @get:JvmName("isIs_cross")
    @set:JvmName("setIs_cross")
    var is_cross = false
    var service_fee_expired_at: String? = null
    /**
     * Only the getter is renamed; the setter keeps Kotlin's default name.
     */
    @get:JvmName("isService_fee_reminder")
    var service_fee_reminder = false

    var id_card_is_expired = 0
    var license_is_expired = 0

    @get:JvmName("isIs_advance")
    @set:JvmName("setIs_advance")
    var is_advance: Boolean = false
    @get:JvmName("isNewbie")
    var newbie: Boolean = false
    @get:JvmName("isDisplayHuoyuanwai")
    @set:JvmName("setDisplayHuoyuanwai")
    var display_huoyuanwai: Boolean = false

    @get:JvmName("isSalesShow")
    var salesShow: Boolean = false
    var list_tags: List<String>? = null
    @get:JvmName("isAddress_is_readonly")
    var address_is_readonly: Boolean = false // 商家地址只读
    /**
     * Typed as Any because it may hold a collection, an array or a comma-separated string; read it
     * through storePicUrls.
     */
    var store_pics: Any? = null

    /**
     * Non-string elements are dropped and every entry is trimmed, with blanks removed. Example: "
     * a.jpg，b.jpg, " splits on ASCII and full-width commas into a.jpg and b.jpg; null or any other
     * type gives an empty list.
     */
    fun storePicUrls(): List<String> {
        return when (val v = store_pics) {
            is Collection<*> -> v.mapNotNull { (it as? String)?.trim()?.takeIf(String::isNotEmpty) }
            is Array<*> -> v.mapNotNull { (it as? String)?.trim()?.takeIf(String::isNotEmpty) }
            is String -> v.split(",", "，").map { it.trim() }.filter { it.isNotEmpty() }
            else -> emptyList()
        }
    }

    class SalesBean {
        var month: String? = null
        var num = 0
    }

}
