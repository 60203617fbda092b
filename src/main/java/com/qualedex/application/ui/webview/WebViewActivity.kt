package com.qualedex.application.ui.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.databinding.WebPageBinding
import app.merchant.AppNavigator
import app.res.AppConfig
import app.util.PhotoPickerHelper
import app.viewmodel.WebViewViewModel
import com.king.zxing.CameraScan
import com.qualedex.application.R
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import log.Logger
import org.json.JSONObject

/**
 * 内置浏览器。
 *
 * Extras: "url" (the page), "title" (shown until the page names itself), "refresh" (pull to
 * reload), "hide_titlebar" (page draws its own bar). The url is loaded as given: its opener
 * (AppNavigator.openUrl) has signed it once; the native bridge ([JsBridgeInterface]) answers only
 * trusted origins.
 */
class WebViewActivity : BaseWebViewActivity<WebPageBinding>(), JsListener {

    companion object {
        private const val TAG = "WebViewActivity"
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_REFRESH = "refresh"
        const val EXTRA_HIDE_TITLEBAR = "hide_titlebar"
        private const val MAX_TITLE_LENGTH = 20
    }

    private val viewModel by lazy { createOwnerViewModel(WebViewViewModel::class.java) }
    private var bridge: JsBridgeInterface? = null
    private var entryUrl: String = ""
    private var entryTitle: String? = null
    private val titleState = WebPageTitleState(MAX_TITLE_LENGTH)
    private var pendingPhotoCallback: JsUploadImageTakeResultCallback? = null

    private val photoPicker = PhotoPickerHelper.createMultiPicker(this, 9) { uris -> onPhotosPicked(uris) }

    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val code = if (result.resultCode == Activity.RESULT_OK) CameraScan.parseScanResult(result.data) else null
            if (code.isNullOrEmpty()) {
                bridge?.qrCodeScanFailureCallback("cancel")
            } else {
                bridge?.qrCodeScanSuccessCallback(code)
            }
        }

    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun getLifecycleWebView(): WebView? = binding?.webView

    override fun initView(binding: WebPageBinding) {
        entryUrl = intent.getStringExtra(EXTRA_URL).orEmpty()
        // Some callers put a string resource id instead of a text.
        entryTitle = intent.getStringExtra(EXTRA_TITLE)
            ?: intent.getIntExtra(EXTRA_TITLE, 0).takeIf { it != 0 }?.let { getString(it) }
        val refresh = intent.getBooleanExtra(EXTRA_REFRESH, false)
        val hideTitleBar = intent.getBooleanExtra(EXTRA_HIDE_TITLEBAR, false)

        binding.webLayout.visibility = if (hideTitleBar) View.GONE else View.VISIBLE
        binding.webLayout.setLeftButton { onBack() }
        binding.webLayout.setLeftButton2 { finish() }
        binding.webLayout.hideLeft2Image()
        showTitle(entryTitle)

        binding.refreshLayout.isEnabled = refresh
        binding.refreshLayout.setOnRefreshListener {
            binding.webView.reload()
        }

        val webView = binding.webView
        initCommonWebSettings(webView)
        webView.setOnLongClickListener(WebViewImageSaveHandler(this))
        installBridge(webView)
        webView.webViewClient = PageClient()
        webView.webChromeClient = ChromeClient()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack()
        })

        if (entryUrl.isBlank() || !WebUrlPolicy.isWebPageUrl(entryUrl)) {
            Logger.warn(TAG, "invalid url: $entryUrl")
            toast("链接无效")
            finish()
            return
        }
        titleState.rememberEntryTitle(entryUrl, entryTitle)
        webView.loadUrl(entryUrl)
    }

    private fun installBridge(webView: WebView) {
        val jsBridge = JsBridgeInterface(webView, viewModel)
        jsBridge.setJsListener(this)
        bridge = jsBridge
        val listenerSupported = runCatching {
            WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)
        }.getOrDefault(false)
        if (listenerSupported) {
            // Only trusted origins get the injected object; isMainFrame keeps iframes out.
            WebViewCompat.addWebMessageListener(
                webView,
                AppConfig.jsBridgeObjectName,
                WebUrlPolicy.getTrustedOriginRules()
            ) { _, message, _, isMainFrame, replyProxy ->
                val data = message.data
                if (isMainFrame && data != null) {
                    jsBridge.handleMessage(data, replyProxy)
                }
            }
        } else {
            // Older WebViews: a transport object plus a per-document bootstrap, see
            // LegacyBridgeDocumentState.
            webView.addJavascriptInterface(jsBridge, LegacyBridgeDocumentState.TRANSPORT_NAME)
        }
    }

    /**
     * Page-side shim for the legacy transport: window[bridge].callHandler(message) goes through
     * AndroidNative.callHandler.
     */
    private fun legacyBridgeScript(): String {
        val name = JSONObject.quote(AppConfig.jsBridgeObjectName)
        return "var bridge = window[$name] || (window[$name] = {});" +
            "if (typeof bridge.callHandler !== 'function') {" +
            "bridge.callHandler = function (message) {" +
            "window.AndroidNative.callHandler(typeof message === 'string' ? message : JSON.stringify(message));" +
            "};}"
    }

    private fun onBack() {
        if (!goBackInWebView()) {
            finish()
        }
    }

    private fun showTitle(title: String?) {
        val text = title.orEmpty()
        binding?.webLayout?.setTitle(text)
        this.title = text
    }

    override fun openQRCodeScan() {
        checkRequestCameraPermissions {
            scanLauncher.launch(Intent(this, QRCodeScanActivity::class.java))
        }
    }

    override fun takePhoto(count: String, sizeType: String, sourceType: String, callback: JsUploadImageTakeResultCallback) {
        pendingPhotoCallback = callback
        photoPicker.selectMaxItems(count.toIntOrNull() ?: 1, true)
    }

    private fun onPhotosPicked(uris: List<Uri>) {
        val callback = pendingPhotoCallback ?: return
        pendingPhotoCallback = null
        if (uris.isEmpty()) {
            callback.onFailure("cancel")
            return
        }
        val paths = runCatching { uris.map { viewModel.copyImageToTemp(this, it) } }
        paths.onSuccess { callback.onSuccess(it) }
            .onFailure { callback.onFailure(it.message ?: "图片读取失败") }
    }

    override fun onDestroy() {
        viewModel.cancelAll()
        bridge?.setJsListener(null)
        super.onDestroy()
    }

    private inner class PageClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            bridge?.onPageStarted()
            binding?.progressBar?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            binding?.refreshLayout?.isRefreshing = false
            binding?.progressBar?.visibility = View.GONE
            val jsBridge = bridge
            if (jsBridge != null && WebUrlPolicy.isTrustedOrigin(url) &&
                !runCatching { WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER) }.getOrDefault(false)
            ) {
                view.evaluateJavascript(jsBridge.legacyBootstrap(legacyBridgeScript()), null)
            }
            if (url != null) {
                titleState.restore(url, view.title, entryTitle)?.let { showTitle(it) }
            }
            binding?.webLayout?.let { if (view.canGoBack()) it.showLeft2Image() else it.hideLeft2Image() }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val scheme = uri.scheme?.lowercase()
            if (scheme == "http" || scheme == "https") {
                return false
            }
            if (!AppConfig.scheme.isNullOrEmpty() && scheme == AppConfig.scheme) {
                AppNavigator.openUri(this@WebViewActivity, uri)
                return true
            }
            // tel:, mailto:, other apps' schemes: hand over to the system.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                Logger.warn(TAG, "no app for $uri")
            }
            return true
        }
    }

    private inner class ChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            binding?.progressBar?.let {
                it.progress = newProgress
                it.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            if (titleState.rememberPageTitle(view.url, title)) {
                showTitle(title)
            }
        }
    }
}
