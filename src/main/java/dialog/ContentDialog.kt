/*
 * Shows a cancelable dialog with fixed HTML content and close and confirm buttons, and only
 * confirm reports back through a listener. Construction inflates and wraps the layout, sizes it to
 * the screen height, and wires both buttons to onClick. Each onStart redoes the dialog setup and
 * posts a resize to the laid-out window height.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import com.qualedex.application.R

class ContentDialog(activity: Activity?) : Dialog(activity!!, R.style.dialog_theme), OnClickListener {

    private var confirmListener: OnClickListener? = null
    private lateinit var contentView: View

    init {
        initView()
    }

    private fun initView() {
        // The back key may cancel the dialog but an outside tap cannot, and cancelling with the
        // back key calls no listener.
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        contentView = layoutInflater.inflate(R.layout.content_dialog, null)
        setContentView(DialogUtils.wrapContent(this, contentView, false))

        DialogUtils.initDialog(this)
        DialogUtils.setContentHeight(contentView, context.resources.displayMetrics.heightPixels)

        requireViewById<TextView>(R.id.contentText).setText(Html.fromHtml(context.getString(R.string.content_html)))
        requireViewById<View>(R.id.closeButton).setOnClickListener(this)
        requireViewById<View>(R.id.confirmButton).setOnClickListener(this)
    }

    private fun refreshHeight() {
        if (isShowing) {
            val height = window?.decorView?.height ?: 0
            // A decor height of zero means the dialog is not laid out yet, so the screen height is
            // used instead.
            DialogUtils.setContentHeight(contentView, if (height > 0) height else context.resources.displayMetrics.heightPixels)
        }
    }

    fun setOnConfirmListener(listener: OnClickListener?) {
        this.confirmListener = listener
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.closeButton) {
            dismiss()
        } else if (id == R.id.confirmButton) {
            dismiss()
            confirmListener?.onClick(v)
        }
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.initDialog(this)
        contentView.post { this.refreshHeight() }
    }
}
