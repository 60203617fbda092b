/*
 * Shows a title, message and up to two buttons, accepting text and listeners before or after its
 * views exist. Each setter stores its value in a field and also pushes it onto the view if
 * onCreate has already looked that view up. onCreate inflates R.layout.dialog_message, finds the
 * views, then applies whatever was stored. Style 2 hides the cancel button and divider, and the
 * window is always stretched to full width.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.qualedex.application.R

/**
 * The title and message constructor arguments are plain parameters, so the init block copies them
 * into the mutable fields that onCreate and setTitle read.
 */
class MessageDialog(
    context: Context,
    themeResId: Int,
    private val style: Int,
    titleText: CharSequence?,
    messageText: CharSequence?,
) : Dialog(context, themeResId) {
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var divider: View? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null

    private var cancelText: CharSequence? = null
    private var confirmText: CharSequence? = null

    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    private var titleText: CharSequence? = null
    private var messageText: CharSequence? = null

    init {
        this.titleText = titleText
        this.messageText = messageText
    }

    /**
     * Supplies R.style.dialog_theme as the theme, so callers pass only style and texts.
     */
    constructor(
        context: Context,
        style: Int,
        titleText: CharSequence?,
        messageText: CharSequence?,
    ) : this(context, R.style.dialog_theme, style, titleText, messageText)

    /**
     * The string is resolved now so onCreate can apply it later; a stored null listener makes
     * onCreate fall back to dismiss, but once the button exists a null listener is set on it
     * directly.
     */
    fun setCancelButton(textRes: Int, listener: View.OnClickListener?) {
        cancelText = context.resources.getString(textRes)
        cancelListener = listener
        cancelButton?.let {
            it.setText(textRes)
            it.setOnClickListener(listener)
        }
    }

    fun setConfirmButton(textRes: Int, listener: View.OnClickListener?) {
        confirmText = context.resources.getString(textRes)
        confirmListener = listener
        confirmButton?.let {
            it.setText(textRes)
            it.setOnClickListener(listener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back still cancels, while taps outside do not; this overrides whatever a caller set
        // before onCreate.
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        setContentView(R.layout.dialog_message)

        titleView = findViewById(R.id.TITLE_VIEW)
        messageView = findViewById(R.id.MESSAGE_VIEW)
        cancelButton = findViewById(R.id.CANCEL_BUTTON)
        divider = findViewById(R.id.DIVIDER)
        confirmButton = findViewById(R.id.CONFIRM_BUTTON)

        // A null or empty title hides the title view entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(titleText)) {
            titleView?.text = titleText
            titleView?.visibility = View.VISIBLE
        } else {
            titleView?.visibility = View.GONE
        }

        messageView?.text = messageText

        // Empty texts leave the layout's own button labels in place.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton?.text = confirmText
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton?.text = cancelText
        }

        // Without a stored listener, each button just dismisses, so neither button is ever inert.
        cancelButton?.setOnClickListener(cancelListener ?: View.OnClickListener { dismiss() })
        confirmButton?.setOnClickListener(confirmListener ?: View.OnClickListener { dismiss() })

        // Single-button style: hide the cancel button and its divider
        if (style == 2) {
            divider?.visibility = View.GONE
            cancelButton?.visibility = View.GONE
            confirmButton?.setBackgroundResource(R.drawable.dialog_button_background)
        }

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setTitle(textRes: Int) {
        val title = context.resources.getString(textRes)
        setTitle(title)
    }

    /**
     * After onCreate the view is updated and made visible whatever the text; before it, only the
     * field is stored and onCreate decides visibility.
     */
    override fun setTitle(title: CharSequence?) {
        titleText = title
        titleView?.let {
            it.text = title
            it.visibility = View.VISIBLE
        }
    }

    companion object
}
