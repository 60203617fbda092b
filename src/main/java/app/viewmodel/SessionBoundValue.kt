/*
 * Holds a value with the session token it was bound under, and hands it out at most once through
 * consume.
 */
package app.viewmodel

import app.sync.SequenceToken

internal class SessionBoundValue<T : Any> {
    private var value: T? = null
    private var session: SequenceToken? = null

    fun bind(value: T, session: SequenceToken): Boolean {
        if (!session.isValid()) return false
        this.value = value
        this.session = session
        return true
    }

    fun consume(value: T, action: (T, SequenceToken) -> Boolean): Boolean {
        if (this.value !== value) return false
        val currentSession = session ?: return false
        // The binding is cleared before the validity check, so a stale session still uses it up.
        this.value = null
        session = null
        return currentSession.isValid() && action(value, currentSession)
    }
}
