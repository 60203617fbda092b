/*
 * Maps a throwable to a Chinese user-facing message by testing its type in a fixed order, with
 * HTTP status codes resolved through statusMessage.
 */
package app.net.error

import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 将异常信息转换为用户可读的提示文案
 */
object ErrorMessages {

    fun toUserMessage(throwable: Throwable): String {
        // ApiException subclasses such as NetworkException and DataParseException match here
        // first; errorMessage is set only by the code-and-message constructor, so the others use
        // message.
        if (throwable is ApiException) {
            return throwable.errorMessage ?: throwable.message ?: "请求失败"
        }

        if (throwable is ResponseDataException) {
            return throwable.message ?: "数据处理异常，请稍后重试"
        }

        // HTTP 状态码错误
        if (throwable is HttpException) {
            return statusMessage(throwable.code())
        }

        // Timeout and unknown-host errors are IOException subtypes, so they must be tested before
        // the general IOException branch.
        if (throwable is SocketTimeoutException) {
            return "网络连接超时，请检查网络后重试"
        }
        if (throwable is UnknownHostException) {
            return "无法连接到服务器，请检查网络设置"
        }
        if (throwable is IOException) {
            return "网络连接异常，请检查网络后重试"
        }

        return "未知错误，请稍后重试"
    }

    /**
     * Codes not listed, such as 408, get the generic text without a code.
     */
    fun statusMessage(code: Int): String {
        return when (code) {
            400 -> "请求参数错误(400)"
            401 -> "未授权，请重新登录(401)"
            403 -> "请求失败，请稍后重试(403)"
            404 -> "请求的资源不存在(404)"
            500 -> "服务器内部错误，请稍后重试(500)"
            502 -> "网关错误，请稍后重试(502)"
            503 -> "服务暂时不可用，请稍后重试(503)"
            504 -> "网关超时，请稍后重试(504)"
            else -> "网络请求失败，请稍后重试"
        }
    }
}
