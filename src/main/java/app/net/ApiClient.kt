/*
 * Builds the app's API client. The base client gets AppConfig.apiHost, 30-second connect and read
 * timeouts, a form-encoded content-type header, no retry on connection failure and a
 * SignatureInterceptor. A Gson instance with custom type adapters backs Retrofit's converter.
 * Retrofit runs on a copy of the base HTTP client with UploadOriginInterceptor appended, and takes
 * its base URL from BaseUrlProvider rather than AppConfig.apiHost. createService is the only
 * public way to get Retrofit service proxies.
 */
package app.net

import app.gson.adapters.BooleanTypeAdapter
import app.gson.adapters.CollectionTypeAdapterFactory
import app.gson.adapters.DoubleTypeAdapter
import app.gson.adapters.IntegerTypeAdapter
import app.gson.adapters.LongTypeAdapter
import app.gson.adapters.SafeResponseTypeAdapterFactory
import app.gson.adapters.StringAdapter
import app.http.BaseClient
import app.http.ClientConfig
import app.net.gson.EnumAdapterFactory
import app.net.gson.ListAdapterFactory
import app.net.gson.MapAdapterFactory
import app.net.retrofit.ResultCallAdapterFactory
import app.reflect.TypeReference
import app.res.AppConfig
import app.retrofit.gson.GsonConverterFactory
import com.google.gson.GsonBuilder
import com.evrafen.basic.base.LazyValue
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/** 业务接口客户端，负责把统一拦截器与 Retrofit 服务连接起来。 */
class ApiClient : BaseClient(ClientConfig.Builder()
    .baseUrl(AppConfig.apiHost)
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .addHeader("content-type", "application/x-www-form-urlencoded;charset=utf-8")
    .retryOnConnectionFailure(false)
    .addInterceptor(SignatureInterceptor())
    .build()) {

    /** 统一配置的 Gson 实例。 */
    private val gson by lazy {
        // Although lazy, this is resolved during construction, because the retrofit initializer
        // below reads gson. The number and Boolean adapters are registered for the primitive Java
        // types. StringAdapter is registered both for String's class and for the Type taken from a
        // TypeReference.
        GsonBuilder()
            .registerTypeAdapterFactory(CollectionTypeAdapterFactory())
            .registerTypeAdapterFactory(SafeResponseTypeAdapterFactory())
            .registerTypeAdapterFactory(MapAdapterFactory())
            .registerTypeAdapterFactory(ListAdapterFactory())
            .registerTypeAdapterFactory(EnumAdapterFactory())
            .registerTypeAdapter(String::class.java, StringAdapter())
            .registerTypeAdapter(object : TypeReference<String>() {}.type, StringAdapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
            .create()
    }

    /**
     * Built eagerly with the instance. Calling newBuilder copies the base HTTP client, so
     * UploadOriginInterceptor is added after the interceptors it already has without changing the
     * base client.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .client(client.newBuilder().addInterceptor(UploadOriginInterceptor()).build())
        .addCallAdapterFactory(ResultCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(BaseUrlProvider.baseUrl())
        .build()

    /** 基于 Retrofit 创建接口代理实例。 */
    fun <T> createService(service: Class<T>): T = retrofit.create(service)

    /**
     * The companion hands the constructor reference to LazyValue and does not build a client
     * itself.
     */
    companion object : LazyValue<ApiClient>(::ApiClient)
}
