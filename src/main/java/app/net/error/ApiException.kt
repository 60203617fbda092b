/*
 * Defines the base API exception. It carries an optional numeric code and message, plus a
 * SequenceToken taken from the cause chain when it is built. parseGenericResponse walks the causes
 * to a retrofit HttpException and reads its error body without consuming it, falling back to the
 * success body's toString. It then parses that text with Gson into a GenericResponse, returning
 * null when nothing is found or parsing fails.
 */
package app.net.error

import app.json.GsonUtils
import app.sync.SequenceToken
import retrofit2.HttpException
import retrofit2.Response
import com.evrafen.basic.net.retrofit.GenericResponse

/**
 * 异常基类，可携带错误码及错误消息
 */
open class ApiException : RuntimeException {

    val response: Response<Any>? = null
    var code: Int? = null
        private set
    var errorMessage: String? = null
        private set

    /**
     * The message-and-cause constructor fills this from the cause chain; otherwise it stays null
     * unless a caller assigns it.
     */
    var errorInfo: SequenceToken? = null

    constructor()

    constructor(code: Int, message: String) : super(message) {
        this.code = code
        this.errorMessage = message
    }

    /**
     * Walks the cause chain for at most six links (0..5), taking the first SequenceToken found
     * from an ApiException or an HttpException's request; stops early once one is found.
     */
    constructor(message: String, cause: Throwable?) : super(message, cause) {
        var throwable: Throwable? = cause
        for (i in 0..5) {
            val token = when (throwable) {
                is ApiException -> throwable.errorInfo
                is HttpException -> throwable.response()?.raw()?.request?.tag(SequenceToken::class.java)
                else -> null
            }
            // Once throwable runs out, the remaining passes only see null, so the field ends as
            // the first token found or null.
            errorInfo = token
            if (token != null) break
            throwable = throwable?.cause
        }
    }

    /**
     * 尝试从错误响应中解析 [GenericResponse]
     */
    fun <T> parseGenericResponse(): GenericResponse<T>? {
        return try {
            var responseObj = response


            // The loop ends on an HttpException match without advancing, so it checks this and at most four
            // causes.
            if (responseObj == null) {
                // 向上查找（最多 4 层）携带响应的 HTTP 异常
                var throwable: Throwable? = this
                var apiErrorResponse: HttpException? = null
                var depth = 0
                // For example, if this wraps an IOException whose cause is an HttpException, depth
                // reaches 2 and the match stops the loop.
                while (throwable != null && depth < 4 && apiErrorResponse == null) {
                    if (throwable is HttpException) {
                        apiErrorResponse = throwable
                    } else {
                        throwable = throwable.cause
                        depth++
                    }
                }
                @Suppress("UNCHECKED_CAST")
                responseObj = apiErrorResponse?.response() as Response<Any>?
            }

            if (responseObj == null) return null

            // 获取原始响应字符串：优先尝试 errorBody，如果 errorBody 为空则尝试 body
            val rawResponse = readBodyString(responseObj) ?: ""
            // An empty or unreadable error body falls back to the success body's toString.
            val content = if (rawResponse.isNotEmpty()) rawResponse else responseObj.body()?.toString() ?: ""

            if (content.isEmpty()) return null

            // The text is parsed as GenericResponse<Any>, and the cast to T is unchecked, so a
            // wrong T only shows up when the caller uses the data.
            val type = object : com.google.gson.reflect.TypeToken<GenericResponse<Any>>() {}.type
            @Suppress("UNCHECKED_CAST")
            GsonUtils.value.fromJsonType<GenericResponse<Any>>(content, type) as GenericResponse<T>
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun readBodyString(response: Response<Any>?): String? {
        val body = response?.errorBody() ?: return null
        return try {
            // 强制读取所有字节，防止只读取部分导致 JSON 不完整
            val source = body.source()
            source.request(Long.MAX_VALUE)
            // Cloning the buffer reads a copy, which leaves the body's bytes in place for any
            // later reader.
            source.buffer.clone().readUtf8()
        } catch (e: Exception) {
            null
        }
    }
}
