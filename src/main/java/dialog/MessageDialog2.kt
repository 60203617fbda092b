package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import com.qualedex.application.R

/**
 * Bottom sheet around a caller's own content view (option lists, product actions); the caller
 * wires the buttons in the view and dismisses the dialog from them. A tap outside the content
 * closes it too.
 */
class MessageDialog2(context: Context, contentView: View) : Dialog(context, R.style.dialog_theme) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(contentView)
    }

    /**
     * Every content view is wrapped, also one set again by the caller after construction.
     */
    override fun setContentView(view: View) {
        super.setContentView(DialogUtils.wrapContentView(this, view, true))
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.configureWindow(this)
    }
}
