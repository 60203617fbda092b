/*
 * Holds a mobile number and QQ id, both optional and mutable.
 */
package com.qualedex.application.model

data class OnlineInfo(
    var mobile: String? = null,
    var qq: String? = null
)
