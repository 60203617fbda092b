/*
 * Base binding for a form with a button, an edit text and a clearable input. FormWithSearchBinding
 * supplies them from mapped slots 4, 3 and 2. Each reference is final and set once in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.ClearEditText;

public abstract class InputFormBinding2 extends ViewDataBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ClearEditText clearEditText;

    protected InputFormBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, EditText editText, ClearEditText clearEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.editText = editText;
        this.clearEditText = clearEditText;
    }
}
