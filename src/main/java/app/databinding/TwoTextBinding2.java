/*
 * Abstract data-binding holder that exposes a title and a subtitle TextView, each set once by the
 * protected constructor. TextPairBinding passes slot 2 as the title and slot 1 as the subtitle.
 */
package app.databinding;

import android.view.View;

public abstract class TwoTextBinding2 extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView titleText;

    public final android.widget.TextView subtitleText;

    protected TwoTextBinding2(Object guard, View root, int visible, android.widget.TextView titleText, android.widget.TextView subtitleText) {
        super(guard, root, visible);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
