/*
 * Shows a transparent, centred loading dialog with a message, a progress bar and a check-mark
 * icon, and can play a short success sequence before closing itself. The views are inflated once
 * in init, and the same AlertDialog is reused across show calls. fadeOutProgress starts a timed
 * chain: the progress bar fades for 300 ms, then playSuccessAnimation swaps it for the scaling
 * check mark. dismissAfterDelay then closes the dialog and restores the progress bar, so the next
 * show starts in the loading state.
 */
package ui.topsnackbar

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.qualedex.application.R

class LoadingDialog(
    private val context: Context,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean,
    listener: DialogInterface.OnCancelListener?
) {
    private val dialog: AlertDialog
    private var messageView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var successIcon: ImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null)
        messageView = view.findViewById(R.id.tx_msg)
        progressBar = view.findViewById(R.id.pg_loading)
        successIcon = view.findViewById(R.id.iv_check_mark)
        dialog = AlertDialog.Builder(context, R.style.transparentDialog)
            .setView(view)
            .setCancelable(cancelable)
            .setOnCancelListener(listener)
            .create()
        // Runs after create(), so the dialog's window and attributes already exist when the first
        // show() displays it.
        DialogWindowHelper.applyCenteredLayout(dialog)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    fun isShowing(): Boolean = dialog.isShowing

    fun dismiss() {
        dialog?.dismiss()
    }

    fun fadeOutProgress() {
        if (dialog == null) return

        val progress = progressBar // 提前取出progressBar对象
        progress?.apply {
            clearAnimation()
            val fadeOut = AlphaAnimation(alpha, 0f)
            fadeOut.duration = 300
            startAnimation(fadeOut)
        }

        // Scheduled on the progress bar, so if the layout has no pg_loading view nothing is posted
        // and the dialog stays open. Timeline: fade 0-300 ms, check mark scales in over 300-600
        // ms, dismiss at 550 ms.
        progress?.postDelayed({
            playSuccessAnimation(
                this@LoadingDialog, 300L
            )
        }, 300L) // 设置300毫秒的延迟
    }

    private fun playSuccessAnimation(loadingDialog: LoadingDialog, duration: Long) {
        // 将ProgressBar设置为GONE
        loadingDialog.progressBar?.visibility = View.GONE

        // 将Icon设置为VISIBLE
        loadingDialog.successIcon?.visibility = View.VISIBLE

        // 为Icon添加一个动画效果
        loadingDialog.successIcon?.apply {
            clearAnimation()
            val scale = ScaleAnimation(
                0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            scale.duration = duration
            startAnimation(scale)
        }

        // With the 300 ms duration this fires after 250 ms, closing the dialog just before the
        // scale animation ends.
        loadingDialog.successIcon?.postDelayed({ dismissAfterDelay(loadingDialog) }, duration - 50)
    }

    private fun dismissAfterDelay(loadingDialog: LoadingDialog) {
        // 关闭对话框
        loadingDialog.dialog.dismiss()

        // 为了下一次使用，将View的状态重置
        loadingDialog.successIcon?.visibility = View.GONE
        loadingDialog.progressBar?.visibility = View.VISIBLE
    }

    fun show() {
        dialog?.show()
    }

    fun setMessage(sequence: CharSequence?) {
        // The !! throws if the layout lacks tx_msg. Null or empty text hides the message view, and
        // the dialog is shown either way.
        messageView!!.text = sequence
        messageView!!.visibility = if (TextUtils.isEmpty(sequence)) View.GONE else View.VISIBLE
        show()
    }
}
