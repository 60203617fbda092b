package app.net

import app.res.AppConfig

/** Retrofit 的基础地址：即 API_HOST，补齐结尾的 "/"（Retrofit 要求）。 */
object BaseUrlProvider {
    fun baseUrl(): String {
        val host = AppConfig.apiHost
        return if (host.endsWith("/")) host else "$host/"
    }
}
