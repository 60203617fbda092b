package app.http

import okhttp3.Interceptor
import java.util.concurrent.TimeUnit

/** OkHttp 客户端配置：基础地址、超时、公共请求头与拦截器。 */
class ClientConfig private constructor(builder: Builder) {
    val baseUrl: String = builder.baseUrl
    val connectTimeoutMillis: Long = builder.connectTimeoutMillis
    val readTimeoutMillis: Long = builder.readTimeoutMillis
    val headers: Map<String, String> = LinkedHashMap(builder.headers)
    val retryOnConnectionFailure: Boolean = builder.retryOnConnectionFailure
    val interceptors: List<Interceptor> = builder.interceptors.toList()

    class Builder {
        internal var baseUrl: String = ""
        internal var connectTimeoutMillis: Long = 10_000
        internal var readTimeoutMillis: Long = 10_000
        internal val headers = LinkedHashMap<String, String>()
        internal var retryOnConnectionFailure: Boolean = true
        internal val interceptors = ArrayList<Interceptor>()

        fun baseUrl(url: String) = apply { baseUrl = url }

        fun connectTimeout(timeout: Long, unit: TimeUnit) = apply { connectTimeoutMillis = unit.toMillis(timeout) }

        fun readTimeout(timeout: Long, unit: TimeUnit) = apply { readTimeoutMillis = unit.toMillis(timeout) }

        fun addHeader(name: String, value: String) = apply { headers[name] = value }

        fun retryOnConnectionFailure(retry: Boolean) = apply { retryOnConnectionFailure = retry }

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        fun build() = ClientConfig(this)
    }
}
