/*
 * Resolves a form layout whose root is a LinearLayout into the FormBaseBinding fields. The public
 * constructor has mapBindings fill a 23-slot array, placing each child by the id-to-slot table in
 * sViewIndexes. The private constructor casts the slots and hands them to the superclass in its
 * parameter order. dirtyFlags is the only mutable state: invalidateAll sets it to 1 and requests a
 * rebind, executeBindings resets it to 0, and hasPendingBindings is true while it is nonzero.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.ClearEditText;

public class FormBinding extends FormBaseBinding {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Slot 0 is left for the root, and the ids use slots 1 to 22, each below the count of 23
        // given to mapBindings. A new id needs both a free slot here and a larger count.
        sViewIndexes.put(R.id.hint_text, 1);
        sViewIndexes.put(R.id.avatar_image, 2);
        sViewIndexes.put(R.id.footer_text, 3);
        sViewIndexes.put(R.id.send_code_text, 4);
        sViewIndexes.put(R.id.phone_input, 5);
        sViewIndexes.put(R.id.error_text, 6);
        sViewIndexes.put(R.id.email_input, 7);
        sViewIndexes.put(R.id.confirm_button, 8);
        sViewIndexes.put(R.id.code_input, 9);
        sViewIndexes.put(R.id.clear_icon, 10);
        sViewIndexes.put(R.id.remark_input, 11);
        sViewIndexes.put(R.id.option_layout, 12);
        sViewIndexes.put(R.id.phone_layout, 13);
        sViewIndexes.put(R.id.nickname_input, 14);
        sViewIndexes.put(R.id.password_layout, 15);
        sViewIndexes.put(R.id.password_input, 16);
        sViewIndexes.put(R.id.account_layout, 17);
        sViewIndexes.put(R.id.account_input, 18);
        sViewIndexes.put(R.id.button_layout, 19);
        sViewIndexes.put(R.id.agree_check, 20);
        sViewIndexes.put(R.id.title_text, 21);
        // The submit_button id lands in slot 22, which the constructor passes as the second
        // Button, the one FormBaseBinding stores as cancelButton.
        sViewIndexes.put(R.id.submit_button, 22);
    }
    private final LinearLayout rootLayout;

    /**
     * -1 sets every bit, so a fresh binding reports pending bindings before any rebind has run.
     */
    private long dirtyFlags = -1L;

    public FormBinding(@Nullable DataBindingComponent bindingComponent,
                       @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 23, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound expressions, executing the bindings only marks the binding clean.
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

    private FormBinding(DataBindingComponent bindingComponent,
                        @NonNull View root,
                        Object[] bindings) {
        // Casts are checked at run time, so if the view at an id is not the type cast here,
        // construction fails with ClassCastException. Two EditTexts, five ClearEditTexts and five
        // TextViews share types, so a swapped slot among them still compiles.
        super(bindingComponent,
                root,
                0,
                (Button)bindings[8],
                (Button)bindings[22],
                (CheckBox)bindings[20],
                (ClearEditText)bindings[18],
                (ClearEditText)bindings[16],
                (EditText)bindings[9],
                (ClearEditText)bindings[5],
                (TextView)bindings[4],
                (ClearEditText)bindings[14],
                (ClearEditText)bindings[7],
                (TextView)bindings[6],
                (EditText)bindings[11],
                (CircleImageView)bindings[2],
                (ImageView)bindings[10],
                (RelativeLayout)bindings[17],
                (LinearLayout)bindings[19],
                (RelativeLayout)bindings[15],
                (RelativeLayout)bindings[13],
                (LinearLayout)bindings[12],
                (TextView)bindings[21],
                (TextView)bindings[1],
                (TextView)bindings[3]);
        this.rootLayout = (LinearLayout)bindings[0];
        // Only the root's plain tag is cleared here; the child views are passed on unchanged.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it schedules sees a fully built
        // binding.
        this.invalidateAll();
    }
}
