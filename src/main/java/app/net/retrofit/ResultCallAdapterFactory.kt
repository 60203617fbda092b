/*
 * Installs a Retrofit call adapter that wraps each Call<T> return type so asynchronous results
 * reach the caller's callback in one consistent shape. The factory claims only Call return types
 * and hands out a ResultCallAdapter, whose adapt wraps the Retrofit call in ResultCall. ResultCall
 * passes everything through to the wrapped call except in two places. Its enqueue turns non-2xx
 * responses and transport errors into exceptions that carry a user-facing message. Its success
 * paths in both enqueue and execute stamp GenericResponse bodies with the request's SequenceToken
 * tag. Every call into the caller's callback is wrapped in runCatching, so an exception thrown by
 * that callback is swallowed instead of reaching the error handlers.
 */
package app.net.retrofit

import app.json.GsonUtils
import app.net.error.ApiException
import app.net.error.ErrorMessages
import app.net.error.ResponseDataException
import app.sync.SequenceToken
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import com.evrafen.basic.net.retrofit.GenericResponse
import okhttp3.Request
import okio.Timeout
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit fall through to the next registered adapter factory for any
        // return type that is not Call.
        if (getRawType(returnType) != Call::class.java) {
            return null
        }

        // The body type is the first type argument, e.g. Call<Product> yields Product; the cast
        // assumes the Call is declared with a type argument.
        val callType = getParameterUpperBound(0, returnType as ParameterizedType)
        @Suppress("UNCHECKED_CAST")
        return ResultCallAdapter<Any>(callType) as CallAdapter<*, *>
    }

    private class ResultCallAdapter<T>(
        private val responseType: Type
    ) : CallAdapter<T, Call<T>> {
        /**
         * Retrofit uses this type to pick the converter for the response body.
         */
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Call<T> {
            return ResultCall(call)
        }
    }

    private class ResultCall<T>(
        private val delegate: Call<T>
    ) : Call<T> {
        /**
         * The clone is wrapped again so a retried call keeps the same response translation.
         */
        override fun clone(): Call<T> = ResultCall(delegate.clone())

        override fun cancel() {
            delegate.cancel()
        }

        override fun enqueue(callback: Callback<T>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Anything thrown while handling the response, such as from attachSession,
                    // lands in the onFailure handler below instead of escaping the OkHttp callback
                    // thread.
                    runCatching {
                        when {
                            response.isSuccessful -> {
                                attachSession(response)
                                runCatching { callback.onResponse(call, response) }
                            }
                            else -> {
                                // 400 时尝试从错误体中解析服务端返回的提示
                                val message = if (response.code() == 400) {
                                    // Any failure while reading the body or parsing the JSON falls
                                    // back to the generic status text, and so does an empty body
                                    // or a blank msg.
                                    try {
                                        val errorText = readBodyString(response)
                                        if (!errorText.isNullOrEmpty()) {
                                            val parsed = GsonUtils.getInstance().fromJson(errorText, GenericResponse::class.java)
                                            val msg = parsed.msg
                                            if (!msg.isNullOrEmpty()) msg else ErrorMessages.statusMessage(response.code())
                                        } else {
                                            ErrorMessages.statusMessage(response.code())
                                        }
                                    } catch (e: Exception) {
                                        ErrorMessages.statusMessage(response.code())
                                    }
                                } else {
                                    // Every other error code goes straight to its status text,
                                    // e.g. a 404 gives statusMessage(404).
                                    ErrorMessages.statusMessage(response.code())
                                }
                                // The HttpException is kept as the cause so the caller can still
                                // reach the status code and the raw response.
                                val error = RuntimeException(message, HttpException(response))
                                runCatching { callback.onFailure(call, error) }
                            }
                        }
                    }.onFailure { throwable ->
                        val http = unwrapHttpException(throwable)
                        // An ApiException found in the cause chain is delivered unchanged; any
                        // other throwable is wrapped with a user message.
                        if (http != null) {
                            runCatching { callback.onFailure(call, http) }
                        } else {
                            val error = RuntimeException(ErrorMessages.toUserMessage(throwable), throwable)
                            runCatching { callback.onFailure(call, error) }
                        }
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    runCatching {
                        // Transport and conversion failures follow the same rule: an ApiException
                        // within the cause chain is passed through as is.
                        val converted = unwrapHttpException(t)
                        if (converted != null) {
                            runCatching { callback.onFailure(call, converted) }
                        } else {
                            val error = if (t is ResponseDataException) {
                                RuntimeException(ErrorMessages.toUserMessage(t), t)
                            } else {
                                RuntimeException(ErrorMessages.toUserMessage(t), t)
                            }
                            runCatching { callback.onFailure(call, error) }
                        }
                    }.onFailure { e ->
                        val error = RuntimeException(ErrorMessages.toUserMessage(e), e)
                        runCatching { callback.onFailure(call, error) }
                    }
                }
            })
        }

        override fun isCanceled(): Boolean = delegate.isCanceled()

        /** Synchronous calls pass through; a successful GenericResponse still gets its session token. */
        override fun execute(): Response<T> = delegate.execute().also { if (it.isSuccessful) attachSession(it) }

        override fun isExecuted(): Boolean = delegate.isExecuted()

        override fun timeout(): Timeout = delegate.timeout()

        override fun request(): Request = delegate.request()

        private fun attachSession(response: Response<T>) {
            // Only GenericResponse bodies are stamped; other body types and null bodies are left
            // untouched. The tag comes from the raw OkHttp request behind the response, and it is
            // null when no SequenceToken tag was set.
            val body = response.body() as? GenericResponse<*> ?: return
            body.requestSession = response.raw().request.tag(SequenceToken::class.java)
        }

        // 沿 cause 链最多查找 6 层
        private fun unwrapHttpException(t: Throwable?): ApiException? {
            var e: Throwable? = t
            var depth = 0
            // Checks t and at most five of its causes, from t at depth 0 down to depth 5; an
            // ApiException nested any deeper yields null.
            while (e != null && depth < 6) {
                if (e is ApiException) return e
                e = e.cause
                depth++
            }
            return null
        }

        // 读取缓冲区副本，不消耗原始错误体
        private fun readBodyString(response: Response<*>): String? {
            val error = response.errorBody() ?: return null
            val source = error.source()
            // Requesting Long.MAX_VALUE bytes makes the source buffer the whole body. Reading from
            // a clone of that buffer leaves the buffered bytes in place for any later reader of
            // errorBody.
            source.request(Long.MAX_VALUE)
            return source.buffer.clone().readUtf8()
        }
    }
}
