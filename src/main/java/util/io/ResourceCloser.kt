package util.io

object ResourceCloser {
    // Closes the resource; if an exception is already in flight, a close failure is attached to it as suppressed.
    @JvmStatic
    fun closeWithSuppressed(closeable: AutoCloseable?, e: Throwable?) {
        closeable?.let {
            if (e == null) {
                it.close()
            } else {
                // Only the in-flight exception propagates; a close failure here must not replace
                // it.
                try {
                    it.close()
                } catch (t: Throwable) {
                    e.addSuppressed(t)
                }
            }
        }
    }
}
