package app.session

import app.sync.SequenceToken

class SessionRegistry {
    private val sessions = mutableMapOf<String, SequenceToken>()
    private var holdCount = 0

    // Returns true when this is the first hold.
    fun acquire(): Boolean = synchronized(this) {
        holdCount++
        holdCount == 1
    }

    // Returns true when the last hold was released.
    fun release(): Boolean = synchronized(this) {
        // An unbalanced release leaves the count at zero instead of going negative, and reports
        // false.
        if (holdCount == 0) {
            return false
        }
        holdCount--
        holdCount == 0
    }

    fun isInUse(): Boolean = synchronized(this) {
        holdCount > 0
    }

    // Stores the session unless a matching one is already registered under the key.
    fun submitSession(key: String, session: SequenceToken): Boolean {
        var stored = false
        // Nothing is stored when the token is not valid, so the result stays false.
        session.runIfValid {
            synchronized(this@SessionRegistry) {
                val existing = sessions[key]
                // A session that matches the registered one is not replaced, so the earlier
                // instance is kept.
                if (existing == null || !existing.matches(session)) {
                    sessions[key] = session
                    stored = true
                }
            }
        }
        return stored
    }

    fun removeSession(key: String, session: SequenceToken) = synchronized(this) {
        // Compares by identity so a stale caller cannot remove a newer session under the same key.
        if (sessions[key] === session) {
            sessions.remove(key)
        }
    }
}
