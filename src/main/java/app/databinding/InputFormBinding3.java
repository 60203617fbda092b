/*
 * Abstract data-binding holder that exposes a confirm Button and two EditText inputs as public
 * final fields, each set once by the protected constructor.
 */
package app.databinding;

import android.view.View;

public abstract class InputFormBinding3 extends androidx.databinding.ViewDataBinding {

    public final android.widget.Button confirmButton;

    public final android.widget.EditText firstInput;

    public final android.widget.EditText secondInput;

    protected InputFormBinding3(Object guard, View root, int visible, android.widget.Button confirmButton, android.widget.EditText firstInput, android.widget.EditText secondInput) {
        super(guard, root, visible);
        this.confirmButton = confirmButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }
}
