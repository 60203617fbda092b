/*
 * Identifies the local account a popup read key belongs to; a blank userId gives a visitor key.
 */
package app.message.migration

/** 弹窗读取键所属的本地账户范围。 */
data class NoticeScope(val userType: Int, val userId: String) {
    fun key(): String =
        if (userId.isBlank()) "role:$userType:visitor" else "role:$userType:user:$userId"

    override fun toString(): String = "EmergencyNoticeScope(userType=$userType, userId=$userId)"
}
