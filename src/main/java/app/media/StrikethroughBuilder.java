package app.media;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

/**
 * Wraps text in a SpannableString so strikethrough ranges can be chained.
 */
public class StrikethroughBuilder {
    private SpannableString text;

    private StrikethroughBuilder(CharSequence text) {
        this.text = new SpannableString(text);
    }

    public static StrikethroughBuilder of(CharSequence text) {
        return new StrikethroughBuilder(text);
    }

    public CharSequence getText() {
        return this.text;
    }

    /**
     * start and end are character offsets, end exclusive; out-of-range values make setSpan throw.
     */
    public StrikethroughBuilder applyStrikethrough(int start, int end) {
        text.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
