/*
 * Centers a dialog's window and shrinks a positive pixel width to 90 percent, leaving size
 * constants untouched.
 */
package ui.topsnackbar

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager

object DialogWindowHelper {
    @JvmStatic
    fun applyCenteredLayout(dialog: Dialog?) {
        val window = dialog?.window
        if (window != null) {
            val dialogWindow = dialog?.window
            val attributes: WindowManager.LayoutParams? = dialogWindow?.attributes
            if (attributes != null) {
                attributes.gravity = Gravity.CENTER
                // Only positive widths shrink: 1000 becomes 900, while MATCH_PARENT (-1) and
                // WRAP_CONTENT (-2) pass through unchanged.
                attributes.width = if (attributes.width > 0) (attributes.width * 0.9).toInt() else attributes.width
            }
            window.setAttributes(attributes)
        }
    }
}
