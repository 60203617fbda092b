/*
 * Resolves the main tabbed screen, whose root is a ConstraintLayout, into the NavBindingBase
 * fields: a BottomNavigationView, a ViewPager2, a web view container and four other controls.
 * mapBindings walks the tree into eight slots placed by sViewIndexes, and the private constructor
 * casts them into the superclass arguments. dirtyFlags records whether a rebind is pending:
 * invalidateAll sets it and requests one, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.qualedex.application.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MainTabBinding extends NavBindingBase {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Slot 0 is the ConstraintLayout root. Slots 1 to 7 must stay below the count of 8 passed
        // to mapBindings.
        sViewIndexes.put(R.id.container, 1);
        sViewIndexes.put(R.id.bottom_view, 2);
        sViewIndexes.put(R.id.web_view_container, 3);
        // The constructor casts this id's view to TextView, so the view must be a TextView or a
        // subclass of it.
        sViewIndexes.put(R.id.action_button, 4);
        sViewIndexes.put(R.id.leftButton, 5);
        sViewIndexes.put(R.id.badgeImage, 6);
        sViewIndexes.put(R.id.btnService, 7);
    }
    private final ConstraintLayout rootLayout;

    /**
     * -1 sets every bit, so hasPendingBindings returns true until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    public MainTabBinding(@Nullable DataBindingComponent bindingComponent,
                          @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 8, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound by expression, so a rebind only clears the flags.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        // Called after the flags are set and the lock is released, so hasPendingBindings already
        // reads true when the rebind is scheduled.
        this.requestRebind();
    }

    private MainTabBinding(DataBindingComponent bindingComponent,
                           @NonNull View root,
                           Object[] bindings) {
        // The arguments follow the order of NavBindingBase, not the order of the slots. Slot 2
        // comes first and slot 7 last. Both ImageView slots, 5 and 6, would still compile if
        // swapped.
        super(bindingComponent,
                root,
                0,
                (BottomNavigationView)bindings[2],
                (TextView)bindings[4],
                (ImageView)bindings[5],
                (ViewPager2)bindings[1],
                (ConstraintLayout)bindings[3],
                (ImageView)bindings[6],
                (ImageView)bindings[7]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the root's plain tag before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Requests the first rebind only after every field is assigned.
        this.invalidateAll();
    }
}
