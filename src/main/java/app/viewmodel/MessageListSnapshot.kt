package app.viewmodel

import app.sync.SequenceToken
import com.qualedex.application.db.AppMessage

/** 消息列表的内存快照。 */
data class MessageListSnapshot(
    val items: List<AppMessage>,
    val page: Int,
    val hasMore: Boolean,
    val session: SequenceToken?,
)
