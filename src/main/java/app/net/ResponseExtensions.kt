/*
 * Turns a GenericResponse into data or an ApiException. Every public helper first calls
 * requireSuccess, which rejects a null response and any code other than 0, and then reads data or
 * msg with a fallback. The plain-function forms delegate to the extensions so Java callers can
 * pass the response as an argument.
 */
package app.net

import app.net.error.ApiException
import com.evrafen.basic.net.retrofit.GenericResponse

/** 判断响应是否成功。 */
fun GenericResponse<*>.isSuccess(): Boolean = code == 0

/** 获取响应中的非空数据，失败时抛出业务异常。 */
fun <T> GenericResponse<T>?.requireData(): T {
    // By this point the response code is 0, so a null data field throws an ApiException carrying
    // code 0 and "数据异常".
    val response = requireSuccess()
    return response.data ?: throw response.buildException("数据异常")
}

/** 获取响应中的可空数据，失败时抛出业务异常。 */
fun <T> GenericResponse<T>?.requireNullableData(): T? = requireSuccess().data

/** 获取响应中的文案数据。 */
fun GenericResponse<*>?.requireMessage(): String {
    // A success response with no msg yields "", not an exception.
    return requireSuccess().msg ?: ""
}

/** 获取响应中的字符串数据。 */
fun GenericResponse<out String?>?.requireStringData(): String = requireSuccess().data ?: ""

// The same helpers called as plain functions: requireData(response).
@JvmName("requireDataOf")
fun <T> requireData(response: GenericResponse<T>?): T = response.requireData()

/**
 * Each plain form needs its own JVM name, because it and its extension twin would otherwise
 * compile to the same static method in this file's class.
 */
@JvmName("requireNullableDataOf")
fun <T> requireNullableData(response: GenericResponse<T>?): T? = response.requireNullableData()

@JvmName("requireMessageOf")
fun requireMessage(response: GenericResponse<*>?): String = response.requireMessage()

@JvmName("requireStringDataOf")
fun requireStringData(response: GenericResponse<out String?>?): String = response.requireStringData()

/** A missing body counts as a data error; a non-success code throws with the server's message. */
private fun <T : GenericResponse<*>> T?.requireSuccess(): T {
    // A missing response has no server code, so it is reported with -1.
    if (this == null) throw ApiException(-1, "数据异常")
    if (!isSuccess()) {
        throw buildException(msg ?: "请求失败")
    }
    return this
}

/** 构建包含请求追踪信息的业务异常。 */
private fun GenericResponse<*>.buildException(message: String): ApiException {
    // The response's requestSession is copied into errorInfo so that callers catching the
    // exception can trace the request.
    return ApiException(code, message).apply {
        errorInfo = requestSession
    }
}
