package com.qualedex.application.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Automatically updates the floating button to respect the safe-area insets.
 *
 * The floating button will anchor itself to the default margin offset of the window edge,
 * regardless of whether this anchor is backed by system insets / navigation bar or custom dimensions.
 *
 * Ensure to **only constrain the floating button to the vertical axis** and in the **bottom** position.
 */
class ScrollTopButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private val buttonLocation = IntArray(2)
    private val windowLocation = IntArray(2)

    private val safeAreaListener: ViewTreeObserver.OnPreDrawListener =
        ViewTreeObserver.OnPreDrawListener {
            updateSafeAreaOffset()
            true
        }

    private var observedTree: ViewTreeObserver? = null

    /**
     * Runs before every draw while attached, so the offset follows layout and inset changes
     * without a separate insets listener.
     */
    private fun updateSafeAreaOffset() {
        // Location and height are meaningless until laid out and visible; skipping avoids snapping
        // to a bogus offset.
        if (!isShown || !isLaidOut) return


        val insets = ViewCompat.getRootWindowInsets(this)
        if (insets != null) {
            val coordinates = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.displayCutout())
            val navigationBarOffset = coordinates.bottom

            rootView.getLocationInWindow(windowLocation)
            this.getLocationInWindow(buttonLocation)
            val windowHeight = windowLocation[1] + rootView.height
            val navigationBarTop = windowHeight - navigationBarOffset
            val marginBottom = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            // Subtracting the current translation gives the untranslated bottom, so repeated
            // passes converge instead of accumulating.
            val buttonBottom = buttonLocation[1] + height - translationY
            // Example: window bottom 2000, inset 100, margin 16, resting bottom 1900 gives
            // 2000-100-16-1900 = -16, lifting the button 16px.
            val translationY = navigationBarTop - marginBottom - buttonBottom

            val targetY = translationY.coerceAtMost(0F)
            // Assigning only on change avoids invalidating from inside every pre-draw pass.
            if (this.translationY != targetY) {
                this.translationY = targetY
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tree is kept because viewTreeObserver may return a different instance after detach.
        observedTree = viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(safeAreaListener)
    }

    override fun onDetachedFromWindow() {
        // A dead observer throws on removal, so it is checked first.
        observedTree?.takeIf(ViewTreeObserver::isAlive)?.removeOnPreDrawListener(safeAreaListener)
        observedTree = null
        super.onDetachedFromWindow()
    }
}
