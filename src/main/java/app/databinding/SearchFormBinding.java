/*
 * Base binding for a search form that exposes a title, a hint, a ClearEditText input, a plain
 * EditText for notes, the search bar RelativeLayout and a submit button as public final fields set
 * once from the constructor arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.ClearEditText;

public abstract class SearchFormBinding extends ViewDataBinding {

    public final TextView titleText;
    public final Button submitButton;
    public final ClearEditText inputField;
    public final EditText noteInput;
    public final RelativeLayout searchBar;
    public final TextView hintText;

    /**
     * Parameters follow the field order and are copied without checks, so null arguments stay
     * null.
     */
    protected SearchFormBinding(Object data, View root, int localFieldCount, TextView titleText, Button submitButton, ClearEditText inputField, EditText noteInput, RelativeLayout searchBar, TextView hintText) {
        super(data, root, localFieldCount);
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.noteInput = noteInput;
        this.searchBar = searchBar;
        this.hintText = hintText;
    }
}
