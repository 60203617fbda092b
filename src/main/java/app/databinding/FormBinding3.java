/*
 * Abstract data-binding holder for a form layout that exposes seven views, including a plain
 * EditText and a ClearEditText. A subclass fills the public final fields once through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;

public abstract class FormBinding3 extends androidx.databinding.ViewDataBinding {

    public final android.widget.FrameLayout container;

    public final android.widget.Button submitButton;

    public final android.widget.ImageView clearIcon;

    public final android.widget.EditText inputField;

    public final com.qualedex.component.widget.ClearEditText searchField;

    public final android.widget.TextView hintText;

    public final android.widget.TextView errorText;

    /**
     * SearchFormBinding2 fills these arguments, in this order, from slots 6, 8, 7, 5, 3, 2 and 4.
     */
    protected FormBinding3(Object guard, View root, int visible, android.widget.FrameLayout container, android.widget.Button submitButton, android.widget.ImageView clearIcon, android.widget.EditText inputField, com.qualedex.component.widget.ClearEditText searchField, android.widget.TextView hintText, android.widget.TextView errorText) {
        super(guard, root, visible);
        this.container = container;
        this.submitButton = submitButton;
        this.clearIcon = clearIcon;
        this.inputField = inputField;
        this.searchField = searchField;
        this.hintText = hintText;
        this.errorText = errorText;
    }
}
