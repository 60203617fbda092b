/*
 * Data-binding holder for a layout with two input fields, a title, three buttons and two side
 * layouts. The public constructor lets ViewDataBinding.mapBindings collect the ID-mapped views
 * into a ten-slot array, and the private constructor hands those slots to the typed fields of
 * ClearInputBindingBase. The layout declares no variables or observed fields, so the binding cycle
 * only moves dirtyFlags: construction and invalidateAll mark it dirty and request a rebind, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.ClearEditText;

import com.qualedex.application.R;

public class ClearInputBinding extends ClearInputBindingBase {
    /**
     * Maps each view ID to its slot in the bindings array. Slot 0 is the root and slot 1 is read
     * as an included layout, so mapped IDs start at 2.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;
    private final IncludedListBinding includedBinding;
    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.left_layout, 2);
        viewIdMap.put(R.id.clear_input, 3);
        viewIdMap.put(R.id.plain_input, 4);
        viewIdMap.put(R.id.clear_input_title, 5);
        viewIdMap.put(R.id.primary_button, 6);
        viewIdMap.put(R.id.button1, 7);
        viewIdMap.put(R.id.right_layout, 8);
        viewIdMap.put(R.id.secondary_button, 9);
    }

    public ClearInputBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 10 gives slots 0 to 9, which matches the highest mapped slot, 9.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, (ViewDataBinding.IncludedLayouts) null,
                        viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No values are pushed into views, so executing only marks the binding clean, and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means work is pending. requestRebind schedules executeBindings,
            // which resets the flags to zero.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable ID without storing anything, since the class keeps no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the field count passed up is 0), so a field change
        // never triggers a rebind.
        return false;
    }

    private ClearInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slots set in viewIdMap. For example, slot 6 (primary_button)
        // becomes primaryButton and slot 7 (button1) becomes actionButton.
        super(bindingComponent, root, 0, (Button) bindings[6], (Button) bindings[9],
                (TextView) bindings[5], (Button) bindings[7], (ClearEditText) bindings[3],
                (EditText) bindings[4], (LinearLayout) bindings[2], (LinearLayout) bindings[8]);
        this.dirtyFlags = -1L;

        Object includedBinding = bindings[1];
        // If slot 1 is empty, the included binding stays null instead of failing.
        this.includedBinding = includedBinding != null ? IncludedListBinding.bind((View) includedBinding) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root view. setRootTag then stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // dirtyFlags is already -1 at this point. invalidateAll sets it to 1 and schedules the
        // first executeBindings.
        invalidateAll();
    }
}
