/*
 * Binds a form made of a LinearLayout root, an included layout, a clearable input, an edit text
 * and an action button onto InputFormBinding2. mapBindings fills a 5-slot array from the id table.
 * The private constructor casts each slot, wraps the included view, tags the root and calls
 * invalidateAll. executeBindings only resets the dirty flags, because the binding has no
 * variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class FormWithSearchBinding extends InputFormBinding2 {
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 and 1 are taken by the root and the included layout, so the mapped ids start at
        // 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.formClearInput, 2);
        sViewsWithIds.put(R.id.formEditText, 3);
        sViewsWithIds.put(R.id.actionButton, 4);
    }

    private final IncludedListBinding includedLayout;

    private long mDirtyFlags = -1L;

    private final android.widget.LinearLayout rootLayout;

    public FormWithSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private FormWithSearchBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The superclass takes the button, the edit text and the clearable input in that order,
        // which is slot 4, then 3, then 2.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[4]
                , (android.widget.EditText) bindings[3]
                , (com.qualedex.component.widget.ClearEditText) bindings[2]
        );
        // bind is called only when slot 1 holds a view; otherwise includedLayout stays null.
        this.includedLayout = (bindings[1] != null) ? IncludedListBinding.bind((android.view.View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
