/*
 * Performs a password change, then a login preparation that returns a new session token, then the
 * login. A step that has completed is skipped when run is called again, so a retry resumes after
 * it. The session must still be valid both before starting and before login, or the run ends with
 * CancellationException.
 */
package app.viewmodel

import app.sync.SequenceToken
import java.util.concurrent.CancellationException

class PasswordChangeLogin<T>(
    requestSession: SequenceToken,
    private val changePassword: suspend () -> Unit,
    private val prepareLogin: suspend (SequenceToken) -> SequenceToken,
    private val login: suspend () -> T
) {
    var session = requestSession
        private set
    private var changed = false
    private var prepared = false

    val isChanged: Boolean
        get() = changed

    private fun ensureSessionActive() {
        if (!session.isValid()) {
            throw CancellationException("Password change session ended")
        }
    }

    // 密码修改完成后换用新会话，登录前需重新准备
    fun replaceSession(session: SequenceToken) {
        // Throws IllegalStateException unless the password change has completed.
        check(changed)
        this.session = session
        prepared = false
    }

    suspend fun run(): T {
        ensureSessionActive()
        if (!changed) {
            changePassword()
            changed = true
        }
        if (!prepared) {
            session = prepareLogin(session)
            prepared = true
        }
        ensureSessionActive()
        return login()
    }
}
