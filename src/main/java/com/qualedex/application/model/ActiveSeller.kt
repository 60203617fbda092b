/*
 * Serializable seller record with nickname, credit level, shop link, level and count, all
 * defaulting to empty.
 */
package com.qualedex.application.model

data class ActiveSeller(
    var auth_user_nick: String = "",
    var taobao_seller_credit_level: String = "",//星级
    var taobao_shop_url: String = "",//店铺链接
    var level: String = "",
    var num: String = ""
) : BaseModel()
