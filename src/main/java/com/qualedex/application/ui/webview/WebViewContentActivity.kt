/*
 * Shows an HTML string from the starting intent in a WebView, under a title that also comes from
 * the intent. initView reads both extras, sets up the action bar and the WebView, and sends image
 * requests through WebImageResourceCompat. Link taps go to an external app rather than loading in
 * place. The content is then loaded with no base URL.
 */
package com.qualedex.application.ui.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.databinding.WebViewBinding
import com.qualedex.application.R

/**
 * 加载特定内容
 */
class WebViewContentActivity(
    @LayoutRes
    private val layoutId: Int = R.layout.base_webview_activity
) : BaseWebViewActivity<WebViewBinding>() {

    companion object {
        /**
         * Extra keys for the window title and the HTML body; if either extra is missing, initView
         * uses an empty string.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CONTENT = "content"
    }

    override fun getLayoutId(): Int = layoutId

    override fun getLifecycleWebView(): WebView? = binding?.webView

    override fun initView(binding: WebViewBinding) {
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val content = intent.getStringExtra(EXTRA_CONTENT) ?: ""
        setupActionBar(true)
        findViewById<TextView>(R.id.tv_title)?.apply {
            // Clears only the start and end padding of the title view and keeps its top and bottom
            // padding.
            setPaddingRelative(0, paddingTop, 0, paddingBottom)
        }
        this.title = title

        initCommonWebSettings(binding.webView)
        // Installed before the client is set; the same helper later injects into each finished
        // page and answers every resource request.
        WebImageResourceCompat.install(binding.webView, setOf("*"))
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                WebImageResourceCompat.inject(view)
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return WebImageResourceCompat.intercept(request)
            }

            // Every navigation the page tries is handed to ACTION_VIEW. Returning true keeps the
            // WebView on the loaded content; if no app can handle the URL, a toast is shown
            // instead.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (w: ActivityNotFoundException) {
                    toast("找不到需要打开的应用")
                }
                return true
            }
        }
        binding.webView.settings.apply {
            useWideViewPort = false
            loadWithOverviewMode = false
        }
        // Null base and history URLs; the string is read as UTF-8 HTML.
        binding.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

}
