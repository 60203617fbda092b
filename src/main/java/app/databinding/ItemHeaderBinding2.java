/*
 * Abstract data-binding holder for a row with an icon, three TextViews and a divider, each a
 * public final field set once through the protected constructor.
 */
package app.databinding;

import android.view.View;

public abstract class ItemHeaderBinding2 extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageView iconView;

    public final android.widget.TextView titleText;

    public final android.widget.TextView subtitleText;

    public final android.widget.TextView valueText;

    /**
     * Typed as a plain View, so whatever widget the layout uses for the divider fits without a
     * narrower cast.
     */
    public final View dividerView;

    protected ItemHeaderBinding2(Object guard, View root, int visible, android.widget.ImageView iconView, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView valueText, View dividerView) {
        super(guard, root, visible);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.dividerView = dividerView;
    }
}
