/*
 * Turns an inflated form layout into a FilterFormBinding. mapBindings fills a 34-slot array:
 * id-mapped slots 2 to 33 supply the base-class fields, slot 1 becomes an included toolbar binding
 * and slot 0 the root layout. After construction one dirty bit is set and a rebind is scheduled,
 * and executeBindings only clears that bit. No variable or observable field is accepted, so the
 * class never writes data into its views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;

import com.qualedex.component.widget.ClearEditText;

public class FilterFormFragmentBinding extends FilterFormBinding {

    private static final SparseIntArray viewIndexes;

    // maps each view id to its slot in the bindings array
    static {
        viewIndexes = new SparseIntArray();
        // Slots 0 and 1 are absent from this map; mapBindings fills them from the tags on the root
        // and the include.
        viewIndexes.put(R.id.formRootLayout, 2);
        viewIndexes.put(R.id.avatarImage, 3);
        viewIndexes.put(R.id.titleText, 4);
        viewIndexes.put(R.id.emailEdit, 5);
        viewIndexes.put(R.id.confirmButton, 6);
        viewIndexes.put(R.id.countryText, 7);
        viewIndexes.put(R.id.zipEdit, 8);
        viewIndexes.put(R.id.sendCodeText, 9);
        viewIndexes.put(R.id.codeEdit, 10);
        viewIndexes.put(R.id.clearImage, 11);
        viewIndexes.put(R.id.forgotText, 12);
        viewIndexes.put(R.id.passwordEdit, 13);
        viewIndexes.put(R.id.addressRow, 14);
        viewIndexes.put(R.id.cityRow, 15);
        viewIndexes.put(R.id.detailText, 16);
        viewIndexes.put(R.id.cityEdit, 17);
        viewIndexes.put(R.id.emailRow, 18);
        viewIndexes.put(R.id.valueText, 19);
        viewIndexes.put(R.id.phoneEdit, 20);
        viewIndexes.put(R.id.nameRow, 21);
        viewIndexes.put(R.id.hintText, 22);
        viewIndexes.put(R.id.nameEdit, 23);
        viewIndexes.put(R.id.remarkRow, 24);
        viewIndexes.put(R.id.unitText, 25);
        viewIndexes.put(R.id.addressEdit, 26);
        viewIndexes.put(R.id.zipRow, 27);
        viewIndexes.put(R.id.actionText, 28);
        viewIndexes.put(R.id.remarkEdit, 29);
        viewIndexes.put(R.id.phoneRow, 30);
        viewIndexes.put(R.id.agreeCheckBox, 31);
        viewIndexes.put(R.id.errorText, 32);
        viewIndexes.put(R.id.submitButton, 33);
    }

    private final LinearLayout rootLayout3;
    private final ToolbarBinding2 includeBinding;

    public FilterFormFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array length, 34, must exceed the largest index in viewIndexes (33), because
        // mapBindings writes each view into an array of this length.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 34, null, viewIndexes));
    }

    private FilterFormFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow FilterFormBinding's parameter order, not slot order. For example,
        // confirmButton comes from slot 6, and the cancelButton field receives slot 33, the view
        // whose id is submitButton.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (Button) bindings[6]
                , (Button) bindings[33]
                , (CheckBox) bindings[31]
                , (ClearEditText) bindings[23]
                , (ClearEditText) bindings[20]
                , (EditText) bindings[10]
                , (TextView) bindings[9]
                , (ClearEditText) bindings[5]
                , (TextView) bindings[4]
                , (ClearEditText) bindings[26]
                , (ClearEditText) bindings[17]
                , (ClearEditText) bindings[8]
                , (TextView) bindings[7]
                , (ClearEditText) bindings[29]
                , (EditText) bindings[13]
                , (TextView) bindings[12]
                , (ImageView) bindings[3]
                , (ImageView) bindings[11]
                , (RelativeLayout) bindings[21]
                , (LinearLayout) bindings[30]
                , (RelativeLayout) bindings[18]
                , (LinearLayout) bindings[14]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[27]
                , (RelativeLayout) bindings[24]
                , (TextView) bindings[22]
                , (TextView) bindings[32]
                , (TextView) bindings[19]
                , (TextView) bindings[25]
                , (TextView) bindings[16]
                , (TextView) bindings[28]
        );
        // If the include is absent, slot 1 is null and includeBinding stays null instead of being
        // bound.
        this.includeBinding = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout3 = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings used to place this view in slot 0,
        // before setRootTag attaches this binding to the root.
        this.rootLayout3.setTag(null);
        setRootTag(root);
        // This runs after the field initialisers, which Java applies once super returns. So
        // dirtyFlags goes from -1 to 1 here, and then requestRebind schedules the first
        // executeBindings.
        requestUpdate();
    }
    /**
     * Initial -1 reports pending work until executeBindings() resets it to zero.
     */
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

    /**
     * Marks the binding dirty and schedules a rebind, the same way the constructor does.
     */
    @Override
    public void invalidateAll() {
        requestUpdate();
    }

    /**
     * Returns false for every id and stores nothing, so no variable can be set on this binding.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Because localFieldCount 0 was passed to super, no observable field is registered and there
     * is no change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty bits. There are no expressions, so hasPendingBindings turns false
     * without any view being written.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
