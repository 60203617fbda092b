/*
 * Data-binding holder for a LinearLayout root that contains a toolbar, a CropImageView and a
 * divider view. mapBindings fills a four-slot array, and the private constructor hands slots 1 to
 * 3 to CropToolbarBindingBase and keeps slot 0 as the root. There are no variables, so dirtyFlags
 * only moves from -1 at construction, to 1 on invalidateAll, to 0 once executeBindings runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;

import com.qualedex.application.R;

public class CropToolbarBinding extends CropToolbarBindingBase {
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.CropImage, 2);
        viewIdMap.put(R.id.Divider, 3);
    }

    public CropToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 4 covers the root in slot 0 plus the three mapped IDs in slots 1 to 3.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, (ViewDataBinding.IncludedLayouts) null,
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

    private CropToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 3 (Divider) comes
        // first as dividerView, then slot 2 (CropImage) and slot 1 (toolbar).
        super(bindingComponent, root, 0, (View) bindings[3], (CropImageView) bindings[2],
                (Toolbar) bindings[1]);
        this.dirtyFlags = -1L;

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
