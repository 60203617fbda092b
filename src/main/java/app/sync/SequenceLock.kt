/*
 * Two counters live under a monitor supplied by the caller. beginWrite advances both of them,
 * while beginRead advances only issued. Tokens capture one counter and compare it again later.
 */
package app.sync

// Hands out sequence numbers under a shared monitor; tokens stay valid only while their number is still current.
class SequenceLock(private val lock: Any) {
    private var issued = 0L
    private var completed = 0L

    fun beginWrite(): Long = synchronized(lock) {
        issued += 1
        // The postfix increment returns the old value, so starting from 0 and 0 this returns 0 and
        // leaves both counters at 1.
        completed++
    }

    fun beginRead(): Long = synchronized(lock) { issued++ }

    fun writeToken(): SequenceToken = synchronized(lock) { SequenceToken(this, issued) }

    fun readToken(): SequenceToken = synchronized(lock) { SequenceToken(this, completed, true) }

    fun isCurrent(sequence: Long, write: Boolean): Boolean = synchronized(lock) {
        if (write) sequence == completed else sequence == issued
    }

    fun runIfCurrent(sequence: Long, write: Boolean, action: Runnable): Boolean = synchronized(lock) {
        if (if (write) sequence != completed else sequence != issued) {
            false
        } else {
            // The action runs while the monitor is held, so neither counter can change until it
            // returns.
            action.run()
            true
        }
    }
}
