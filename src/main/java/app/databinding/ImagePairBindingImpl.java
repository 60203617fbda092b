/*
 * Binds a RelativeLayout that holds two ImageViews. ViewDataBinding.mapBindings fills a 3-slot
 * array with the root in slot 0, and the private constructor hands slots 2 and 1 to
 * ImagePairBinding. dirtyFlags, read and written under the instance lock, only records whether a
 * rebind is pending, because executeBindings writes nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class ImagePairBindingImpl extends ImagePairBinding {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // rightIcon gets slot 1 and leftIcon slot 2. The superclass takes leftIcon first, so the
        // constructor passes objects[2] before objects[1].
        viewIndexMap.put(R.id.rightIcon, 1);

        viewIndexMap.put(R.id.leftIcon, 2);

    }

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public ImagePairBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewIndexMap));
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

    private ImagePairBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, 0
            , (ImageView) objects[2]
            , (ImageView) objects[1]
            );
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the pending flag and schedules the first rebind, once both icons and the root are
        // stored.
        invalidateAll();
    }
}
