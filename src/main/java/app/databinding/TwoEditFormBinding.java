/*
 * Base binding for a form with two edit texts and a button. TwoEditFormLayoutBinding supplies them
 * from mapped slots 2, 3 and 4. Each reference is final and stays fixed after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TwoEditFormBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final EditText firstEdit;

    @NonNull
    public final EditText secondEdit;

    protected TwoEditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, EditText firstEdit, EditText secondEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
    }
}
