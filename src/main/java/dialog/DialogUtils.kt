package dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Window helpers shared by the bottom-sheet dialogs: the content is wrapped in a frame that fills
 * the window and holds it at the bottom, so a tap on the frame outside the content can close the
 * dialog.
 */
object DialogUtils {

    /** Share of the window height that a tall content view (an agreement text) may take. */
    private const val CONTENT_HEIGHT_RATIO = 0.7f

    @JvmStatic
    fun wrapContent(dialog: Dialog, contentView: View, cancelOnOutside: Boolean): View {
        return wrapContentView(dialog, contentView, cancelOnOutside, 0)
    }

    /**
     * bottomMargin is kept free below the content, in pixels.
     */
    @JvmStatic
    @JvmOverloads
    fun wrapContentView(dialog: Dialog, contentView: View, cancelOnOutside: Boolean, bottomMargin: Int = 0): View {
        val frame = FrameLayout(dialog.context)
        frame.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        lp.bottomMargin = bottomMargin
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        frame.addView(contentView, lp)
        if (cancelOnOutside) {
            frame.setOnClickListener { dialog.dismiss() }
        }
        // Taps on the content itself never reach the frame.
        contentView.isClickable = true
        return frame
    }

    @JvmStatic
    fun initDialog(dialog: Dialog) {
        configureWindow(dialog)
    }

    /**
     * Full-width, transparent window at the bottom of the screen. With fullHeight the window fills
     * the screen so the wrapping frame can catch taps outside the content.
     */
    @JvmStatic
    @JvmOverloads
    fun configureWindow(dialog: Dialog, yOffset: Int = 0, fullHeight: Boolean = true) {
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        val attrs = window.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = if (fullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        attrs.gravity = Gravity.BOTTOM
        attrs.y = yOffset
        window.attributes = attrs
    }

    /**
     * Caps the content at a share of the given window height.
     */
    @JvmStatic
    fun setContentHeight(contentView: View, windowHeight: Int) {
        if (windowHeight <= 0) return
        val lp = contentView.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.height = (windowHeight * CONTENT_HEIGHT_RATIO).toInt()
        contentView.layoutParams = lp
    }

    @JvmStatic
    fun setRootHeight(rootView: View, windowHeight: Int) {
        setContentHeight(rootView, windowHeight)
    }
}
