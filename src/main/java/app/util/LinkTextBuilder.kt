package app.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

/**
 * Builds text from segments, where a segment can be made a coloured, tappable link. Built with
 * of(textView), build() also puts the text on that view and makes its links tappable.
 */
class LinkTextBuilder() {

    private val text = SpannableStringBuilder()
    private var target: TextView? = null
    private var segmentStart = 0

    fun append(segment: CharSequence?): LinkTextBuilder {
        segmentStart = text.length
        text.append(segment ?: "")
        return this
    }

    /**
     * Makes the last appended segment a link in the given colour.
     */
    fun appendLink(color: Int, underline: Boolean, listener: View.OnClickListener?): LinkTextBuilder {
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
            }
        }
        text.setSpan(span, segmentStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun link(color: Int, underline: Boolean, listener: View.OnClickListener?) = appendLink(color, underline, listener)

    fun addLink(color: Int, underline: Boolean, listener: View.OnClickListener?) = appendLink(color, underline, listener)

    fun setClickSpan(color: Int, underline: Boolean, listener: View.OnClickListener?) = appendLink(color, underline, listener)

    /** Colours the last appended segment. */
    fun setForegroundColor(color: Int): LinkTextBuilder {
        text.setSpan(ForegroundColorSpan(color), segmentStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Makes the last appended segment bold. */
    fun setBold(): LinkTextBuilder {
        text.setSpan(StyleSpan(Typeface.BOLD), segmentStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Ends a segment; the next append starts a new one. */
    fun commit(): LinkTextBuilder = this

    fun build(): SpannableStringBuilder {
        target?.let {
            it.text = text
            it.movementMethod = LinkMovementMethod.getInstance()
            // No grey box behind a tapped link.
            it.highlightColor = Color.TRANSPARENT
        }
        return text
    }

    fun apply(): SpannableStringBuilder = build()

    fun create(): SpannableStringBuilder = build()

    companion object {
        @JvmStatic
        fun of(textView: TextView): LinkTextBuilder {
            val builder = LinkTextBuilder()
            builder.target = textView
            return builder
        }

        @JvmStatic
        fun with(textView: TextView): LinkTextBuilder = of(textView)
    }
}
