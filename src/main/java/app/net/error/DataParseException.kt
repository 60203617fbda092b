/*
 * Marks a failure to parse response data; toString shows only the message, with a fixed fallback.
 */
package app.net.error

/**
 * 数据解析异常，用于响应数据解析失败的情况
 */
class DataParseException(message: String, cause: Throwable) : ApiException(message, cause) {
    private var throwable: Throwable = cause

    override fun toString(): String {
        return message ?: "数据解析异常"
    }
}
