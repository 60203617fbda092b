/*
 * Resolves a list item layout whose root is a LinearLayout into the ItemBaseBinding fields.
 * mapBindings fills a six-slot array, with the root in slot 0 and slots 1 to 5 placed by
 * sViewIndexes. The private constructor casts each slot to the type the superclass expects.
 * dirtyFlags is the only state: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class ItemBinding extends ItemBaseBinding {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // The item_layout id, in slot 1, becomes the container field, separate from the root in
        // slot 0.
        sViewIndexes.put(R.id.item_layout, 1);
        sViewIndexes.put(R.id.left_icon, 2);
        sViewIndexes.put(R.id.item_title, 3);
        sViewIndexes.put(R.id.subtitle_text, 4);
        sViewIndexes.put(R.id.right_icon, 5);
    }
    private final LinearLayout rootLayout;

    /**
     * -1 reports pending bindings until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ItemBinding(@Nullable DataBindingComponent bindingComponent,
                       @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
        this.requestRebind();
    }

    private ItemBinding(DataBindingComponent bindingComponent,
                        @NonNull View root,
                        Object[] bindings) {
        // Slot 2 is the left icon and slot 5 the right; both are ImageViews, so swapping them
        // would still compile. Slot 4 must be an AppCompatTextView or the cast throws.
        super(bindingComponent,
                root,
                0,
                (ImageView)bindings[2],
                (ImageView)bindings[5],
                (LinearLayout)bindings[1],
                (TextView)bindings[3],
                (AppCompatTextView)bindings[4]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Called last, so the first rebind is requested only after the fields and the root tag are
        // set.
        this.invalidateAll();
    }
}
