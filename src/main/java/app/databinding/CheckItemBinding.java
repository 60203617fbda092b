/*
 * Binds a five-slot layout of a title, a button and a checkbox to the fields of
 * CheckRowBindingBase. The public constructor collects the views with mapBindings, and the private
 * one casts them and wraps slot 1 as an optional toolbar binding. The binding takes no variables
 * and watches no fields, so markDirtyAndRebind is the only path that sets dirtyFlags, and only
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class CheckItemBinding extends CheckRowBindingBase {
    /**
     * Gives view ids the slots 2, 3 and 4; slot 0 is read as the root and slot 1 as the include.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.O2, 2);
        viewIdMap.put(R.id.o1, 3);
        viewIdMap.put(R.id.X0, 4);
    }

    private final ToolbarBinding2 toolbarInclude;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so hasPendingBindings() reports dirty until executeBindings().
     */
    private long dirtyFlags = -1L;

    public CheckItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
    }

    private CheckItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 3 becomes titleText, slot 4 confirmButton and slot 2 checkBox, in the order the
        // parent constructor expects.
        super(bindingComponent, view, 0
                , (TextView) bindings[3]
                , (Button) bindings[4]
                , (CheckBox) bindings[2]
        );
        // A missing slot 1 leaves toolbarInclude null.
        this.toolbarInclude = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        markDirtyAndRebind();
    }


    /**
     * Goes through markDirtyAndRebind(), so invalidating sets dirtyFlags to 1 and asks for a
     * rebind.
     */
    @Override
    public void invalidateAll() {
        markDirtyAndRebind();
    }

    /**
     * Every variable id is refused with false, because this binding holds no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered (local field count 0), so a change never marks the
     * binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
