/*
 * Finds the sixteen views of the product list screen from the inflated root, passes fifteen of
 * them to ActivityProductListBindingBase and keeps the root ConstraintLayout itself. Binding state
 * is one dirty flag under the instance monitor: markDirty and invalidateAll set it and request a
 * rebind, executeBindings clears it, and hasPendingBindings reports it. No variable is accepted
 * and no field is observed, so a rebind changes nothing on screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.qualedex.application.R;

public class ActivityProductListBindingImpl extends ActivityProductListBindingBase {

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 15 follow layout order; slot 0 is the root, filled by mapBindings without an
        // entry here. Example: R.id.recycler_view maps to 13, and bindings[13] becomes the
        // recyclerView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.top_image, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.title_text, 6);
        sViewsWithIds.put(R.id.share_image, 7);
        sViewsWithIds.put(R.id.back_button, 8);
        sViewsWithIds.put(R.id.header_image, 9);
        sViewsWithIds.put(R.id.tab_option_toolbar, 10);
        sViewsWithIds.put(R.id.product_filter_toolbar, 11);
        sViewsWithIds.put(R.id.refresh_layout, 12);
        sViewsWithIds.put(R.id.recycler_view, 13);
        sViewsWithIds.put(R.id.status_layout, 14);
        sViewsWithIds.put(R.id.scroll_top_button, 15);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 covers slot 0 plus the 15 table entries; null means no included layouts.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private ActivityProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. Arguments follow the base constructor's order, so the first is slot 1
        // (app_bar) and the second is slot 8 (back_button).
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (com.qualedex.application.view.ScrollTopButton) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.qualedex.application.view.ProductListFilterToolbar) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[12]
            , (com.qualedex.component.widget.StatusLayout) bindings[14]
            , (com.qualedex.application.view.TabOptionToolbar) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]);
        // The root is index 0, read last and tagged null before setRootTag(root) and markDirty run.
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
        // Bit 0 alone marks the binding dirty. requestRebind() runs outside the lock.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Same as markDirty: there is only one flag bit, so invalidating everything equals setting
        // it.
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, telling the caller that this binding took no variable with
        // that id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered (the count is 0), so no field change ever leads to a
        // rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
