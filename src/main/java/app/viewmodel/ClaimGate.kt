package app.viewmodel

/**
 * Also stands under the name ToggleGate's callers used (tryOpen/change/claimIf = tryClaim,
 * close/cancel = release); reopenable is what those callers pass and is kept for them.
 */
internal class ClaimGate(val reopenable: Boolean = false) {
    private val lock = Any()
    private var claimed = false

    /**
     * Claims only when not started and not already claimed; callers must release to allow another
     * claim.
     */
    fun tryClaim(alreadyLoaded: Boolean): Boolean = synchronized(lock) {
        if (alreadyLoaded || claimed) return@synchronized false
        claimed = true
        true
    }

    fun release() {
        synchronized(lock) { claimed = false }
    }

    val isClaimed: Boolean get() = synchronized(lock) { claimed }

    fun claimIf(started: Boolean): Boolean = tryClaim(started)
    fun tryOpen(started: Boolean): Boolean = tryClaim(started)
    fun change(started: Boolean): Boolean = tryClaim(started)
    fun close() = release()
    fun cancel() = release()
}
