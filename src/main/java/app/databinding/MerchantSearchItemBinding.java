/*
 * Binds a seven-slot search layout to the fields of MerchantSearchBinding. The public constructor
 * asks mapBindings for the views, and the private one casts slots 2 to 6 into the parent's fields.
 * It wraps slot 1, when present, in ToolbarBinding2 and keeps slot 0 as the LinearLayout root. No
 * variables or observable fields are bound, so the only state is dirtyFlags: markDirtyAndRebind
 * sets it to 1 and executeBindings clears it, under the same monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import com.qualedex.application.view.MerchantProductSearchLayout;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MerchantSearchItemBinding extends MerchantSearchBinding {
    /**
     * Gives view ids slots 2 to 6; slots 0 and 1 have no entry.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.g8, 2);
        viewIdMap.put(R.id.Y8, 3);
        viewIdMap.put(R.id.T8, 4);
        viewIdMap.put(R.id.I0, 5);
        viewIdMap.put(R.id.D9, 6);
    }

    private final ToolbarBinding2 toolbarInclude;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so hasPendingBindings() reports pending work until executeBindings() is called.
     */
    private long dirtyFlags = -1L;

    public MerchantSearchItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
    }

    private MerchantSearchItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are cast out of order: 5 becomes scrollTopButton, 2 searchLayout, 4 resultList, 3
        // refreshLayout and 6 statusLayout. Changing one index means changing the id map to match.
        super(bindingComponent, view, 0
                , (ScrollTopButton) bindings[5]
                , (MerchantProductSearchLayout) bindings[2]
                , (RecyclerView) bindings[4]
                , (SmartRefreshLayout) bindings[3]
                , (StatusLayout) bindings[6]
        );
        // With no view in slot 1, toolbarInclude is null, so callers must check it before use.
        this.toolbarInclude = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        markDirtyAndRebind();
    }


    /**
     * Marks the whole binding dirty (dirtyFlags = 1) and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        markDirtyAndRebind();
    }

    /**
     * Refuses every variable by returning false, since the layout declares none.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Always reports no change, since no observable fields are tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
