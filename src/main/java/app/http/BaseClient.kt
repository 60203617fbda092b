package app.http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the shared OkHttpClient from a [ClientConfig]. The configured headers are added first
 * (where the request does not set them itself), then the configured interceptors run in order.
 */
open class BaseClient(val config: ClientConfig) {

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)
        .readTimeout(config.readTimeoutMillis, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(config.retryOnConnectionFailure)
        .addInterceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            for ((name, value) in config.headers) {
                if (request.header(name) == null) builder.header(name, value)
            }
            chain.proceed(builder.build())
        }
        .apply { config.interceptors.forEach { addInterceptor(it) } }
        .build()
}
