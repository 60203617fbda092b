package com.qualedex.application.model

/**
 * 卖家信息
 */
data class SellerInfo(
    var username: String? = null,
    var avatar: String? = null,
    var site: String? = null,
    var following_product_num: Int = 0,
    var following_supplier_num: Int = 0,
    var oauth_shop_num: Int = 0,
    var user_id: String? = null,
    var items: List<ItemsBean>? = null,
    var qq_qun_num: String? = null,
    var qq_qun_qrcode: String? = null
): BaseModel()
