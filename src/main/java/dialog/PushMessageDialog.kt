/*
 * Shows one push message as plain text, with a dismiss button and a detail button. showMessage
 * stores the message, sets the dismiss callback, strips HTML tags from the text and shows the
 * dialog. The detail button then marks the message read and opens either a content page or a web
 * page in the current activity before dismissing.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.merchant.AppNavigator
import app.message.migration.BrowseHistoryStore
import app.util.AppUtils
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.PushMessage

/**
 * PushMessageDialog — 推送消息弹窗，支持标记已读
 */
class PushMessageDialog(context: Context) : Dialog(context, R.style.dialog_alert), View.OnClickListener {

    private var pushMessage: PushMessage? = null
    private lateinit var messageView: TextView

    init {
        initViews()
    }

    private fun initViews() {
        val contentView = View.inflate(context, R.layout.push_message_dialog, null)

        val dismissButton: View = contentView.requireViewById(R.id.DISMISS_BUTTON)
        dismissButton.setOnClickListener(this)

        val detailButton: View = contentView.requireViewById(R.id.DETAIL_BUTTON)
        detailButton.setOnClickListener(this)

        messageView = contentView.requireViewById<TextView>(R.id.MESSAGE_TEXT)

        setContentView(contentView)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 显示推送消息弹窗
     *
     * @param pushMessage  推送消息模型
     * @param onDismiss 弹窗关闭回调
     */
    fun showMessage(pushMessage: PushMessage, onDismiss: (() -> Unit)?) {
        this.pushMessage = pushMessage
        // Replaces any earlier dismiss listener, so only the callback from the latest showMessage
        // call runs. It fires for both buttons, since each ends in dismiss.
        setOnDismissListener { onDismiss?.invoke() }
        messageView.text = AppUtils.stripHtmlTags(pushMessage.msg)
        show()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.DISMISS_BUTTON) {
            dismiss()
        } else if (v.id == R.id.DETAIL_BUTTON) {
            // With no message set, the detail button only dismisses.
            pushMessage?.let { msg ->
                // 标记该消息为已读
                BrowseHistoryStore.markRead(msg.id)

                val activity = K3Application.getInstance().currentActivity
                // 点击进入后，就显示该消息详情
                if (TextUtils.isEmpty(msg.url)) {
                    AppNavigator.openContentPage(activity, msg.title, msg.msg)
                } else {
                    AppNavigator.openWebPageWithTitle(activity, msg.title, msg.url)
                }
            }
            dismiss()
        }
    }
}
