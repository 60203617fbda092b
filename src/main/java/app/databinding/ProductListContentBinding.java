/*
 * Binds a 14-slot list layout with a CoordinatorLayout root to the fields of ProductListBinding2.
 * The public constructor has mapBindings fill slots 0 to 13 using viewIdMap. The private one casts
 * slots 1 to 13 into the parent's thirteen fields and keeps slot 0 as the root. Rebind state is
 * one dirtyFlags value: markDirtyAndRebind sets it to 1 and asks for a rebind, executeBindings
 * sets it to 0, and hasPendingBindings reports whether it is nonzero, all under this object's
 * monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.qualedex.application.R;

public class ProductListContentBinding extends ProductListBinding2 {
    /**
     * Has thirteen entries, one for each of slots 1 to 13, so every non-root view is found by its
     * id.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.z, 1);
        viewIdMap.put(R.id.S2, 2);
        viewIdMap.put(R.id.V3, 3);
        viewIdMap.put(R.id.ra, 4);
        viewIdMap.put(R.id.va, 5);
        viewIdMap.put(R.id.r0, 6);
        viewIdMap.put(R.id.J0, 7);
        viewIdMap.put(R.id.T9, 8);
        viewIdMap.put(R.id.F8, 9);
        viewIdMap.put(R.id.Y8, 10);
        viewIdMap.put(R.id.T8, 11);
        viewIdMap.put(R.id.D9, 12);
        viewIdMap.put(R.id.I0, 13);
    }

    private final CoordinatorLayout rootLayout;
    /**
     * Nonzero at the start, so the binding reads as dirty before the first executeBindings().
     */
    private long dirtyFlags = -1L;

    public ProductListContentBinding(DataBindingComponent bindingComponent, View view) {
        // Fourteen slots: index 0 for the root plus the thirteen mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, null, viewIdMap));
    }

    private ProductListContentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order. For example, slot 13 becomes
        // scrollTopButton and slot 11 productList. Slots 6 and 7 are both ImageView, so swapping
        // them compiles but swaps backgroundImage and headerImage.
        super(bindingComponent, view, 0
                , (AppBarLayout) bindings[1]
                , (ImageView) bindings[6]
                , (ScrollTopButton) bindings[13]
                , (ImageView) bindings[7]
                , (CollapsingToolbarLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (ProductListFilterToolbar) bindings[9]
                , (RecyclerView) bindings[11]
                , (SmartRefreshLayout) bindings[10]
                , (StatusLayout) bindings[12]
                , (TabOptionToolbar) bindings[8]
                , (Toolbar) bindings[4]
                , (TextView) bindings[5]
        );
        // The root is cast to CoordinatorLayout, so this binding only fits a layout whose top view
        // is one.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        markDirtyAndRebind();
    }


    @Override
    protected void executeBindings() {
        // Uses the same lock as hasPendingBindings() and markDirtyAndRebind().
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

    /**
     * Can be called again after construction to force another pass; each call sets dirtyFlags to
     * 1, whatever its previous value.
     */
    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
