/*
 * Shows a non-cancelable agreement dialog with an HTML body whose links open inside the app. Its
 * buttons open pages, start a service chat, or dismiss and report the user's choice. Construction
 * inflates the layout, rewrites every URLSpan in the body into an in-app span, and wires six
 * buttons to the single onClick dispatcher. Callers register confirm and cancel listeners, which
 * run only after dismiss(). Each onStart reapplies the dialog setup and, after layout via post,
 * resizes the content to the window's measured height.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import app.config.UrlConstants
import app.merchant.AppNavigator
import app.res.AppConfig
import com.qualedex.application.K3Application
import com.qualedex.application.R

class AgreementDialog(context: Activity) : Dialog(context, R.style.dialog_theme), OnClickListener {

    /**
     * Stored until the matching button is tapped; a null listener means that button only dismisses
     * the dialog.
     */
    private var confirmListener: OnClickListener? = null
    private var cancelListener: OnClickListener? = null
    /**
     * Assigned in initView during construction, so refreshHeight and onStart can read it without a
     * check.
     */
    private lateinit var contentView: View

    init {
        initView()
    }

    private fun initView() {
        // Neither the back key nor an outside tap can close the dialog, so the close and confirm
        // buttons are the only exits.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        contentView = layoutInflater.inflate(R.layout.agreement_dialog, null)
        setContentView(DialogUtils.wrapContent(this, contentView, false))

        DialogUtils.initDialog(this)
        // Screen height is used here because the dialog has not been laid out yet, so there is no
        // decor height to measure.
        DialogUtils.setContentHeight(contentView, context.resources.displayMetrics.heightPixels)

        val textView = requireViewById<TextView>(R.id.contentText)
        // Both URLs are filled in as format arguments of the resource before Html.fromHtml turns
        // its anchors into URLSpan objects.
        val spannableBuilder = SpannableStringBuilder(Html.fromHtml(textView.context.getString(R.string.agreement_html, UrlConstants.agreementUrl, AppConfig.webPrivacyAgreement)))
        // 替换文本中的链接，使其在应用内打开
        val urlSpans = spannableBuilder.getSpans(0, spannableBuilder.length, URLSpan::class.java)
        // Each span is replaced over the same start, end and flags, so the same text stays linked,
        // but taps go through InAppUrlSpan instead of the default URLSpan handling.
        for (urlSpan in urlSpans) {
            val start = spannableBuilder.getSpanStart(urlSpan)
            val end = spannableBuilder.getSpanEnd(urlSpan)
            val flags = spannableBuilder.getSpanFlags(urlSpan)
            spannableBuilder.removeSpan(urlSpan)
            val url = urlSpan.url
            spannableBuilder.setSpan(InAppUrlSpan(url), start, end, flags)
        }
        textView.text = spannableBuilder
        // Without LinkMovementMethod the spans would still be drawn, but taps would never reach
        // their onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()

        requireViewById<View>(R.id.merchantAgreement).setOnClickListener(this)
        requireViewById<View>(R.id.privacyAgreement).setOnClickListener(this)
        requireViewById<View>(R.id.supplierRegister).setOnClickListener(this)
        requireViewById<View>(R.id.sellerRegister).setOnClickListener(this)
        requireViewById<View>(R.id.closeButton).setOnClickListener(this)
        requireViewById<View>(R.id.confirmButton).setOnClickListener(this)
    }

    private fun refreshHeight() {
        if (isShowing) {
            // Decor height is 0 before layout, and that case falls back to screen height; for
            // example, a decor height of 0 on a 2400px screen passes 2400.
            val height = window?.decorView?.height ?: 0
            DialogUtils.setContentHeight(
                contentView,
                if (height > 0) height else context.resources.displayMetrics.heightPixels
            )
        }
    }

    fun setOnConfirmListener(listener: OnClickListener?) {
        this.confirmListener = listener
    }

    fun setOnCancelListener(listener: OnClickListener?) {
        this.cancelListener = listener
    }

    /**
     * Every navigation target is opened from the application's current activity rather than from
     * this dialog's context.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.merchantAgreement -> {
                AppNavigator.openUrl(K3Application.getInstance().currentActivity, AppConfig.webMerchantRegisterAgreement)
            }
            R.id.privacyAgreement -> {
                AppNavigator.openUrl(K3Application.getInstance().currentActivity, AppConfig.webPrivacyAgreement)
            }
            R.id.supplierRegister -> {
                AppNavigator.openServiceChat(K3Application.getInstance().currentActivity, "supplier")
            }
            R.id.sellerRegister -> {

                AppNavigator.openServiceChat(K3Application.getInstance().currentActivity, "seller")
            }
            R.id.closeButton -> {
                // Close and confirm both dismiss first, then call their listener with the tapped
                // view.
                dismiss()
                cancelListener?.onClick(v)
            }
            R.id.confirmButton -> {
                dismiss()
                confirmListener?.onClick(v)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.initDialog(this)
        // post defers the refresh until after layout, when the decor view can report a real
        // height.
        contentView.post { this.refreshHeight() }
    }

    /**
     * Overrides the URL click so that the link opens through AppNavigator in the current activity.
     */
    private class InAppUrlSpan(url: String?) : URLSpan(url) {
        override fun onClick(widget: View) {
            AppNavigator.openUrl(K3Application.getInstance().currentActivity, url)
        }
    }
}
