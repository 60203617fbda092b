/*
 * Binds the extended form layout. mapBindings gathers the inflated views into a 35-slot array
 * using the id table below. The private constructor then casts 33 of those slots into
 * FormBinding2's fields, wraps slot 1 as an IncludedListBinding when present, and keeps slot 0 as
 * the root LinearLayout. No layout variables exist, so executeBindings only clears the dirty flags
 * that markDirty sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class ExtendedFormBinding extends FormBinding2 {

    /**
     * Ids map to slots 2 through 34; slot 1 is left for the included layout and slot 0 for the
     * root, hence the array size of 35. The slot order here does not follow the field order, so
     * any new id needs a matching cast at the same index in the private constructor.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.headerText, 2);
        viewIdMap.put(R.id.formContentLayout, 3);
        viewIdMap.put(R.id.formLabelSix, 4);
        viewIdMap.put(R.id.formLabelSeven, 5);
        viewIdMap.put(R.id.formLabelEight, 6);
        viewIdMap.put(R.id.formAddressInput, 7);
        viewIdMap.put(R.id.formSectionTwo, 8);
        viewIdMap.put(R.id.formLabelTwo, 9);
        viewIdMap.put(R.id.formPhoneInput, 10);
        viewIdMap.put(R.id.formSectionEight, 11);
        viewIdMap.put(R.id.formLabelTwelve, 12);
        viewIdMap.put(R.id.formOptionGroup, 13);
        viewIdMap.put(R.id.formOptionOne, 14);
        viewIdMap.put(R.id.formOptionTwo, 15);
        viewIdMap.put(R.id.formSectionSix, 16);
        viewIdMap.put(R.id.formLabelTen, 17);
        viewIdMap.put(R.id.formCodeInput, 18);
        viewIdMap.put(R.id.formSectionSeven, 19);
        viewIdMap.put(R.id.formLabelEleven, 20);
        viewIdMap.put(R.id.formAmountInput, 21);
        viewIdMap.put(R.id.formSectionThree, 22);
        viewIdMap.put(R.id.formLabelThree, 23);
        viewIdMap.put(R.id.formEmailInput, 24);
        viewIdMap.put(R.id.formSectionFive, 25);
        viewIdMap.put(R.id.formLabelNine, 26);
        viewIdMap.put(R.id.formRemarkInput, 27);
        viewIdMap.put(R.id.formSectionOne, 28);
        viewIdMap.put(R.id.formLabelOne, 29);
        viewIdMap.put(R.id.formNameInput, 30);
        viewIdMap.put(R.id.formLabelFive, 31);
        viewIdMap.put(R.id.formLabelFour, 32);
        viewIdMap.put(R.id.submitButton, 33);
        viewIdMap.put(R.id.formSectionFour, 34);
    }

    private final IncludedListBinding includedBinding;
    private final LinearLayout rootLayout;
    /**
     * All bits stay set until construction finishes; markDirty then leaves the value at 1.
     */
    private long dirtyFlags = -1L;

    public ExtendedFormBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 35,
                null, viewIdMap));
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
            return dirtyFlags != 0L;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private ExtendedFormBinding(DataBindingComponent dataBindingComponent, android.view.View view, Object[] bindings) {
        // Arguments follow FormBinding2's parameter order, not slot order. For example,
        // R.id.headerText is slot 2 and is passed last, landing in labelThirteen, while
        // R.id.formLabelSix is slot 4 and becomes labelSix. A view at a slot that is not of the
        // cast type throws ClassCastException here.
        super(dataBindingComponent, view, 0, (Button) bindings[33], (EditText) bindings[30], (EditText) bindings[10], (EditText) bindings[24], (EditText) bindings[7], (EditText) bindings[27], (EditText) bindings[18], (EditText) bindings[21], (LinearLayout) bindings[28], (LinearLayout) bindings[8], (LinearLayout) bindings[22], (LinearLayout) bindings[34], (ConstraintLayout) bindings[3], (LinearLayout) bindings[25], (LinearLayout) bindings[16], (LinearLayout) bindings[19], (LinearLayout) bindings[11], (RadioButton) bindings[14], (RadioButton) bindings[15], (RadioGroup) bindings[13], (TextView) bindings[29], (TextView) bindings[9], (TextView) bindings[23], (TextView) bindings[32], (TextView) bindings[31], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[26], (TextView) bindings[17], (TextView) bindings[20], (TextView) bindings[12], (TextView) bindings[2]);
        Object localBinding1 = bindings[1];
        // Slot 1 has no id in the table, so it holds a view only if mapBindings placed one there;
        // otherwise includedBinding stays null.
        this.includedBinding = localBinding1 != null ? IncludedListBinding.bind((View) localBinding1) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then records this binding on the view so
        // it can be looked up from the root later.
        this.rootLayout.setTag(null);
        setRootTag(view);
        markDirty();
    }
}
