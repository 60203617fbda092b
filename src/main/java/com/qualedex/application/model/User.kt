/*
 * Holds the signed-in user's account fields and nested seller and supplier records, and merges a
 * fresh User into an existing one while keeping session data in step on both objects.
 */
package com.qualedex.application.model

import android.text.TextUtils

class User : BaseModel() {


    /**
     *
     *
     * 用户类型
     */
    var type = 0    // 用户类型
    /**
     * 是否进行手机认证
     */
    var is_mobile_verified = 0
    /**
     * 推送状态
     */
    var is_message_push = 0
    var user_id: String? = null
    var session_id: String? = null
    var username: String? = null
    var mobile: String? = null
    var sex: String? = null
    var email: String? = null
    var qq: String? = null
    var phone: String? = null
    var title: String? = null
    var shop_url: String? = null
    var address: String? = null
    var avatar: String? = null
    var create_time: Long = 0
    var login_time: Long = 0
    var certified_state = 0
    var seller: SellerInfo? = null
    var supplier: SupplierInfo? = null

    /**
     * Only a value of exactly 1 counts as certified; mobile verification works the same way.
     */
    val isCertifiedState: Boolean
        get() = certified_state == 1

    val isMobileVerified: Boolean
        get() = is_mobile_verified == 1

    /**
     * Overwrites most fields from user, but session_id and login_time are merged both ways, so
     * afterwards both objects hold the same non-empty values when either had one.
     */
    fun copy(user: User) {
        // A blank or different user_id means the held session belongs to another account, so it is
        // dropped before merging.
        if (this.user_id.isNullOrEmpty() || this.user_id != user.user_id) {
            session_id = null
            login_time = 0
        }
        type = user.type
        is_mobile_verified = user.is_mobile_verified
        is_message_push = user.is_message_push
        user_id = user.user_id
        if (!TextUtils.isEmpty(user.session_id)) {
            session_id = user.session_id
        }
        // Example: user arrives with no session_id while this holds S; both end holding S.
        if (!TextUtils.isEmpty(session_id)) {
            user.session_id = session_id
        }
        username = user.username
        mobile = user.mobile
        sex = user.sex
        email = user.email
        qq = user.qq
        phone = user.phone
        title = user.title
        shop_url = user.shop_url
        address = user.address
        avatar = user.avatar
        create_time = user.create_time
        if (user.login_time > 0) {
            login_time = user.login_time
        } else if (login_time > 0) {
            user.login_time = login_time
        }
        certified_state = user.certified_state
        seller = user.seller
        supplier = user.supplier
    }

    companion object {
        const val TYPE_MJ: Int = 0
        const val TYPE_CJ: Int = 1
        const val TYPE_SY: Int = 2
        const val TYPE_DF: Int = 3
    }
}
