/*
 * Runs a block while holding the user manager's lock. Before the block runs, it rejects requests
 * whose session has ended and refreshes its cached session when that session has gone stale.
 */
package app.viewmodel

import app.net.SessionContext
import com.qualedex.application.K3Application
import java.util.concurrent.CancellationException

class SessionGuard(
    private val onSessionCleared: () -> Unit
) {
    private val userManager = K3Application.getInstance().getUserManager()
    private var session = userManager.getPendingSessionState()

    operator fun <T> invoke(block: () -> T): T = runWithSession(block)

    fun <T> runWithSession(block: () -> T): T {
        // Every guard built on the same user manager shares this lock, so the check, the refresh
        // and the block cannot interleave between guards.
        return synchronized(userManager) {
            val token = SessionContext.current()
            // A null token skips this check; only a token that exists but is invalid cancels the
            // call before the block runs.
            if (token != null && !token.isValid()) {
                throw CancellationException("Request session ended")
            }
            // A stale session is cleared and replaced before running the block.
            if (!session.isValid()) {
                onSessionCleared()
                session = userManager.getPendingSessionState()
            }
            block()
        }
    }
}
