/*
 * Holds one notice message; isRead gives callers a getter for the read flag.
 */
package com.qualedex.application.model

data class NoticeMessage(
    var id: String? = null,
    var content: String? = null,
    var create_time: String? = null,
    var type: String? = null,
    var read: Boolean = false,
) : BaseModel() {
    fun isRead(): Boolean {
        return read
    }
}
