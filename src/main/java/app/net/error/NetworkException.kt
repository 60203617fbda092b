/*
 * Wraps a lower-level failure as an ApiException whose message is the cause's own message, or a
 * fallback chosen by the cause's type.
 */
package app.net.error

/**
 * 网络相关异常，包装底层异常
 */
class NetworkException(private val throwable: Throwable) : ApiException(messageFor(throwable), throwable) {

    override fun toString(): String {
        return message ?: "网络请求失败"
    }

    companion object {
        private fun messageFor(e: Throwable): String {
            // When the cause has no message, a RuntimeException with no cause of its own gets the
            // unknown-error text.
            if (e.message != null) return e.message!!
            return when (e) {
                is RuntimeException -> if (e.cause == null) {
                    "未知错误"
                } else {
                    "网络请求异常"
                }
                else -> "网络请求失败"
            }
        }
    }
}
