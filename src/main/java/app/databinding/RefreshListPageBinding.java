/*
 * Builds the refresh-list binding. The id table maps the SmartRefreshLayout, RecyclerView,
 * ScrollTopButton and StatusLayout to slots 2 to 5, and mapBindings fills a 6-slot array. The
 * private constructor passes those views to RefreshListBinding, binds slot 1 through
 * ToolbarBinding2 when that slot holds a view, and keeps slot 0 as the root LinearLayout. A long
 * flag under the instance lock marks a pending binding pass; requestRebind and invalidateAll set
 * it, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RefreshListPageBinding extends RefreshListBinding  {

    // Maps view ids to their slot in the bindings array.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.qualedex.application.R.id.refreshLayout, 2);
        sViewsWithIds.put(com.qualedex.application.R.id.recyclerView2, 3);
        sViewsWithIds.put(com.qualedex.application.R.id.scrollTopButton, 4);
        sViewsWithIds.put(com.qualedex.application.R.id.statusLayout, 5);
    }
    private long mDirtyFlags = -1L;
    @Nullable
    private final ToolbarBinding2 mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RefreshListPageBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private RefreshListPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.qualedex.application.view.ScrollTopButton) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (com.qualedex.component.widget.StatusLayout) bindings[5]
            );
        // Slot 1 has no entry in the id table. When it is empty, mboundView1 stays null, matching
        // its @Nullable mark; otherwise ToolbarBinding2.bind receives that view.
        Object includedView = bindings[1];
        this.mboundView1 = includedView != null ? ToolbarBinding2.bind((View) includedView) : null;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        requestRebind();
    }
    public void requestRebind() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        requestRebind();
    }

    /**
     * Returns true for any id and value while storing nothing, so setting a variable changes no
     * view and marks nothing dirty.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * The observed-field count passed up is 0, and returning false here means no field change ever
     * requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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

    // Nothing is bound here; only the pending flag is cleared.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
