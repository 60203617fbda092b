package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.qualedex.application.view.MerchantProductSearchLayout;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Concrete MerchantSearchBinding with a LinearLayout root. Slot 1 holds a nested toolbar binding.
 */
public class MerchantSearchItemBinding extends MerchantSearchBinding {
    /**
     * Slots 2 to 6 come from view ids. Slot 1 is not in this map.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds.g8, 2);
        viewIdMap.put(ResourceIds.Y8, 3);
        viewIdMap.put(ResourceIds.T8, 4);
        viewIdMap.put(ResourceIds.I0, 5);
        viewIdMap.put(ResourceIds.D9, 6);
    }

    private final ToolbarBinding2 toolbarInclude;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so m() reports pending work until h() is called.
     */
    private long dirtyFlags = -1L;

    public MerchantSearchItemBinding(DataBindingComponent bindingComponent, View view) {
        // Size 7 covers slots 0 to 6.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
    }

    private MerchantSearchItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the base parameter order (scroll button, search layout, list, refresh
        // layout, status layout), not the slot numbers.
        super(bindingComponent, view, 0
                , (ScrollTopButton) bindings[5]
                , (MerchantProductSearchLayout) bindings[2]
                , (RecyclerView) bindings[4]
                , (SmartRefreshLayout) bindings[3]
                , (StatusLayout) bindings[6]
        );
        // The nested binding is made only when slot 1 holds a view. Otherwise toolbarInclude is
        // null.
        this.toolbarInclude = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag on the root view.
        this.rootLayout.setTag(null);

        w(view);
        // Called last, after every field has been set.
        markDirtyAndRebind();
    }


    @Override
    protected void h() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean m() {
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
        // Runs outside the synchronized block.
        t();
    }
}
