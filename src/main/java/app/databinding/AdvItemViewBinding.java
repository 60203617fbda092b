/*
 * Concrete binding for a layout whose one mapped view is a ProductAdvItemView in slot 0.
 * Construction marks it dirty and requests a rebind. executeBindings sets no view values and only
 * clears that flag.
 */
package app.databinding;

import android.view.View;

public class AdvItemViewBinding extends AdvItemBinding {

    /**
     * Null because no id is looked up in a table; the constructor reads only slot 0 of the
     * one-slot array from mapBindings.
     */
    private static final android.util.SparseIntArray viewIdMap = null;

    /**
     * Nonzero means a rebind is pending. invalidateAll sets it to 1 and executeBindings sets it to
     * 0, so the constructor replaces the starting -1 with 1.
     */
    private long dirtyFlags = -1L;

    public AdvItemViewBinding(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 1, null, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private AdvItemViewBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (com.qualedex.application.view.ProductAdvItemView) bindings[0]
            );
        // itemView comes from slot 0. Its plain tag is cleared, then setRootTag records this
        // binding on the root so it can be found from that view.
        this.itemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
