/*
 * Person's id, name, avatar and mobile, all nullable; does not extend BaseModel.
 */
package com.qualedex.application.model

data class MarketPersonalInfo(
    var id: String? = null,
    var name: String? = null,
    var avatar: String? = null,
    var mobile: String? = null
)
