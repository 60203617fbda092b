/*
 * Keeps AutoCloseable objects under string keys and closes them together. putCloseable replaces
 * any earlier value for a key and closes it, getCloseable looks a value up, and closeAll closes
 * every entry once. After closeAll, anything newly put is closed at once instead of being stored.
 */
package scope

internal class CloseableStore {
    @Volatile
    private var closed = false
    private val lock = RequestError()
    private val closeablesByKey = LinkedHashMap<String, AutoCloseable>()
    private val closeables = LinkedHashSet<AutoCloseable>()

    fun putCloseable(
        key: String,
        closeable: AutoCloseable,
    ) {
        val oldCloseable: AutoCloseable?
        if (closed) {
            closeSafely(closeable)
            return
        }
        synchronized(lock) { oldCloseable = closeablesByKey.put(key, closeable) }
        // The replaced value is closed outside the lock, so a slow close does not block other
        // callers.
        closeSafely(oldCloseable)
    }

    @Suppress("TooGenericExceptionCaught")
    fun closeAll() {
        if (closed) return
        closed = true
        synchronized(lock) {
            for (closeable in closeablesByKey.values) {
                closeSafely(closeable)
            }
            for (closeable in closeables) {
                closeSafely(closeable)
            }
            closeables.clear()
        }
    }

    fun <T : AutoCloseable> getCloseable(key: String): T? {
        val value: AutoCloseable? = synchronized(lock) { closeablesByKey.get(key) }
        @Suppress("UNCHECKED_CAST")
        return value as T?
    }

    @Suppress("TooGenericExceptionThrown")
    private fun closeSafely(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                // A failing close is rethrown wrapped in a RuntimeException, so inside closeAll
                // the remaining entries are not closed.
                throw RuntimeException(e)
            }
        }
    }
}
