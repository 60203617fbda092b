/*
 * Binds a LinearLayout root and its one TextView. mapBindings fills a two-slot array: slot 1 goes
 * to ItemTitleBindingBase and slot 0 stays here. A single dirty flag tracks pending rebinds;
 * markDirty or invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.qualedex.application.R;

public class ItemTitleBindingImpl extends ItemTitleBindingBase {

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_view, 1);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ItemTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ItemTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]);
        // Slot 0 is the root and must be a LinearLayout, or this cast throws during construction;
        // its tag is cleared before setRootTag(root) runs.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to markDirty, since this binding has only one flag bit to set.
     */
    @Override
    public void invalidateAll() {
        markDirty();
    }

    // marks everything dirty and schedules a rebind
    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
