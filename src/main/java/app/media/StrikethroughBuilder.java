/*
 * Builds styled text by wrapping one SpannableString and adding spans over start-inclusive,
 * end-exclusive ranges through chainable calls. create and of are the same factory, strikeThrough
 * is the same call as applyStrikethrough, and build is the same as getText. build and getText
 * return the same spannable instance, so spans added afterwards also show in text already handed
 * out.
 */
package app.media;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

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

    public StrikethroughBuilder applyStrikethrough(int start, int end) {
        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge is not covered by the span.
        // Ranges outside the text make setSpan throw IndexOutOfBoundsException.
        text.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public static StrikethroughBuilder create(CharSequence text) {
        return of(text);
    }

    public StrikethroughBuilder strikeThrough(int start, int end) {
        return applyStrikethrough(start, end);
    }

    /**
     * Scales the text between start and end (exclusive) by proportion.
     */
    public StrikethroughBuilder relativeSize(float proportion, int start, int end) {
        // A proportion of 0.5 draws the range at half the surrounding text size, and 2 draws it at
        // double.
        text.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return getText();
    }
}
