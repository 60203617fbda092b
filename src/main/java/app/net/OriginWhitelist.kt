package app.net

import com.qualedex.application.ui.webview.WebUrlPolicy
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Allowed upload/request origins: the API host's origin (scheme, host and port) and the hosts the
 * app trusts (WebUrlPolicy: its built-in hosts and the server's domain whitelist). URLs with user
 * info or another scheme than http/https are never allowed.
 */
object OriginWhitelist {

    private fun apiOrigin(): HttpUrl? = BaseUrlProvider.baseUrl().toHttpUrlOrNull()

    fun isAllowed(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val parsed = url.trim().toHttpUrlOrNull() ?: return false
        if (parsed.username.isNotEmpty() || parsed.password.isNotEmpty()) return false
        val api = apiOrigin()
        if (api != null && parsed.scheme == api.scheme && parsed.host == api.host && parsed.port == api.port) {
            return true
        }
        return WebUrlPolicy.isTrustedOrigin(parsed.toString())
    }

    /** The URL itself when it is allowed, otherwise null. */
    fun allowedOrNull(url: String?): String? = url?.trim()?.takeIf { isAllowed(it) }

    /** Resolves a relative URL against the API host; returns the absolute URL when it is allowed. */
    fun resolve(url: String?): String? {
        val raw = url?.trim()
        if (raw.isNullOrEmpty()) return null
        val absolute = raw.toHttpUrlOrNull() ?: apiOrigin()?.resolve(raw) ?: return null
        return absolute.toString().takeIf { isAllowed(it) }
    }

    /** A server-supplied URL, checked: the resolved absolute URL or null. */
    fun validatedOrNull(url: String?): String? = resolve(url)
}
