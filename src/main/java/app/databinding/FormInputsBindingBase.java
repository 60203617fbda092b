/*
 * Holds the button and three text inputs that FormInputsBinding extracts from its layout, as
 * public final fields set once after ViewDataBinding is initialised with the component, root and
 * local field count. Field names follow the argument order, not the view IDs, because the subclass
 * decides which view goes where.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class FormInputsBindingBase extends ViewDataBinding {
    public final Button submitButton;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;

    protected FormInputsBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button submitButton,
            EditText firstInput,
            EditText secondInput,
            EditText thirdInput) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
    }
}
