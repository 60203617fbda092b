/*
 * Holds final references to two TextViews, subtitleText and titleText. A subclass such as
 * SimpleLabelBinding passes them, subtitle first, through the protected constructor after the
 * ViewDataBinding setup.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class TitleSubtitleBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    protected TitleSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView subtitleText
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

}
