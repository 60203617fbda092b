/*
 * Receives deep links and forwards them to WebViewActivity. It checks that the URI uses the app
 * scheme and the "open-url" host, that its url query parameter is a network URL, and that
 * WebUrlPolicy trusts that URL's origin. Any failed check is logged and the link is dropped.
 * onCreate finishes right after handling, whether the link was forwarded or not.
 */
package com.qualedex.application.ui.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil
import log.Logger
import app.net.UrlSigner
import app.res.AppConfig
import app.util2.ScreenUtils

class WebViewEntryActivity : Activity() {

    companion object {
        private const val TAG = "WebViewEntryActivity"
    }

    private fun handleIntent(intent: Intent?) {
        val data = intent?.data
        if (data == null) {
            Logger.warn(TAG, "${TAG}: empty intent data")
            return
        }
        if (data.host != "open-url" || data.scheme != AppConfig.scheme) {
            Logger.warn(TAG, "${TAG}: unexpected deep link host/scheme: $data")
            return
        }
        val url = data.getQueryParameter("url").orEmpty()
        if (url.isBlank() || !URLUtil.isNetworkUrl(url)) {
            Logger.warn(TAG, "${TAG}: invalid url param: $url")
            return
        }
        // The domain whitelist is loaded before the origin check runs.
        UrlSigner.loadDomainWhitelist()
        if (!WebUrlPolicy.isTrustedOrigin(url)) {
            Logger.warn(TAG, "${TAG}: rejected untrusted deep link url: $url")
            ScreenUtils.show("不支持打开该链接")
            return
        }
        val target = Intent(this, WebViewActivity::class.java).apply {
            putExtra("url", url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(target)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        // Finishing inside onCreate means this activity never stays on screen or in the back
        // stack, on every path through handleIntent.
        finish()
    }
}
