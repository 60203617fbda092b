/*
 * Builds confirm, single-button and message dialogs for Android callers, each marked @JvmStatic so
 * Java can call it without an instance. Public factories turn resource ids into strings where
 * needed, then fill a MessageDialog or ConfirmDialog, either directly or through the private
 * buildDialog. Every button listener passes through wrapClickListener, so the dialog is dismissed
 * before the caller's listener runs. A null context fails fast in requireContext with
 * IllegalArgumentException. wrapContent and applyWindowStyle only forward to DialogUtils.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View

object DialogHelper {

    @JvmStatic
    fun newConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveRes: Int,
        positiveListener: View.OnClickListener?,
        negativeRes: Int,
        negativeListener: View.OnClickListener?,
    ): Dialog {
        // Style 1 keeps both buttons, since MessageDialog hides its cancel button only for style
        // 2; the theme comes from MessageDialog's secondary constructor.
        val dialog = MessageDialog(requireContext(context), 1, title, message)
        dialog.setCanceledOnTouchOutside(false)
        // The negative listener goes to the cancel button and the positive one to confirm;
        // MessageDialog stores both, so this works before the dialog is shown.
        dialog.setCancelButton(negativeRes, wrapClickListener(dialog, negativeListener))
        dialog.setConfirmButton(positiveRes, wrapClickListener(dialog, positiveListener))
        return dialog
    }

    @JvmStatic
    fun newConfirmDialogRes(
        context: Context?,
        titleRes: Int,
        messageRes: Int,
        positiveRes: Int,
        positiveListener: View.OnClickListener?,
        negativeRes: Int,
        negativeListener: View.OnClickListener?,
    ): Dialog {
        // Both ids are resolved here, so a bad id or null context throws before any dialog exists;
        // the result is a ConfirmDialog, not a MessageDialog.
        return newDialogWithButtons(
            context, getStringRes(context, titleRes), getStringRes(context, messageRes),
            positiveRes, positiveListener, negativeRes, negativeListener
        )
    }

    @JvmStatic
    fun newConfirmDialogIds(
        context: Context?,
        positiveRes: Int,
        positiveListener: View.OnClickListener?,
        negativeRes: Int,
        negativeListener: View.OnClickListener?,
        titleRes: Int,
        messageRes: Int,
    ): Dialog {
        // Text arguments are null and both ids are plain Ints, so buildDialog takes its resource
        // branch for each button.
        return buildDialog(
            context,
            requireContext(context).getString(titleRes),
            requireContext(context).getString(messageRes),
            positiveRes,
            null,
            positiveListener,
            negativeRes,
            null,
            negativeListener
        )
    }

    @JvmStatic
    fun newDialogWithResButtons(
        context: Context?,
        negativeRes: Int,
        negativeListener: View.OnClickListener?,
        positiveRes: Int,
        positiveListener: View.OnClickListener?,
        title: String?,
        message: String?,
    ): Dialog {
        // Both button ids are non-null Ints here, so buildDialog sets each button from its
        // resource and ignores the null text slots.
        return buildDialog(
            context,
            title,
            message,
            negativeRes,
            null,
            negativeListener,
            positiveRes,
            null,
            positiveListener
        )
    }

    @JvmStatic
    fun newDialogWithTextButtons(
        context: Context?,
        negativeText: String?,
        negativeListener: View.OnClickListener?,
        positiveText: String?,
        positiveListener: View.OnClickListener?,
        title: String?,
        message: String?,
    ): Dialog {
        // Resource slots are null, so buildDialog sets both buttons from the given strings; a null
        // string is passed on as the label.
        return buildDialog(
            context,
            title,
            message,
            null,
            negativeText,
            negativeListener,
            null,
            positiveText,
            positiveListener
        )
    }

    @JvmStatic
    fun newDialogWithButtons(
        context: Context?,
        title: String?,
        message: String?,
        positiveRes: Int,
        positiveListener: View.OnClickListener?,
        negativeRes: Int,
        negativeListener: View.OnClickListener?,
    ): Dialog {
        // Title and message go through the constructor here, unlike buildDialog, which sets them
        // afterwards.
        val dialog = ConfirmDialog(requireContext(context), 1, title, message)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setNegativeButton(negativeRes, wrapClickListener(dialog, negativeListener))
        dialog.setPositiveButton(positiveRes, wrapClickListener(dialog, positiveListener))
        return dialog
    }

    /**
     * For each button a non-null resource id wins; only when the id is null does the text
     * argument, itself possibly null, become the label. Outside-touch cancelling is not set here.
     */
    private fun buildDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveRes: Int?,
        positiveText: String?,
        positiveListener: View.OnClickListener?,
        negativeRes: Int?,
        negativeText: String?,
        negativeListener: View.OnClickListener?,
    ): Dialog {
        val dialog = ConfirmDialog(requireContext(context), 1)
        dialog.setTitle(title)
        dialog.setMessage(message)
        if (positiveRes != null) {
            dialog.setPositiveButton(positiveRes, wrapClickListener(dialog, positiveListener))
        } else {
            dialog.setPositiveButton(positiveText, wrapClickListener(dialog, positiveListener))
        }
        if (negativeRes != null) {
            dialog.setNegativeButton(negativeRes, wrapClickListener(dialog, negativeListener))
        } else {
            dialog.setNegativeButton(negativeText, wrapClickListener(dialog, negativeListener))
        }
        return dialog
    }

    @JvmStatic
    fun newSingleButtonDialogRes(
        context: Context?,
        titleRes: Int,
        message: String?,
        buttonRes: Int,
        listener: View.OnClickListener?,
    ): Dialog {
        return newSingleButtonDialog(context, getStringRes(context, titleRes), message, buttonRes, listener)
    }

    @JvmStatic
    fun newMessageDialog(
        context: Context?,
        positiveText: String?,
        positiveListener: View.OnClickListener?,
        title: String?,
        message: String?,
    ): Dialog {
        // Style 2 builds a single-button dialog: it shows only the second (negative) button, so the
        // one button goes there.
        val dialog = ConfirmDialog(
            requireContext(context),
            2
        )
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setNegativeButton(positiveText, wrapClickListener(dialog, positiveListener))
        return dialog
    }

    @JvmStatic
    fun newSingleButtonDialog(
        context: Context?,
        title: String?,
        message: String?,
        buttonRes: Int,
        listener: View.OnClickListener?,
    ): Dialog {
        val dialog = ConfirmDialog(
            requireContext(context),
            2, title, message
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setNegativeButton(buttonRes, wrapClickListener(dialog, listener))
        return dialog
    }

    /**
     * Dismisses first, then forwards the click with the same view, so a null listener still closes
     * the dialog, and a listener that shows another dialog runs after this one is gone.
     */
    private fun wrapClickListener(
        dialog: Dialog,
        listener: View.OnClickListener?,
    ): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            dialog.dismiss()
            listener?.onClick(v)
        }
    }

    @JvmStatic
    fun wrapContent(dialog: Dialog, contentView: View, cancelOnOutside: Boolean): View =
        DialogUtils.wrapContent(dialog, contentView, cancelOnOutside)

    @JvmStatic
    fun applyWindowStyle(dialog: Dialog) = DialogUtils.initDialog(dialog)

    // Helper Methods

    private fun getStringRes(context: Context?, resId: Int): String {
        // Resources.getString throws Resources.NotFoundException for an id that does not exist.
        return requireContext(context).resources.getString(resId)
    }

    // Null Safety Functions

    private fun requireContext(context: Context?): Context {
        // Every factory passes its context through here, so a null context surfaces as an
        // IllegalArgumentException rather than a later NullPointerException.
        return context ?: throw IllegalArgumentException("context == null")
    }
}
