/*
 * Finds five views of a merchant product list under a ConstraintLayout root and hands them to
 * ProductListBinding, keeping the root here. A dirty flag guarded by the instance monitor is set
 * by markDirty, reported by hasPendingBindings and cleared by executeBindings, which writes
 * nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.qualedex.application.R;

public class MerchantProductListBindingImpl extends ProductListBinding {

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots run from 1 to 5 with the root at 0, hence the size 6 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_filter_toolbar, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.status_layout, 4);
        sViewsWithIds.put(R.id.scroll_top_button, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MerchantProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private MerchantProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ProductListBinding's order and start with slot 5. Slot 1 is cast to
        // MerchantProductListFilterToolbar, so the layout must use that class at
        // product_filter_toolbar or construction throws.
        super(bindingComponent, root, 0
            , (com.qualedex.application.view.ScrollTopButton) bindings[5]
            , (com.qualedex.application.view.MerchantProductListFilterToolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (com.qualedex.component.widget.StatusLayout) bindings[4]);
        // The root comes from slot 0, which the id table leaves free; its tag is cleared before
        // setRootTag(root) records this binding on it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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

    // marks everything dirty and schedules a rebind
    public void markDirty() {
        // The flag is written under the lock; requestRebind runs after the lock is released, so
        // the monitor is held only for the write.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
