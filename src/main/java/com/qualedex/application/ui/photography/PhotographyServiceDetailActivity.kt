/*
 * Shows one photography service: the service id and an optional Photography parcelable come from
 * the launching intent, and an empty id ends the screen. A service detail request goes to
 * PhotographyViewModel. Its result fills the WebView description, footer and price, and fetches
 * the photographer when the intent had none. Photographer data fills the title and avatar. Sharing
 * needs both objects loaded. WebView pause, resume and teardown follow the activity lifecycle.
 */
package com.qualedex.application.ui.photography

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.IntentCompat
import app.config.UrlConstants
import app.merchant.AppNavigator
import app.databinding.ProfileBindingBase
import app.util.AppUtils
import app.viewmodel.PhotographyViewModel
import com.qualedex.application.R
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService
import com.qualedex.application.ui.base.BaseActivity
import dialog.ShareDialog
import com.bumptech.glide.request.RequestOptions
import ui.topsnackbar.ImageLoader
import log.Logger

/**
 * The layout id comes from the constructor with a default, and getLayoutId returns it unchanged.
 */
class PhotographyServiceDetailActivity(
    private val layoutId: Int = R.layout.activity_photography_service,
) : BaseActivity<ProfileBindingBase>() {
    override fun getLayoutId(): Int = layoutId

    private val viewModel by lazy { createOwnerViewModel(PhotographyViewModel::class.java) }

    /**
     * One client per activity keeps every link navigation inside this screen's WebView.
     */
    private val webClient = LoggingWebViewClient()

    /**
     * Filled either from the intent or later by photographyLiveData; null until one of them
     * supplies it.
     */
    private var photography: Photography? = null
    /**
     * Set only by the serviceDetailResult observer, so it stays null until the request succeeds.
     */
    private var service: PhotographyService? = null
    private var serviceId: String = ""

    override fun initView(binding: ProfileBindingBase) {
        photography = intent?.let { IntentCompat.getParcelableExtra(it, "photography", Photography::class.java) }
        serviceId = intent?.getStringExtra("PHOTOGRAPHY_SERVICE_ID").orEmpty()
        // A missing or empty id shows an error toast and finishes before any view setup or request
        // runs.
        if (serviceId.isEmpty()) {
            toast("摄影服务信息异常")
            finish()
            return
        }

        // Listeners and observers are wired before the request at the end, and the intent's
        // photographer data is shown at once without waiting for the network.
        configureSafeArea(binding.root, binding.headerLayout)
        setToolbarListener(binding)
        setupWebView(binding)
        setClickListeners(binding)
        observeViewModel()
        bindPhotographyInfo()

        viewModel.requestPhotographyServiceDetailIfNeeded(serviceId)
    }

    override fun applyDefaultStatusBarIconAppearance() {
        applySemanticSystemBars()
    }

    private fun setClickListeners(binding: ProfileBindingBase) {
        binding.firstImage.setOnClickListener {
            showShareDialog()
        }
        binding.secondImage.setOnClickListener {
            photography?.let {
                // Any exception from the dialog is swallowed. Phones are comma separated:
                // "123,456" gives two numbers, and a null phone gives one empty entry.
                runCatching {
                    AppUtils.showContactMerchantDialog(
                        getActivity(),
                        (it.phone.orEmpty()).split(",").toTypedArray(), null
                    )
                }
            }
        }
        binding.thirdImage.setOnClickListener {
            // Does nothing when the photographer has no qq value.
            photography?.qq?.let { AppUtils.openQqChat(getActivity(), it) }
        }
    }

    private fun setToolbarListener(binding: ProfileBindingBase) {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupWebView(binding: ProfileBindingBase) {
        binding.webView.webViewClient = webClient
        binding.webView.settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }

    private fun bindPhotographyInfo() {
        // Skipped silently while no photographer data exists or the binding is gone.
        val value = photography ?: return
        val binding = binding ?: return
        binding.titleText.text = value.title.orEmpty()
        val options =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
        ImageLoader.load(this, binding.circleAvatar, value.avatar.orEmpty(), options)
    }

    private fun bindServiceInfo(service: PhotographyService) {
        val binding = binding ?: return

        // The description page is addressed by the service id; a null id becomes an empty
        // parameter.
        val url = AppNavigator.buildParamUrl(
            UrlConstants.productDescriptionUrl,
            hashMapOf("id" to service.id.orEmpty()),
        )
        binding.webView.loadUrl(url)

        // Joins brand and article number with "&"; a null brand and article "A1" give "&A1".
        binding.footerText.text = service.brand.orEmpty() + "&" + service.article_number.orEmpty()
        // Only the exact string "0" shows the negotiable label. Any other value, null included, is
        // formatted as a currency span, so null gives "￥" alone.
        binding.subtitleText.text =
            if (service.price == "0") "面议" else AppUtils.makeSmallCurrencySpan(
                "￥${service.price.orEmpty()}"
            )

    }

    private fun observeViewModel() {
        viewModel.messages.observe(this) { message ->
            message?.text?.let { toast(it) }
        }
        viewModel.serviceDetailResult.observe(this) { detail ->
            service = detail
            // The photographer is fetched by the service's uid only when the intent did not carry
            // one.
            if (photography == null) {
                viewModel.requestPhotographyDetailIfNeeded(detail.uid.orEmpty())
            }
            bindServiceInfo(detail)
        }

        viewModel.photographyLiveData.observe(this) { detail ->
            photography = detail
            bindPhotographyInfo()
        }
        // Only errors from the two detail requests are toasted; other error types are ignored.
        viewModel.message.observe(this) { error ->
            when (error.type) {
                "photography_service_detail",
                "photography_detail",
                    -> toast(error.msg)

                else -> {}
            }
        }
    }

    private fun showShareDialog() {
        val photographyInfo = photography
        val serviceInfo = service
        // Until both details have loaded, tapping share does nothing.
        if (photographyInfo == null || serviceInfo == null) {
            return
        }

        // The title takes the brand from the photographer, while the footer takes it from the
        // service.
        val title = (photographyInfo.brand.orEmpty() + "&" + serviceInfo.article_number.orEmpty())
        val content = serviceInfo.characters.orEmpty()
        val shareUrl = serviceInfo.link.orEmpty()
        val image = serviceInfo.index_image
        val shareDialog = ShareDialog(
            getActivity(),
            title,
            content,
            shareUrl,
            image.orEmpty(),
            null,
        )
        shareDialog.show()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onDestroy() {
        val binding = binding
        // JavaScript is disabled and a blank page is loaded so the page stops working before the
        // view is detached and destroyed. This happens ahead of super.onDestroy.
        binding?.webView?.apply {
            settings.javaScriptEnabled = false
            loadUrl("about:blank")
            removeAllViews()
            visibility = View.GONE
            webChromeClient = null
            destroy()
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    private class LoggingWebViewClient : WebViewClient() {
        /**
         * Always returns true and reloads non-empty URLs in the same view, so no external browser
         * opens. Empty URLs are dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.d("PhotographyServiceDetail", "shouldOverrideUrlLoading url=$url")
            // 不新开系统浏览器，直接在本 WebView 继续加载。
            if (!url.isNullOrEmpty()) {
                view?.loadUrl(url)
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger.d("PhotographyServiceDetail", "onPageStarted")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger.d("PhotographyServiceDetail", "onPageFinished")
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            Logger.d("PhotographyServiceDetail", "onLoadResource url=$url")
            super.onLoadResource(view, url)
        }

        /**
         * Only logs the failure and does not call super.
         */
        override fun onReceivedError(
            view: WebView?, errorCode: Int, description: String?, failingUrl: String?
        ) {
            Logger.d("PhotographyServiceDetail", "onReceivedError")
        }

    }

    companion object
}
