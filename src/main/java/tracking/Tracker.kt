package tracking

/**
 * Remembers that the app handed the user to another app (share sheet, WeChat, map, camera,
 * settings …), so that coming back to the foreground is not treated as a fresh start (no
 * splash ad). A launch is recorded before startActivity with begin/start/track and closed with
 * cancel/end when the launch fails. If the app then goes to the background with a launch still
 * open, the next getExternalReturnReason() names it, once.
 */
object Tracker {

    enum class TrackerEvent {
        EXTERNAL_APP,
        WECHAT_MINI_PROGRAM,
        WECHAT_AUTH,
        SHARE,
        PAYMENT,
        CAMERA
    }

    private val pending = LinkedHashMap<Long, TrackerEvent>()
    private var nextId = 1L
    private var returnReason: TrackerEvent? = null

    @JvmStatic
    @Synchronized
    fun track(event: TrackerEvent): Long {
        val id = nextId++
        pending[id] = event
        return id
    }

    @JvmStatic
    fun begin(event: TrackerEvent): Long = track(event)

    @JvmStatic
    fun start(event: TrackerEvent): Long = track(event)

    @JvmStatic
    @Synchronized
    fun cancel(id: Long) {
        pending.remove(id)
    }

    @JvmStatic
    fun end(id: Long) = cancel(id)

    /** The app went to the background: an open launch is what took the user away. */
    @JvmStatic
    @Synchronized
    fun onAppStop() {
        if (pending.isNotEmpty()) {
            returnReason = pending.values.last()
            pending.clear()
        }
    }

    /** The event that took the user away before this return to the foreground, or null; reading clears it. */
    @JvmStatic
    @Synchronized
    fun getExternalReturnReason(): String? {
        val reason = returnReason ?: return null
        returnReason = null
        return reason.name
    }
}
