/*
 * Abstract base that stores an edit form's submit button and two text inputs as public final
 * fields, after passing the binding component, root and observable-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public abstract class EditFormBinding extends androidx.databinding.ViewDataBinding {

    public final Button submitButton;
    public final EditText nameInput;
    public final EditText phoneInput;

    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button submitButton
        , EditText nameInput
        , EditText phoneInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
    }

}
