/*
 * Binds a layout whose root is a FrameLayout, passing that single view from slot 0 of a one-slot
 * array to FrameBindingBase as its container. No id map is used, since the root is found through
 * its tag. After clearing that tag and registering the root, the constructor sets one dirty bit
 * and schedules a rebind that only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class FrameBinding extends FrameBindingBase {

    private static final SparseIntArray viewIndexes;

    static {
        viewIndexes = null;
    }

    public FrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIndexes));
    }

    private FrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
        );
        // container is a base-class field, set by the super call above.
        this.container.setTag(null);
        setRootTag(root);
        requestUpdate();
    }
    /**
     * Initial -1 marks everything dirty until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void requestUpdate() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
