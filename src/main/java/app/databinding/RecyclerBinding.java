/*
 * Resolves a layout whose root is a LinearLayout, with an included toolbar and four list controls,
 * into the RecyclerBaseBinding fields. mapBindings fills six slots: slot 0 is the root, slot 1 the
 * include, and slots 2 to 5 are placed by the ids in sViewIndexes. The private constructor casts
 * slots 5 down to 2 into the superclass and wraps slot 1 with ToolbarBinding2.bind when present.
 * dirtyFlags records whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

public class RecyclerBinding extends RecyclerBaseBinding {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Slot 1 has no id entry; it is left for the included toolbar.
        sViewIndexes.put(R.id.empty_text, 2);
        sViewIndexes.put(R.id.list_view, 3);
        sViewIndexes.put(R.id.search_input, 4);
        sViewIndexes.put(R.id.submit_button, 5);
    }
    private final LinearLayout rootLayout;
    /**
     * Null when slot 1 was empty after mapping.
     */
    private final ToolbarBinding2 includedToolbar;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public RecyclerBinding(@Nullable DataBindingComponent bindingComponent,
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

    private RecyclerBinding(DataBindingComponent bindingComponent,
                            @NonNull View root,
                            Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (Button)bindings[5],
                (EditText)bindings[4],
                (RecyclerView)bindings[3],
                (TextView)bindings[2]);
        // The include is wrapped before the root is tagged and invalidated, so includedToolbar is
        // set before the first rebind is requested.
        this.includedToolbar = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
