/*
 * Room entity for a locally stored message, one row per message, and Serializable so it can travel
 * in an Intent or Bundle. id is the generated row key, while msgid carries a separate message id.
 * gtype holds an AppMessageType value and readed is the read flag the DAO sets.
 */
package com.qualedex.application.db

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "AppMessage", indices = [Index(value = ["id"], unique = true)])
class AppMessage : Serializable {
    /**
     * An id of 0 tells Room to generate a new key on insert; a nonzero id combined with REPLACE
     * overwrites that row.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Long = 0

    /**
     * 消息id
     */
    var msgid: Long = 0

    /**
     * 消息时间
     */
    var insertDate: Long = 0

    var title: String? = null

    var content: String? = null

    var url: String? = null

    /**
     * 用户ID
     */
    var username: String? = null

    /**
     * 消息类型：0-紧急通知，1-系统消息
     * AppMessageType
     */
    var gtype: Int = 0

    /**
     * 消息等级
     */
    var level: Int = 0

    /**
     * 0-未读，1-已读
     */
    var readed: Int = 0
}
