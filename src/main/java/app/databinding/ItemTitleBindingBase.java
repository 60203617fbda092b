/*
 * Base binding that exposes one TextView as a public final field, assigned in the constructor
 * after ViewDataBinding has been set up.
 */
package app.databinding;

import android.view.View;

public abstract class ItemTitleBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView textView;

    protected ItemTitleBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.TextView textView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
