/*
 * Binds a layout whose root is a single TextView onto TextViewBinding. With no id table,
 * mapBindings fills only slot 0 of a one-slot array, which is the root itself. The private
 * constructor casts that slot to TextView.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class TextViewLayoutBinding extends TextViewBinding {
    /**
     * Null means no views are looked up by id, so only the root fills a slot.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public TextViewLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private TextViewLayoutBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[0]
        );
        // textView is the root here, so this clears the root's tag before setRootTag records the
        // binding on it.
        this.textView.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules the first pass.
        invalidateAll();
    }
}
