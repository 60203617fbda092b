package com.qualedex.application.model

/**
 * 摄影
 */
data class Photography (
    var id: String? = null,
    var uid: String? = null,
    var title: String? = null,          //标题
    var brand: String? = null,          //品牌
    var address: String? = null,        //地址
    var avatar: String? = null,         //封面图
    var certified_type: Int = 0,        //认证类型
    var phone: String? = null,          //联系电话
    var qq: String? = null,             //qq
    var market_id: String? = null,
    var create_time: String? = null,
    var update_time: String? = null,
    var certified: String? = null,
    var introduce: String? = null,
    var district: String? = null,       //地区
    var can_view: Boolean = false       //是否可以查看
): BaseModel()
