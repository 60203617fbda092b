/*
 * Gives Activities that host a WebView shared settings, back navigation, cache cleanup and
 * teardown. Subclasses return their WebView from getLifecycleWebView, and the pause, resume and
 * destroy callbacks pass these events on to it. While that method returns null, those callbacks
 * skip the WebView.
 */
package com.qualedex.application.ui.webview

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.databinding.ViewDataBinding
import com.qualedex.application.ui.base.BaseActivity
import java.io.File
import log.Logger

/**
 * Shared WebView lifecycle and resource cleanup for Activity-hosted pages.
 *
 * T type of viewDataBinding
 */
abstract class BaseWebViewActivity<T : ViewDataBinding> : BaseActivity<T>() {

    companion object {
        private const val TAG = "BaseWebViewActivity"
    }

    /**
     * The default null makes goBackInWebView and the lifecycle callbacks do nothing to a WebView;
     * override it to return the hosted view.
     */
    protected open fun getLifecycleWebView(): WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    protected fun configureWebSettings(
        webView: WebView,
        supportFileScheme: Boolean = false,
        supportMixedContent: Boolean = false,
    ) {
        webView.settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
            javaScriptEnabled = true
            builtInZoomControls = false
            setSupportZoom(true)
            loadWithOverviewMode = true
            defaultTextEncodingName = "UTF-8"
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            blockNetworkImage = false

            // File access follows the flag, but cross-origin access from file URLs stays off
            // either way.
            allowFileAccess = supportFileScheme
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            mixedContentMode = if (supportMixedContent) {
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            } else {
                WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }

        // The image resource hook is installed only when file scheme support is on, using the
        // rules from WebUrlPolicy.
        if (supportFileScheme) {
            WebImageResourceCompat.install(webView, WebUrlPolicy.getTrustedOriginRules())
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun initCommonWebSettings(webView: WebView) {
        // This preset turns file access off and always allows mixed content.
        configureWebSettings(
            webView = webView,
            supportFileScheme = false,
            supportMixedContent = true,
        )
    }

    /**
     * Returns true only when a back step was taken, so on false the caller can fall back to its
     * own back handling.
     */
    protected fun goBackInWebView(): Boolean {
        val webView = getLifecycleWebView() ?: return false
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    protected fun clearWebViewCache() {
        // runCatching drops any exception from deleteDatabase, so the directory cleanup below
        // still runs.
        runCatching {
            deleteDatabase("webview.db")
            deleteDatabase("webviewCache.db")
        }

        val appCacheDir = File("${filesDir.absolutePath}/cache")
        val webviewCacheDir = File("${cacheDir.absolutePath}/webviewCache")

        Logger.debug(TAG, "appCacheDir path=${appCacheDir.absolutePath}")
        Logger.debug(TAG, "webviewCacheDir path=${webviewCacheDir.absolutePath}")

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir)
        }

        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir)
        }
    }

    override fun onDestroy() {
        destroyWebView(getLifecycleWebView())
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        getLifecycleWebView()?.onPause()
    }

    override fun onResume() {
        super.onResume()
        getLifecycleWebView()?.onResume()
    }

    private fun destroyWebView(webView: WebView?) {
        if (webView == null) return
        // JavaScript is switched off and the page is replaced with about:blank before destroy, so
        // the old page stops running.
        webView.settings.javaScriptEnabled = false
        webView.loadUrl("about:blank")
        webView.removeAllViews()
        webView.visibility = View.GONE
        webView.webChromeClient = null
        webView.destroy()
    }

    /**
     * Deletes depth first, children before their directory, because File.delete fails on a
     * non-empty directory. If listFiles returns null, no children are visited, and delete results
     * are ignored.
     */
    private fun deleteFile(file: File) {
        Logger.info(TAG, "delete file path=${file.absolutePath}")
        if (!file.exists()) {
            Logger.warn(TAG, "delete file no exists ${file.absolutePath}")
            return
        }
        if (file.isDirectory) {
            val files = file.listFiles()
            files?.forEach { subFile ->
                deleteFile(subFile)
            }
        }
        file.delete()
    }
}
