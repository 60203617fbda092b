package app.net

import app.net.error.ApiException
import com.evrafen.basic.net.retrofit.GenericResponse

/** 判断响应是否成功。 */
fun GenericResponse<*>.isSuccess(): Boolean = code == 0

/** 获取响应中的非空数据，失败时抛出业务异常。 */
fun <T> GenericResponse<T>.requireData(): T {
    // Every require helper checks the code first, so a non-zero code throws even when data is
    // present.
    if (!isSuccess()) {
        throw buildException(msg ?: "请求失败")
    }
    // A success with null data is treated as an error, not returned as null.
    return data ?: throw buildException("数据异常")
}

/** 获取响应中的可空数据，失败时抛出业务异常。 */
fun <T> GenericResponse<T>.requireNullableData(): T? {
    if (!isSuccess()) {
        throw buildException(msg ?: "请求失败")
    }
    return data
}

/** 获取响应中的文案数据。 */
fun GenericResponse<*>.requireMessage(): String {
    if (!isSuccess()) {
        throw buildException(msg ?: "请求失败")
    }
    // Returns an empty string when a successful response carries no message.
    return msg ?: ""
}

/** 获取响应中的字符串数据。 */
fun GenericResponse<String>.requireStringData(): String {
    if (!isSuccess()) {
        throw buildException(msg ?: "请求失败")
    }
    return data ?: ""
}

/** 构建包含请求追踪信息的业务异常。 */
private fun GenericResponse<*>.buildException(message: String): ApiException {
    // The request session is attached so the thrown error can be traced back to its request.
    return ApiException(code, message).apply {
        setErrorInfo(requestSession)
    }
}
