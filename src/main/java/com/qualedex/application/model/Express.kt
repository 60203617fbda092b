/*
 * Data class holding one courier's name, contact, logo, address, site and hotline as strings.
 */
package com.qualedex.application.model

/**
 * Every field defaults to an empty string, so no-argument construction works.
 */
data class Express(
    var id: String = "",
    var title: String = "", //名称
    var express_id: String = "",
    var contact: String = "", //联系人
    var mobile: String = "",  //联系电话
    var picture: String = "",  //图片/logo地址
    var address: String = "",  //地址
    var create_time: String = "",
    var update_time: String = "",
    var homepage: String = "",  //主站地址
    var hotline: String = ""   //快递热线
) : BaseModel()
