package track

import log.Logger

/**
 * Diagnostics of the start-up and splash-ad flow: each step is logged as "[stage] event detail"
 * (stage is "cold" for a cold start, "foreground" for a return to the app) with the time since
 * the process first logged a step, so a slow or skipped step shows in the log.
 */
object StartupTracker {

    private const val TAG = "StartupTracker"
    private val startedAt = System.currentTimeMillis()

    @JvmStatic
    @JvmOverloads
    fun track(stage: String, event: String, detail: String = "") {
        val elapsed = System.currentTimeMillis() - startedAt
        val suffix = if (detail.isBlank()) "" else " $detail"
        Logger.info(TAG, "[$stage] $event +${elapsed}ms$suffix")
    }

    /** An id for the log: "-" when there is none. */
    @JvmStatic
    fun formatId(id: String?): String = if (id.isNullOrBlank()) "-" else id.trim()
}
