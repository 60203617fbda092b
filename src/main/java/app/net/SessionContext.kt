package app.net

import app.sync.SequenceToken
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Coroutine context carrying session information.
 * Allows session-aware execution within coroutines.
 */
class SessionContext(
    private val session: SequenceToken,
) : AbstractCoroutineContextElement(Key),
    ThreadContextElement<SequenceToken?> {
    companion object Key : CoroutineContext.Key<SessionContext> {
        private val sessionHolder = ThreadLocal<SequenceToken?>()

        fun getSession(): SequenceToken? = sessionHolder.get()

        /** The session token of the running coroutine/thread, or null outside any session. */
        fun current(): SequenceToken? = sessionHolder.get()

        // Other names the callers use for current().
        fun get(): SequenceToken? = current()
        fun getInstance(): SequenceToken? = current()
        fun currentSession(): SequenceToken? = current()
        fun session(): SequenceToken? = current()
        val instance: Key get() = this

        fun <T> runWithSession(session: SequenceToken, block: () -> T): T = withSession(session, block)

        /**
         * Execute a block with a specific session context.
         */
        fun <T> withSession(session: SequenceToken, block: () -> T): T {
            // The previous session is saved so nested withSession calls restore the outer one on
            // exit, even when block throws.
            val previousSession = sessionHolder.get()
            sessionHolder.set(session)
            return try {
                block()
            } finally {
                // With no outer session the ThreadLocal entry is removed rather than set to null.
                if (previousSession == null) {
                    sessionHolder.remove()
                } else {
                    sessionHolder.set(previousSession)
                }
            }
        }
    }

    /**
     * Called when this context element is activated on a thread.
     */
    override fun updateThreadContext(context: CoroutineContext): SequenceToken? {
        // Runs each time the coroutine resumes on a thread; the returned previous value is passed
        // back to restoreThreadContext.
        val holder = sessionHolder
        val prev = holder.get()
        holder.set(session)
        return prev
    }

    /**
     * Called when this context element is deactivated on a thread.
     */
    override fun restoreThreadContext(
        context: CoroutineContext,
        oldState: SequenceToken?,
    ) {
        val holder = sessionHolder
        // null means the thread had no session, so the entry is cleared and a pooled thread does
        // not keep this session after the coroutine suspends.
        if (oldState == null) {
            holder.remove()
        } else {
            holder.set(oldState)
        }
    }
}
