/*
 * Turns an inflated view tree into typed fields. The public constructor has
 * ViewDataBinding.mapBindings fill a six-slot array, and the private one casts slots 2 to 5 into
 * the DialogButtonsBinding fields. It keeps slot 0 as the root and passes slot 1, when present, to
 * ToolbarBinding2.bind. One dirtyFlags value, guarded by this object's monitor, links
 * markDirtyAndRebind, executeBindings and hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

public class ButtonBarBinding2 extends DialogButtonsBinding {
    /**
     * Tells mapBindings which array slot each view id goes to; slots 0 and 1 have no entry here.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.T8, 2);
        viewIdMap.put(R.id.W6, 3);
        viewIdMap.put(R.id.t2, 4);
        viewIdMap.put(R.id.v2, 5);
    }

    private final ToolbarBinding2 toolbarInclude;
    private final LinearLayout rootLayout;
    /**
     * Nonzero initial value, so the binding is dirty until executeBindings().
     */
    private long dirtyFlags = -1L;

    public ButtonBarBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap));
    }

    private ButtonBarBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the parent's parameter order: slot 4 becomes cancelButton, 5
        // confirmButton, 3 buttonBar and 2 recyclerView. A slot holding another view type fails
        // here with ClassCastException.
        super(bindingComponent, view, 0
                , (Button) bindings[4]
                , (Button) bindings[5]
                , (LinearLayout) bindings[3]
                , (RecyclerView) bindings[2]
        );
        // When slot 1 is null, toolbarInclude stays null and no toolbar binding is created.
        this.toolbarInclude = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        // Called last, after every field is set, so the initial -1 becomes 1 before the first
        // rebind is requested.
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

    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
