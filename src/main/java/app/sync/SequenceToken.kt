/*
 * Holds a SequenceLock, a captured number and a flag, and hands every validity check and guarded
 * run to that lock under its monitor.
 */
package app.sync

class SequenceToken(
    private val owner: SequenceLock,
    private val sequence: Long,
    private val write: Boolean = false
) {
    fun isValid(): Boolean = owner.isCurrent(sequence, write)

    /** Property form of isValid() that Kotlin callers read. */
    val isValid: Boolean
        @JvmName("isValidNow") get() = isValid()

    fun getValidity(): Boolean = isValid()

    /**
     * Tokens match only on the same lock instance, number and flag. Whether either token is still
     * valid is not checked.
     */
    fun matches(other: SequenceToken): Boolean = owner === other.owner && sequence == other.sequence && write == other.write

    fun runIfValid(action: Runnable): Boolean = owner.runIfCurrent(sequence, write, action)
}
