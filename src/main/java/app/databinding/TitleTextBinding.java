/*
 * Base binding exposing a single titleText TextView, set once from the constructor;
 * TitleIncludeBinding fills it from slot 2 of its mapped array.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding {

    public final TextView titleText;

    protected TitleTextBinding(Object data, View root, int localFieldCount, TextView titleText) {
        super(data, root, localFieldCount);
        this.titleText = titleText;
    }
}
