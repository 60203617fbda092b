/*
 * Carries one message-list request: the message type, the page number and its sequence token.
 */
package app.viewmodel

import app.sync.SequenceToken

data class MessageListRequest(
    val type: Int,
    val page: Int,
    val session: SequenceToken,
)
