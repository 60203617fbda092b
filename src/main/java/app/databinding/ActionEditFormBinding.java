/*
 * Binds an inflated edit-form layout to typed view references. The constructor has
 * ViewDataBinding.mapBindings walk the root into a five-slot array. It hands slots 2 to 4 to
 * EditFormBinding, binds an included toolbar from slot 1 and keeps the root layout from slot 0. A
 * dirty-flag word, guarded by the instance lock, tracks whether a rebind is pending: requestUpdate
 * sets it and schedules requestRebind, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualedex.application.R;

public class ActionEditFormBinding extends EditFormBinding {

    private static final SparseIntArray viewIndexes;

    // maps each view id to its slot in the bindings array
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.phoneInput, 2);
        viewIndexes.put(R.id.nameInput, 3);
        viewIndexes.put(R.id.submitButton, 4);
    }

    private final LinearLayout rootLayout;
    private final ToolbarBinding2 includeBinding;

    public ActionEditFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIndexes));
    }

    private ActionEditFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows EditFormBinding's parameters (button, name input, phone input),
        // not slot order, so slot 4 is passed first.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (EditText) bindings[3]
                , (EditText) bindings[2]
        );
        this.includeBinding = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        requestUpdate();
    }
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
