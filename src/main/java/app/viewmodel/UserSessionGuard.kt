/*
 * Holds one sequence token from the user manager and locks on that manager for every access.
 * acquireSession stores the pending or current state, chosen by the primary flag, only when not
 * told to skip and no valid token is held. isSessionActive reports whether the held token is still
 * valid.
 */
package app.viewmodel

import app.net.SessionContext
import app.sync.SequenceToken
import com.qualedex.application.K3Application

internal class UserSessionGuard(private val primary: Boolean = false) {
    private var session: SequenceToken? = null
    private val manager = K3Application.getInstance().userManager

    // Drops the held session unless the current session exists and is no longer valid.
    fun clearSession() = synchronized(manager) {
        if (SessionContext.Key.currentSession()?.isValid() != false) {
            session = null
        }
    }

    fun isSessionActive(): Boolean = synchronized(manager) {
        session?.isValid() == true
    }

    fun acquireSession(skipIfDormantOrActive: Boolean): Boolean = synchronized(manager) {
        // Returns false without replacing the token, so a still-valid token is kept.
        if (skipIfDormantOrActive || session?.isValid() == true) {
            return false
        }
        session = when {
            primary -> manager.pendingSessionState
            else -> manager.currentSessionState
        }
        true
    }
}
