/*
 * Base binding that only exposes one TextView, titleText, assigned once from the constructor;
 * TitleLayoutBinding fills it from slot 1 of its mapped array.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SubtitleTextBinding extends ViewDataBinding {

    public final TextView titleText;

    protected SubtitleTextBinding(Object data, View root, int localFieldCount, TextView titleText) {
        super(data, root, localFieldCount);
        this.titleText = titleText;
    }
}
