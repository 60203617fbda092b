package ext

import android.view.View

/**
 * Static view helpers: show sets VISIBLE, hide sets GONE.
 */
object ViewVisibility {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
