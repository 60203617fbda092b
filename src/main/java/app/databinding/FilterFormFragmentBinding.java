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

import app.res.ResourceIds;

import com.qualedex.component.widget.ClearEditText;

/**
 * Slot 0 is the root, slot 1 an optional included toolbar, and slots 2 to 33 the form views. The
 * size of 34 in q must stay one more than slot 33.
 */
public class FilterFormFragmentBinding extends FilterFormBinding {

    private static final SparseIntArray viewIndexes;

    // maps each view id to its slot in the bindings array
    static {
        // Slot numbers here are unrelated to the base constructor order. The constructor below
        // picks each slot by its mapped id, so changing a number here means changing the matching
        // cast too.
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.formRootLayout, 2);
        viewIndexes.put(ResourceIds.avatarImage, 3);
        viewIndexes.put(ResourceIds.titleText, 4);
        viewIndexes.put(ResourceIds.emailEdit, 5);
        viewIndexes.put(ResourceIds.confirmButton, 6);
        viewIndexes.put(ResourceIds.countryText, 7);
        viewIndexes.put(ResourceIds.zipEdit, 8);
        viewIndexes.put(ResourceIds.sendCodeText, 9);
        viewIndexes.put(ResourceIds.codeEdit, 10);
        viewIndexes.put(ResourceIds.clearImage, 11);
        viewIndexes.put(ResourceIds.forgotText, 12);
        viewIndexes.put(ResourceIds.passwordEdit, 13);
        viewIndexes.put(ResourceIds.addressRow, 14);
        viewIndexes.put(ResourceIds.cityRow, 15);
        viewIndexes.put(ResourceIds.detailText, 16);
        viewIndexes.put(ResourceIds.cityEdit, 17);
        viewIndexes.put(ResourceIds.emailRow, 18);
        viewIndexes.put(ResourceIds.valueText, 19);
        viewIndexes.put(ResourceIds.phoneEdit, 20);
        viewIndexes.put(ResourceIds.nameRow, 21);
        viewIndexes.put(ResourceIds.hintText, 22);
        viewIndexes.put(ResourceIds.nameEdit, 23);
        viewIndexes.put(ResourceIds.remarkRow, 24);
        viewIndexes.put(ResourceIds.unitText, 25);
        viewIndexes.put(ResourceIds.addressEdit, 26);
        viewIndexes.put(ResourceIds.zipRow, 27);
        viewIndexes.put(ResourceIds.actionText, 28);
        viewIndexes.put(ResourceIds.remarkEdit, 29);
        viewIndexes.put(ResourceIds.phoneRow, 30);
        viewIndexes.put(ResourceIds.agreeCheckBox, 31);
        viewIndexes.put(ResourceIds.errorText, 32);
        viewIndexes.put(ResourceIds.submitButton, 33);
    }

    private final LinearLayout rootLayout3;
    private final ToolbarBinding2 includeBinding;

    public FilterFormFragmentBinding(androidx.databinding.e_2 bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.g_2.q(bindingComponent, root, 34, null, viewIndexes));
    }

    private FilterFormFragmentBinding(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // The casts run in base parameter order. For example, confirmButton comes from slot 6 and
        // cancelButton from slot 33, the slot mapped to submitButton. Many neighbouring entries
        // share a type such as ClearEditText, TextView or RelativeLayout, so a swapped slot
        // compiles and runs but binds the wrong view.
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
        // Slot 1 is null when the include is absent, and includeBinding then stays null.
        this.includeBinding = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        // Named rootLayout3 to avoid the public base-class rootLayout, which holds slot 2 rather
        // than the root in slot 0.
        this.rootLayout3 = (LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        w(root);
        requestUpdate();
    }
    /**
     * Initial -1 reports pending work until h() resets it to zero.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean m() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void requestUpdate() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        t();
    }

    @Override
    protected void h() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
