/*
 * Binds a nine-slot shop home layout with a ConstraintLayout root to the fields of
 * ActivityTabOptionBindingBase. The public constructor has mapBindings fill slots 0 to 8 from
 * viewIdMap. The private one casts slots 1 to 8 into the parent's eight fields and keeps slot 0 as
 * the root. dirtyFlags, guarded by this object's monitor, records whether a rebind is pending:
 * markDirtyAndRebind sets it to 1, executeBindings resets it to 0, and hasPendingBindings tests
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.CircleImageView;

public class ShopHomeBinding extends ActivityTabOptionBindingBase {
    /**
     * Eight entries, one for each of slots 1 to 8; slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.E9, 1);
        viewIdMap.put(R.id.X2, 2);
        viewIdMap.put(R.id.ra, 3);
        viewIdMap.put(R.id.j5, 4);
        viewIdMap.put(R.id.E1, 5);
        viewIdMap.put(R.id.fa, 6);
        viewIdMap.put(R.id.T9, 7);
        viewIdMap.put(R.id.U2, 8);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Nonzero at the start, so hasPendingBindings() returns true before the first executeBindings().
     */
    private long dirtyFlags = -1L;

    public ShopHomeBinding(DataBindingComponent bindingComponent, View view) {
        // Nine slots: the root at index 0 plus the eight mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, viewIdMap));
    }

    private ShopHomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passed in the parent's parameter order. For example, slot 5 is a TextView, slot 8 a
        // FrameLayout and slot 1 a plain View. Any mapped view casts to View, so a wrong slot 1 is
        // not caught by a ClassCastException.
        super(bindingComponent, view, 0
                , (TextView) bindings[5]
                , (FrameLayout) bindings[8]
                , (LinearLayout) bindings[2]
                , (CircleImageView) bindings[4]
                , (View) bindings[1]
                , (TabOptionToolbar) bindings[7]
                , (TagCloudView) bindings[6]
                , (Toolbar) bindings[3]
        );
        // The root must be a ConstraintLayout, or this cast throws.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Marks the binding dirty and calls requestRebind() once construction is complete.
        markDirtyAndRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Guarded by the same monitor that hasPendingBindings() and markDirtyAndRebind() use.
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
        requestRebind();
    }
}
