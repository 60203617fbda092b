/*
 * Shows a full-screen sheet with a message, an image, a scrolling area and one button, built from
 * ScrollPanelBinding. Window insets pad the frame layout by the system bars plus 16dp. After each
 * insets pass and on start, adjustLayout shrinks the image and caps the scroll view so everything
 * fits in the padded height. The button runs the stored listener, or dismisses when there is none.
 */
package dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.databinding.ScrollPanelBinding
import app.util2.ScreenUtils
import com.qualedex.application.R
import kotlin.math.min

class SheetDialog(context: Context, private val message: CharSequence?) : BindingDialog<ScrollPanelBinding>(
    context,
    R.style.dialog_theme
) {
    /**
     * Despite its name, this is used in adjustLayout as the upper limit for the scroll view's
     * height, in pixels.
     */
    private val maxWidth = ScreenUtils.dpToPx(300f)
    /**
     * Reserved space in adjustLayout so the image never takes the last 48dp of the remaining
     * height; a local variable there shadows this name.
     */
    private val buttonHeight = ScreenUtils.dpToPx(48f)
    private val padding = ScreenUtils.dpToPx(16f)

    private var cancelListener: View.OnClickListener? = null

    override fun bindViews() {
        binding.titleView.text = message
        ViewCompat.setOnApplyWindowInsetsListener(binding.frameLayout
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars: Insets = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.displayCutout()
            )
            // Only top and bottom are padded, by the bar insets plus 16dp; left and right padding
            // stay as they were.
            v.setPadding(v.paddingLeft, padding + systemBars.top, v.paddingRight, padding + systemBars.bottom)
            // Posted so it runs after the new padding has been laid out and heights are current.
            v.post { this.adjustLayout() }
            insets
        }

        // onClick returns Unit, which is non-null, so dismiss runs only when no listener is set.
        binding.button.setOnClickListener { v: View? ->
            cancelListener?.onClick(v) ?: this.dismiss()
        }
    }

    override fun createBinding(): ScrollPanelBinding {
        return ScrollPanelBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Rebinds the click handler with the new listener so it takes effect even after bindViews has
     * run.
     */
    fun setPositiveListener(listener: View.OnClickListener?) {
        this.cancelListener = listener
        binding.button.setOnClickListener { v: View? ->
            listener?.onClick(v) ?: this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            // Full-screen in both directions, so frameLayout's height is the whole window and
            // adjustLayout can divide it.
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Posted because views have no measured size until the first layout pass after onStart.
        binding.frameLayout.post { this.adjustLayout() }
    }

    /**
     * Example: a frame height of 1000 with no padding and a button block of 100 leaves 900; a
     * 600-wide right panel with a 400×300 drawable gives an image of 450; with this.buttonHeight
     * at 144 the target is min(450, 756) = 450; the scroll cap is min(900−450, maxWidth).
     */
    private fun adjustLayout() {
        val availableHeight =
            binding.frameLayout.height - binding.frameLayout.paddingTop - binding.frameLayout.paddingBottom
        // Skips the pass when nothing is measured yet; a later posted call or insets pass retries.
        if (availableHeight <= 0 || binding.rightPanel.measuredHeight <= 0) {
            return
        }

        var imageHeight = binding.imageView.measuredHeight
        val buttonHeight = (binding.button.layoutParams as ViewGroup.MarginLayoutParams).run {
            // Counts the whole button block: the left panel's vertical padding plus the button and
            // its vertical margins.
            binding.leftPanel.paddingTop + binding.leftPanel.paddingBottom + binding.button.measuredHeight + topMargin + bottomMargin
        }

        (binding.imageView.drawable?.takeIf { it.intrinsicWidth > 0 && it.intrinsicHeight > 0 })?.let {
            // Scales the drawable's aspect ratio to the panel width using integer division, so the
            // height rounds down.
            imageHeight = binding.rightPanel.measuredWidth * it.intrinsicHeight / it.intrinsicWidth
        }

        val remainingHeight = availableHeight - buttonHeight
        val targetHeight = min(imageHeight, (remainingHeight - this.buttonHeight).coerceAtLeast(0))
        binding.imageView.run {
            layoutParams = layoutParams.also { it.height = targetHeight }
        }

        // Clamped to at least 0 so a tight screen gives a zero cap rather than a negative one.
        val maxHeight = (remainingHeight - targetHeight).coerceAtLeast(0).coerceAtMost(maxWidth)
        binding.scrollView.setMaximumHeight(maxHeight)

        binding.rightPanel.run {
            layoutParams = layoutParams.also { it.height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
    }
}
