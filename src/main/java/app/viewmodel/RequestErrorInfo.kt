/*
 * Carries a failed request's type, code and message, along with an optional request id, page and
 * the session token that was current when it was created.
 */
package app.viewmodel

import app.net.SessionContext
import app.sync.SequenceToken

data class RequestErrorInfo(
    val type: String,
    val code: Int,
    val msg: String,
    val requestId: Long = 0L,
    val page: Int? = null,
    val requestSession: SequenceToken? = SessionContext.current()
) {
    override fun toString(): String {
        return "ProductManageRequestError(type=$type, code=$code, msg=$msg, requestId=$requestId, page=$page, requestSession=$requestSession)"
    }
}
