/*
 * Binds a filtered list layout whose root is a LinearLayout. ViewDataBinding.mapBindings fills a
 * 19-slot array, with slot 0 the root and slots 1 to 18 the views with ids. The private
 * constructor casts eighteen of these slots into ProductListBinding3. dirtyFlags, read and written
 * under the instance lock, only tracks whether a rebind is pending: invalidateAll sets it and
 * schedules a rebind, and executeBindings clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.ClearEditText;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProductListBindingImpl extends ProductListBinding3 {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // Slots 1 to 18 are handed out here. Slot 0, the root, has no entry, so 19 slots are
        // requested below.
        viewIndexMap.put(R.id.toolbar, 1);

        viewIndexMap.put(R.id.productSearchInput, 2);

        viewIndexMap.put(R.id.submitButton, 3);

        viewIndexMap.put(R.id.productFilterToolbar, 4);

        viewIndexMap.put(R.id.refreshLayout, 5);

        viewIndexMap.put(R.id.recyclerView, 6);

        viewIndexMap.put(R.id.sectionThree, 7);

        viewIndexMap.put(R.id.productEmptyText, 8);

        viewIndexMap.put(R.id.sectionFour, 9);

        viewIndexMap.put(R.id.sortList, 10);

        viewIndexMap.put(R.id.productTitleText, 11);

        viewIndexMap.put(R.id.categoryList, 12);

        viewIndexMap.put(R.id.sectionTwo, 13);

        viewIndexMap.put(R.id.tagCloud, 14);

        viewIndexMap.put(R.id.sectionOne, 15);

        viewIndexMap.put(R.id.brandList, 16);

        viewIndexMap.put(R.id.scrollTopButton, 17);

        viewIndexMap.put(R.id.statusLayout, 18);

    }

    private final LinearLayout rootLayout;

    /**
     * All bits are set initially, so a rebind counts as pending until executeBindings first clears
     * it.
     */
    private long dirtyFlags = -1L;

    public ProductListBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 19, null, viewIndexMap));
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

    private ProductListBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Argument order follows ProductListBinding3: slot 17 (scrollTopButton) comes first and
        // slot 8 (productEmptyText) last. The four lists come from slots 6, 12, 16 and 10, in the
        // order productList, categoryList, brandList, sortList.
        super(component, view, 0
            , (ScrollTopButton) objects[17]
            , (Button) objects[3]
            , (ClearEditText) objects[2]
            , (LinearLayout) objects[15]
            , (LinearLayout) objects[13]
            , (LinearLayout) objects[7]
            , (LinearLayout) objects[9]
            , (ProductListFilterToolbar) objects[4]
            , (RecyclerView) objects[6]
            , (SmartRefreshLayout) objects[5]
            , (RecyclerView) objects[12]
            , (RecyclerView) objects[16]
            , (RecyclerView) objects[10]
            , (StatusLayout) objects[18]
            , (TagCloudView) objects[14]
            , (Toolbar) objects[1]
            , (TextView) objects[11]
            , (TextView) objects[8]
            );
        this.rootLayout = (LinearLayout) objects[0];
        // Clears the root's tag once mapBindings has read it. The invalidateAll below runs only
        // after every field is set.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
