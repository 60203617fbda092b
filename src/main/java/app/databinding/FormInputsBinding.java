/*
 * Data-binding holder for a form layout with three EditText inputs and one button. mapBindings
 * fills a six-slot array using viewIdMap. The private constructor passes the slots to
 * FormInputsBindingBase, wraps slot 1 as an included layout when it is present, and keeps slot 0
 * as the root LinearLayout. With no variables or observed fields, rebinding only clears
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class FormInputsBinding extends FormInputsBindingBase {
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;
    private final IncludedListBinding includedBinding;
    private final LinearLayout rootLayout;

    static {
        // Slots start at 2 because slot 0 is the root and slot 1 is read as the included layout.
        // The highest slot, 5, is why mapBindings is given a size of 6.
        viewIdMap.put(R.id.input2, 2);
        viewIdMap.put(R.id.input3, 3);
        viewIdMap.put(R.id.input4, 4);
        viewIdMap.put(R.id.button1, 5);
    }

    public FormInputsBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts) null,
                        viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private FormInputsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the base constructor: slot 5 (button1) becomes
        // submitButton, slot 4 (input4) becomes firstInput, slot 2 (input2) becomes secondInput
        // and slot 3 (input3) becomes thirdInput.
        super(bindingComponent, root, 0, (Button) bindings[5], (EditText) bindings[4],
                (EditText) bindings[2], (EditText) bindings[3]);
        this.dirtyFlags = -1L;

        Object includedBinding = bindings[1];
        // A null slot 1 leaves includedBinding null. Otherwise the view is passed to
        // IncludedListBinding.bind.
        this.includedBinding = includedBinding != null ? IncludedListBinding.bind((View) includedBinding) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
