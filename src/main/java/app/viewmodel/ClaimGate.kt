package app.viewmodel

internal class ClaimGate {
    private val lock = Any()
    private var claimed = false

    /**
     * Claims only when not started and not already claimed; callers must release to allow another
     * claim.
     */
    fun tryClaim(started: Boolean): Boolean = synchronized(lock) {
        if (started || claimed) return@synchronized false
        claimed = true
        true
    }

    fun release() {
        synchronized(lock) { claimed = false }
    }

    fun isClaimed(): Boolean = synchronized(lock) { claimed }
}
