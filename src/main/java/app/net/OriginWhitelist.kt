package app.net

import com.qualedex.application.ui.webview.WebUrlPolicy

/**
 * Upload targets must be on a trusted origin (WebUrlPolicy's trusted hosts and the domain
 * whitelist, default web port): signed multipart requests and image uploads go nowhere else.
 */
object OriginWhitelist {

    @JvmStatic
    fun isAllowed(url: String?): Boolean = WebUrlPolicy.isTrustedOrigin(url?.trim())

    /** The trimmed URL when it is allowed, otherwise null. */
    @JvmStatic
    fun allowedOrNull(url: String?): String? = url?.trim()?.takeIf { isAllowed(it) }
}
