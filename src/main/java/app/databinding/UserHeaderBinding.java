package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

import com.qualedex.component.widget.CircleImageView;

/**
 * Binding for a layout whose root is a LinearLayout. It fills four child views of
 * ItemUserInfoBindingBase by index.
 */
public class UserHeaderBinding extends ItemUserInfoBindingBase {
    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is the root and is never listed
     * here.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.f5, 1);
        viewIdMap.put(R.id.re, 2);
        viewIdMap.put(R.id.s1, 3);
        viewIdMap.put(R.id.Ea, 4);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts at -1 so that hasPendingBindings() reports pending work until executeBindings() first clears the flags.
     */
    private long dirtyFlags = -1L;

    public UserHeaderBinding(DataBindingComponent bindingComponent, View view) {
        // The size 5 must be greater than the highest slot in viewIdMap (4), or that slot would
        // fall outside the array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
    }

    private UserHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order of the casts must match the parameter order of the base constructor. A view of
        // another type in the layout throws ClassCastException here.
        super(bindingComponent, view, 0
                , (TextView) bindings[3]
                , (CircleImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag on the root view, so it no longer carries any tag it had when the views
        // were mapped.
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Runs after every field is assigned, so requestRebind() never sees a half-built binding.
        markDirtyAndRebind();
    }


    @Override
    protected void executeBindings() {
        // Resets the flags under the same lock that hasPendingBindings() and markDirtyAndRebind() use.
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

    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called outside the lock, so requestRebind() does not run while holding this object's monitor.
        requestRebind();
    }
}
