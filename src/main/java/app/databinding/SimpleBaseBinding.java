/*
 * Adds no views to ViewDataBinding; a subclass passes only the binding component, the root view
 * and the local field count through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBaseBinding extends ViewDataBinding {

    protected SimpleBaseBinding(Object bindingComponent,
                                View root,
                                int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
