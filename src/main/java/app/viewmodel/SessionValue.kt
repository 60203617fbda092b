/*
 * Binds a value to a SequenceToken; dispatch passes the value to the action only inside runIfValid
 * and returns that call's Boolean.
 */
package app.viewmodel

import app.sync.SequenceToken

class SessionValue<T>(
    private val value: T,
    private val session: SequenceToken,
) {
    fun dispatch(action: (T) -> Unit): Boolean = session.runIfValid { action(value) }
}
