/*
 * Holds final references to the four views of an input form, namely upperText, lowerText, an
 * EditText and a Button. A subclass such as LoginFormBinding2 finds these views and passes them
 * through the protected constructor, which stores them after the ViewDataBinding setup.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class InputFormBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final TextView lowerText;
    @NonNull
    public final Button button;
    @NonNull
    public final EditText editText;
    @NonNull
    public final TextView upperText;

    protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView lowerText
        , Button button
        , EditText editText
        , TextView upperText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lowerText = lowerText;
        this.button = button;
        this.editText = editText;
        this.upperText = upperText;
    }

}
