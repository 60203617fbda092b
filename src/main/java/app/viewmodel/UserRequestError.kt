package app.viewmodel

import app.net.SessionContext
import app.sync.SequenceToken

/**
 * Describes a failed user request; requestSession takes SessionContext.Key.current() when each
 * instance is built.
 */
data class UserRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val requestSession: SequenceToken? = SessionContext.Key.current(),
    val platformFlow: AuthResultType? = null
)
