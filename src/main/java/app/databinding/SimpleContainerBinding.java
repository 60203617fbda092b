/*
 * Binds a layout that has a LinearLayout root and one included header and no other views. With
 * sViewIndexes null, mapBindings places nothing by id and fills a two-slot array: slot 0 is the
 * root and slot 1 the include. The private constructor wraps the include with ToolbarBinding2.bind
 * when present. dirtyFlags records whether a rebind is pending: invalidateAll sets it and requests
 * one, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SimpleContainerBinding extends SimpleBaseBinding {

    /**
     * Null means no child is looked up by id; only the root and the include occupy slots.
     */
    private static final SparseIntArray sViewIndexes = null;
    private final LinearLayout rootLayout;
    private final ToolbarBinding2 includedHeader;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public SimpleContainerBinding(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 2, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so none is ever set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound here.
        return false;
    }

    private SimpleContainerBinding(DataBindingComponent bindingComponent,
                                   @NonNull View root,
                                   Object[] bindings) {
        super(bindingComponent,
                root,
                0);
        // A null slot 1 leaves includedHeader null instead of binding a missing view.
        this.includedHeader = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
