package com.qualedex.application.model

import app.util2.DateUtils
import app.util2.JsonUtils

/**
 * 推送通知实体
 *
 */
data class PushMessage(
    var id: Long = 0L,
    var type: Int = 0,
    var title: String = "",
    var msg: String = "",
    var url: String = "",
    var level: Int = 0
): BaseModel() {
    companion object {
        @JvmStatic
        fun parser(data: String): PushMessage {
            val t = JsonUtils.jsonToObject(data, PushMessage::class.java)!!
            // The parsed id is always replaced with the current time in milliseconds, so each
            // parsed message gets a fresh id.
            t.id = DateUtils.currentTimeMillis()
            return t
        }
    }
}
