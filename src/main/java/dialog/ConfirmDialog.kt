/*
 * Builds a two-button confirm or alert dialog on a view binding: the title goes to subtitleText,
 * the message to titleText, the positive action to firstButton and the negative action to
 * secondButton. Values can be set before or after creation, because each setter stores the value
 * and also writes it to the bound view, and bindViews reapplies the stored values in onCreate. A
 * button with no stored listener falls back to dismissing the dialog, and the alert type hides the
 * positive button.
 */
package dialog

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import app.databinding.ButtonPanelBinding
import com.qualedex.application.R

class ConfirmDialog : BindingDialog<ButtonPanelBinding> {

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeListener: View.OnClickListener? = null
    private var positiveListener: View.OnClickListener? = null
    private var type = 0

    companion object {
        /**
         * When type equals this value, bindViews hides firstButton and leaves only the negative
         * button; any other type shows both buttons.
         */
        const val DIALOG_TYPE_ALERT = 0x02
    }

    //---------------
    // constructor
    //--------------------

    constructor(context: Context?, type: Int) : super(context!!, R.style.dialog_alert) {
        // A null context fails here with a NullPointerException. Title and message stay null, so
        // the subtitle is hidden unless setTitle is called first.
        this.type = type
    }

    /**
     * Passes R.style.dialog_alert as the theme to the five-argument constructor.
     */
    constructor(context: Context, type: Int, title: CharSequence?, message: CharSequence?) :
            this(context, R.style.dialog_alert, type, title, message)

    constructor(context: Context, theme: Int, type: Int, title: CharSequence?, message: CharSequence?) :
            super(context, theme) {
        this.type = type
        this.title = title
        this.message = message
    }

    //---------------
    // override
    //--------------------

    protected override fun bindViews() {
        // An empty or null title hides the subtitle row instead of leaving blank space.
        if (!TextUtils.isEmpty(title)) {
            binding.subtitleText.text = title
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.subtitleText.visibility = View.GONE
        }
        binding.titleText.text = message

        // Empty button texts leave whatever text the layout defines.
        if (!TextUtils.isEmpty(negativeText)) {
            binding.secondButton.text = negativeText
        }
        if (!TextUtils.isEmpty(positiveText)) {
            binding.firstButton.text = positiveText
        }

        // Without a stored listener, the button just dismisses. A listener given later through a
        // setter replaces this on the live view.
        if (positiveListener != null) {
            binding.firstButton.setOnClickListener(positiveListener)
        } else {
            binding.firstButton.setOnClickListener { dismiss() }
        }
        if (negativeListener != null) {
            binding.secondButton.setOnClickListener(negativeListener)
        } else {
            binding.secondButton.setOnClickListener { dismiss() }
        }

        // Runs last, so the alert type hides firstButton whatever text and listener were applied
        // above.
        if (type == DIALOG_TYPE_ALERT) {
            binding.firstButton.visibility = View.GONE
        }
    }

    protected override fun createBinding(): ButtonPanelBinding {
        // Called from the BindingDialog constructor, so the binding exists before any setter can
        // use it.
        return ButtonPanelBinding.inflate(layoutInflater)
    }

    //---------------
    // public method
    //--------------------

    fun setMessage(message: SpannableString?) {
        this.message = message
        if (binding.titleText != null) {
            binding.titleText.text = message
        }
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
        if (binding.titleText != null) {
            binding.titleText.text = message
        }
    }


    fun setPositiveButton(textId: Int, listener: View.OnClickListener?) {
        // The resolved string is stored so that bindViews reapplies the same text in a later
        // onCreate.
        this.positiveText = context.resources.getString(textId)
        this.positiveListener = listener
        if (binding.firstButton != null) {
            binding.firstButton.setText(textId)
            binding.firstButton.setOnClickListener(listener)
        }
    }

    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?) {
        this.positiveText = text
        this.positiveListener = listener
        if (binding.firstButton != null) {
            binding.firstButton.text = text
            binding.firstButton.setOnClickListener(listener)
        }
    }

    fun setNegativeButton(textId: Int, listener: View.OnClickListener?) {
        this.negativeText = context.resources.getString(textId)
        this.negativeListener = listener
        if (binding.secondButton != null) {
            binding.secondButton.setText(textId)
            binding.secondButton.setOnClickListener(listener)
        }
    }

    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?) {
        this.negativeText = text
        this.negativeListener = listener
        if (binding.secondButton != null) {
            binding.secondButton.text = text
            binding.secondButton.setOnClickListener(listener)
        }
    }

    override fun setTitle(titleId: Int) {
        // Resolves the resource and routes through the CharSequence overload, so both paths store
        // the title the same way.
        setTitle(context.resources.getString(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        // Unlike bindViews, this always shows the subtitle, even for an empty title.
        this.title = title
        if (binding.subtitleText != null) {
            binding.subtitleText.text = title
            binding.subtitleText.visibility = View.VISIBLE
        }
    }
}
