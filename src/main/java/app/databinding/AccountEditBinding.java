/*
 * Binds a layout whose root is a LinearLayout to nine child views found by id, and exposes them
 * through the EditFormBindingBase fields. The public constructor has mapBindings walk the view
 * tree into a ten-slot array, using sViewIndexes to place each id. The private constructor then
 * casts those slots into the superclass arguments. The only state is dirtyFlags: invalidateAll
 * sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether
 * it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.ClearEditText;

public class AccountEditBinding extends EditFormBindingBase {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Slots start at 1 because slot 0 holds the root view, and every slot here must stay below
        // the count of 10 passed to mapBindings.
        sViewIndexes.put(R.id.hint_text, 1);
        sViewIndexes.put(R.id.avatar_image, 2);
        sViewIndexes.put(R.id.footer_text, 3);
        sViewIndexes.put(R.id.label_text, 4);
        sViewIndexes.put(R.id.name_input, 5);
        sViewIndexes.put(R.id.tip_text, 6);
        sViewIndexes.put(R.id.code_input, 7);
        sViewIndexes.put(R.id.clear_icon, 8);
        sViewIndexes.put(R.id.action_button, 9);
    }
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true from construction until the
     * first executeBindings.
     */
    private long dirtyFlags = -1L;

    public AccountEditBinding(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 10, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so running the bindings only clears the flags.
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

    private AccountEditBinding(DataBindingComponent bindingComponent,
                               @NonNull View root,
                               Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order: slot 9 comes first
        // and slot 3 last. Each cast must match the view type at that id, or construction throws
        // ClassCastException.
        super(bindingComponent,
                root,
                0,
                (Button)bindings[9],
                (EditText)bindings[7],
                (TextView)bindings[6],
                (ClearEditText)bindings[5],
                (TextView)bindings[4],
                (CircleImageView)bindings[2],
                (ImageView)bindings[8],
                (TextView)bindings[1],
                (TextView)bindings[3]);
        this.rootLayout = (LinearLayout)bindings[0];
        // Drops the root view's plain tag; setRootTag then attaches this binding to the same root
        // view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings stays true until
        // that pass runs executeBindings.
        this.invalidateAll();
    }
}
