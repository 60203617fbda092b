/*
 * Shows a share sheet with four platform buttons and a cancel button. The share content and result
 * listener come from the six-argument constructor, or from setTitle for the title. A platform tap
 * logs an analytics event and passes that content, together with the platform's name, to
 * ShareHelper. Every click, cancel included, ends by dismissing the dialog.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import app.util.AnalyticsUtils
import app.util.ShareHelper
import cn.sharesdk.framework.PlatformActionListener
import com.qualedex.application.R

class ShareDialog(context: Activity) : Dialog(context, R.style.dialog_default), View.OnClickListener {

    private val activity: Activity = context
    private var title: String? = null
    private var text: String? = null
    private var url: String? = null
    private var imagePath: String? = null
    private var listener: PlatformActionListener? = null

    constructor(
        activity: Activity,
        title: String?, text: String?, url: String?, imagePath: String?,
        listener: PlatformActionListener?
    ) : this(activity) {
        // The primary constructor, including initViews, runs before these assignments; the fields
        // are read only when a button is clicked.
        this.title = title
        this.text = text
        this.url = url
        this.imagePath = imagePath
        this.listener = listener
    }

    init {
        initViews()
    }

    private fun initViews() {
        setCanceledOnTouchOutside(true)
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = layoutInflater.inflate(R.layout.dialog_share, null)
        setContentView(DialogHelper.wrapContent(this, view, true))
        requireViewById<View>(R.id.WECHAT_BUTTON).setOnClickListener(this)
        requireViewById<View>(R.id.MOMENTS_BUTTON).setOnClickListener(this)
        requireViewById<View>(R.id.QQ_BUTTON).setOnClickListener(this)
        requireViewById<View>(R.id.QZONE_BUTTON).setOnClickListener(this)
        requireViewById<View>(R.id.SHARE_CANCEL_BUTTON).setOnClickListener(this)
        DialogHelper.applyWindowStyle(this)
    }

    override fun onStart() {
        super.onStart()
        // The window style is applied again on each start, in addition to the call made at
        // construction.
        DialogHelper.applyWindowStyle(this)
    }

    /**
     * Stores the share title and does not call the Dialog implementation; a null argument clears
     * the title.
     */
    override fun setTitle(titleId: CharSequence?) {
        title = titleId?.toString()
    }

    override fun onClick(v: View) {
        // The four platform branches differ only in their analytics call and platform name. The
        // cancel button matches no branch and goes straight to dismiss.
        when (v.id) {
            R.id.WECHAT_BUTTON -> {
                AnalyticsUtils.onEventWithLabel(context, "share-WeChat", "发布到微信好友")
                ShareHelper.showShareDialog(
                    activity,
                    ShareHelper.wechatName,
                    false,
                    title,
                    text,
                    url,
                    imagePath,
                    listener
                )
            }

            R.id.MOMENTS_BUTTON -> {
                AnalyticsUtils.onEventWithLabel(context, "share-WeChat", "发布到微信朋友圈")
                ShareHelper.showShareDialog(
                    activity,
                    ShareHelper.wechatMomentsName,
                    false,
                    title,
                    text,
                    url,
                    imagePath,
                    listener
                )
            }

            R.id.QQ_BUTTON -> {
                AnalyticsUtils.onEventWithLabel(context, "share-QQ", "发布到QQ好友")
                ShareHelper.showShareDialog(
                    activity,
                    ShareHelper.qqName,
                    false,
                    title,
                    text,
                    url,
                    imagePath,
                    listener
                )
            }

            R.id.QZONE_BUTTON -> {
                AnalyticsUtils.onShareEvent(context, "share-QQ", "发布到QQ空间")
                ShareHelper.showShareDialog(
                    activity,
                    ShareHelper.qzoneName,
                    false,
                    title,
                    text,
                    url,
                    imagePath,
                    listener
                )
            }
        }

        // Runs after any share call has started, so the sheet closes whichever button was pressed.
        this.dismiss()
    }
}
