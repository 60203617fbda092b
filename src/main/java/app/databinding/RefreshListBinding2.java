/*
 * Binds a list screen with a tab toolbar, a SmartRefreshLayout, a RecyclerView, a scroll-to-top
 * button and a status layout. mapBindings gathers them into a 6-slot array, the private
 * constructor passes slots 1 to 5 to AbstractListBinding, and slot 0 is kept as the root
 * LinearLayout. executeBindings only clears the dirty flags, as there are no layout variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.qualedex.application.R;

public class RefreshListBinding2 extends AbstractListBinding {

    /**
     * Slot numbers 1 to 5 must match the casts in the private constructor; the array size of 6
     * counts the root at slot 0.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tabOptionToolbar, 1);
        viewIdMap.put(R.id.smartRefreshLayout, 2);
        viewIdMap.put(R.id.recyclerView, 3);
        viewIdMap.put(R.id.scrollTopButton, 4);
        viewIdMap.put(R.id.statusLayout, 5);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public RefreshListBinding2(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6,
                null, viewIdMap));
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
            return dirtyFlags != 0L;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private RefreshListBinding2(DataBindingComponent dataBindingComponent, android.view.View view, Object[] bindings) {
        // The super call takes the views in this order: scroll-to-top button (slot 4),
        // RecyclerView (3), refresh layout (2), status layout (5) and toolbar (1). Argument order
        // therefore differs from the id table.
        super(dataBindingComponent, view, 0, (ScrollTopButton) bindings[4], (RecyclerView) bindings[3], (SmartRefreshLayout) bindings[2], (StatusLayout) bindings[5], (TabOptionToolbar) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        markDirty();
    }
}
