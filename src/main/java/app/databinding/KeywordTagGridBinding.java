/*
 * Data-binding holder for a LinearLayout root containing one KeywordTagGridView. mapBindings fills
 * a two-slot array, with the root in slot 0 and keyword_tag_grid in slot 1, and both slots go to
 * KeywordTagGridBindingBase. The root is kept in the base class's public rootLayout field rather
 * than in a private field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.KeywordTagGridView;

import com.qualedex.application.R;

public class KeywordTagGridBinding extends KeywordTagGridBindingBase {
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;

    static {
        viewIdMap.put(R.id.keyword_tag_grid, 1);
    }

    public KeywordTagGridBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, (ViewDataBinding.IncludedLayouts) null,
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

    private KeywordTagGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root comes from slot 0 and the grid from slot 1. rootLayout, used next, is the
        // inherited field this base constructor has just assigned.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (KeywordTagGridView) bindings[1]);
        this.dirtyFlags = -1L;

        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
