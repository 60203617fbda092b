/*
 * Data-binding holder whose whole layout is a single ProductBannerItemView root. With no ID map,
 * mapBindings fills a one-slot array that holds just the root, and that slot is passed to
 * ProductBannerItemBindingBase. dirtyFlags starts at -1, becomes 1 through invalidateAll, and
 * returns to 0 once executeBindings runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.ProductBannerItemView;

public class ProductBannerItemBinding extends ProductBannerItemBindingBase {
    /**
     * A null map means no views are looked up by ID, so only the root is collected, into an array
     * of size 1.
     */
    private static final SparseIntArray viewIdMap = null;
    private long dirtyFlags;

    public ProductBannerItemBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, (ViewDataBinding.IncludedLayouts) null,
                        viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private ProductBannerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ProductBannerItemView) bindings[0]);
        this.dirtyFlags = -1L;

        bannerItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
