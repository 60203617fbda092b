/*
 * Binds a layout made of a LinearLayout root, an included layout, a RecyclerView and a button onto
 * ButtonListBinding. mapBindings fills a 4-slot array. The private constructor casts the slots,
 * wraps the included view through IncludedListBinding.bind and schedules a first pass. With no
 * variables, that pass just clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class ButtonListLayoutBinding extends ButtonListBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.listButton, 3);
    }

    /**
     * Null when slot 1 is empty, which happens when mapping found no included view.
     */
    private final IncludedListBinding includedLayout;

    /**
     * Every bit is set until the first pass, so hasPendingBindings is true right after
     * construction.
     */
    private long mDirtyFlags = -1L;

    private final android.widget.LinearLayout rootLayout;

    public ButtonListLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ButtonListLayoutBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // R.id.listButton maps to slot 3 and becomes the superclass button. R.id.recyclerView maps
        // to slot 2 and becomes the list.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        this.includedLayout = (bindings[1] != null) ? IncludedListBinding.bind((android.view.View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
