/*
 * Renders a notice dialog whose HTML string is chosen by the current user's type. The dialog can
 * be closed only through its agree button, which then notifies an optional listener.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.qualedex.application.K3Application
import com.qualedex.application.R

class HtmlNoticeDialog(activity: Activity?) : Dialog(activity!!, R.style.dialog_alert), View.OnClickListener {

    private var dismissListener: View.OnClickListener? = null

    /**
     * Builds the content in the constructor, so the dialog is ready to show as soon as it exists.
     * A null activity fails at the constructor's non-null assertion.
     */
    init {
        initViews()
    }

    private fun initViews() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.html_notice_dialog)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val noticeText: TextView = requireViewById(R.id.NOTICE_TEXT)
        val type = K3Application.getInstance().userManager.userInfo.type
        // A user type of 0 selects notice_for_merchant; any other value selects notice_for_user.
        val noticeHtml = context.getString(
            if (type == 0)
                R.string.notice_for_merchant
            else
                R.string.notice_for_user
        )
        noticeText.text = Html.fromHtml(noticeHtml)

        val agreeButton: View = requireViewById(R.id.AGREE_BUTTON)
        agreeButton.setOnClickListener(this)
    }

    fun setDismissListener(listener: View.OnClickListener?) {
        dismissListener = listener
    }

    override fun onClick(view: View) {
        if (view.id == R.id.AGREE_BUTTON) {
            // Dismisses first, then passes the agree view to the listener.
            dismiss()
            dismissListener?.onClick(view)
        }
    }
}
