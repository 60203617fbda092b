/*
 * Binds a layout consisting of a single ImageView. mapBindings, with a null id map and one slot,
 * returns the root view, which is kept privately as imageView while EmptyBaseBinding receives no
 * views. The constructor clears the view's tag, registers the binding on the root and calls
 * requestUpdate. That sets one dirty bit and schedules requestRebind, and executeBindings just
 * zeroes the bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class ImageBinding extends EmptyBaseBinding {

    private static final SparseIntArray viewIndexes;

    static {
        viewIndexes = null;
    }

    private final ImageView imageView;

    public ImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, null, viewIndexes));
    }

    private ImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.imageView = (ImageView) bindings[0];
        this.imageView.setTag(null);
        setRootTag(root);
        requestUpdate();
    }
    /**
     * -1 sets every bit, so hasPendingBindings() is true until executeBindings() runs.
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
