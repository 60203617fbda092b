/*
 * Shows a full-width privacy consent dialog whose message contains a tappable policy name. Its two
 * buttons either just dismiss or dismiss and report agreement. Views are set up in onCreate, so
 * the layout and text are built on first show rather than at construction. The message joins
 * prefix, bracketed policy name and suffix resources, and a ClickableSpan over the name calls
 * onOpenPrivacy. Agreement is reported only through onAgree after dismiss, and cancel reports
 * nothing.
 */
package dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util2.ScreenUtils
import com.qualedex.application.R

class PrivacyDialog(
    context: Context,
    private val onOpenPrivacy: () -> Unit,
    private val onAgree: () -> Unit
) : Dialog(context, R.style.dialog_theme_full) {

    private fun createAgreementText(): SpannableStringBuilder {
        val policyName = context.getString(R.string.privacy_policy_name)
        // The name is wrapped in full-width title brackets, and the brackets fall inside the
        // clickable range.
        val clickableText = "《$policyName》"
        // ASCII commas in the prefix are replaced with full-width commas to match the surrounding
        // punctuation.
        val fullText = context.getString(R.string.agreement_prefix).replace(",", "，") +
                clickableText +
                context.getString(R.string.agreement_suffix)
        val span = SpannableStringBuilder(fullText)
        // Only the first occurrence is linked, and a result of -1 leaves the text with no link at
        // all.
        val startIndex = fullText.indexOf(clickableText)
        if (startIndex >= 0) {
            span.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onOpenPrivacy()
                    }

                    @SuppressLint("ResourceType")
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.link_color)
                        ds.isUnderlineText = false
                    }
                },
                startIndex,
                startIndex + clickableText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_dialog)
        // Only outside taps are blocked; cancelable is left at its default, so the back key can
        // still close the dialog without calling onAgree.
        setCanceledOnTouchOutside(false)

        val title = requireViewById<TextView>(R.id.privacyTitle)
        title.setText(R.string.privacy_title)
        title.visibility = View.VISIBLE

        val content = requireViewById<TextView>(R.id.privacyContent)
        content.text = createAgreementText()
        content.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps the TextView from painting a colored block over the link
        // when it is tapped.
        content.setHighlightColor(Color.TRANSPARENT)

        val cancel = requireViewById<TextView>(R.id.privacyCancel)
        cancel.setText(R.string.cancel_text)
        cancel.setOnClickListener { dismiss() }

        val agree = requireViewById<TextView>(R.id.privacyAgree)
        agree.setText(R.string.agree_text)
        agree.setOnClickListener {
            dismiss()
            onAgree()
        }

        // 设置Dialog的宽度
        window?.let {
            // The transparent background makes the 24dp side padding show as empty margin rather
            // than as part of the dialog frame.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.decorView.setPadding(ScreenUtils.dp2px(24f), 0, ScreenUtils.dp2px(24f), 0)
        }
    }
}
