/*
 * Abstract ViewDataBinding that holds a title TextView, a confirm Button and a CheckBox as public
 * final fields, set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckRowBindingBase extends ViewDataBinding {

    public final TextView titleText;
    public final Button confirmButton;
    public final CheckBox checkBox;


    /**
     * Each argument is stored as given, with no null check, in the field of the same name.
     */
    protected CheckRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText
            , Button confirmButton
            , CheckBox checkBox
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.checkBox = checkBox;
    }
}
