/*
 * Mutable profile of a user on a sharing platform; every field may stay null.
 */
package com.qualedex.application.model

data class ShareUser(
    var userId: String? = null,
    var unionid: String? = null,
    var userIcon: String? = null,
    var userName: String? = null,
    var userGender: String? = null,
    var additional: Map<String, Any>? = null,
    var platformName: String? = null
)
