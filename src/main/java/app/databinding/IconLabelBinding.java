/*
 * Binds a three-slot layout, with an icon and a label under a LinearLayout root, to the fields of
 * ImageTextBinding2. The public constructor gathers the views with mapBindings, and the private
 * one casts slot 1 to ImageView and slot 2 to TextView. dirtyFlags, shared under the object's
 * monitor, is set to 1 by markDirtyAndRebind, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class IconLabelBinding extends ImageTextBinding2 {
    /**
     * Gives view ids slots 1 and 2; slot 0 holds the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.f5, 1);
        viewIdMap.put(R.id.rd, 2);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so hasPendingBindings() is true until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    public IconLabelBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIdMap));
    }

    private IconLabelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 must hold an ImageView and slot 2 a TextView, or the cast throws
        // ClassCastException.
        super(bindingComponent, view, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag on the root once mapBindings has collected it.
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Triggers requestRebind() only after the fields are set.
        markDirtyAndRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag under the lock, then requests the rebind outside it.
     */
    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
