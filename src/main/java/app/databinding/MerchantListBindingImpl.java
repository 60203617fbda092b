/*
 * Binds a list layout whose root is a LinearLayout. ViewDataBinding.mapBindings fills a 16-slot
 * array, with slot 0 the root and slots 1 to 15 the views with ids. The private constructor casts
 * fifteen of these slots into MerchantListBinding3. No observed fields are registered. dirtyFlags,
 * read and written under the instance lock, only tracks whether a rebind is pending: invalidateAll
 * sets it and schedules a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MerchantListBindingImpl extends MerchantListBinding3 {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // Slot numbers here are independent of the constructor's argument order; only each id's
        // slot and the cast applied to it must agree. Adding a view also means raising the count
        // of 16 below.
        viewIndexMap.put(R.id.divider, 1);

        viewIndexMap.put(R.id.toolbar, 2);

        viewIndexMap.put(R.id.merchantEmptyText, 3);

        viewIndexMap.put(R.id.merchantCountText, 4);

        viewIndexMap.put(R.id.merchantFilterToolbar, 5);

        viewIndexMap.put(R.id.merchantContentLayout, 6);

        viewIndexMap.put(R.id.merchantSearchInput, 7);

        viewIndexMap.put(R.id.searchButton, 8);

        viewIndexMap.put(R.id.refreshLayout, 9);

        viewIndexMap.put(R.id.recyclerView, 10);

        viewIndexMap.put(R.id.statusLayout, 11);

        viewIndexMap.put(R.id.scrollTopButton, 12);

        viewIndexMap.put(R.id.filterPanel, 13);

        viewIndexMap.put(R.id.selectAllCheck, 14);

        viewIndexMap.put(R.id.summaryText, 15);

    }

    private final LinearLayout rootLayout;

    /**
     * All bits are set initially, so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public MerchantListBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 16, null, viewIndexMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                    dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Zero observed local fields are passed to the superclass, so returning false means no field
     * change ever requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private MerchantListBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Slot 14 (selectAllCheck) is the first argument and slot 3 (merchantEmptyText) the last.
        // Ids and field names differ: merchantSearchInput feeds searchInput, and recyclerView
        // feeds merchantList.
        super(component, view, 0
            , (CheckBox) objects[14]
            , (TextView) objects[15]
            , (TextView) objects[4]
            , (ScrollTopButton) objects[12]
            , (ImageButton) objects[8]
            , (EditText) objects[7]
            , (ConstraintLayout) objects[13]
            , (MerchantListFilterToolbar) objects[5]
            , (RecyclerView) objects[10]
            , (SmartRefreshLayout) objects[9]
            , (ConstraintLayout) objects[6]
            , (View) objects[1]
            , (StatusLayout) objects[11]
            , (Toolbar) objects[2]
            , (TextView) objects[3]
            );
        this.rootLayout = (LinearLayout) objects[0];
        // Clears the root's tag after mapBindings has read it. setRootTag then records this
        // binding on the root view so it can be looked up from that view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
