/*
 * Resolves a profile form into the RegisterBindingBase fields plus seven included sub-layouts.
 * mapBindings fills a 28-slot array. Slots 10 to 27 are placed by the ids in sViewIndexes and cast
 * into the superclass arguments, and slots 0 to 2 are LinearLayouts kept privately. Slots 3 to 9
 * are included views, wrapped by ToolbarBinding2.bind or RootImageViewBinding.bind when present.
 * dirtyFlags records whether a rebind is pending: invalidateAll sets it and requests one, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

import com.qualedex.component.widget.RoundImageView;

public class ProfileFormBinding extends RegisterBindingBase {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Id slots start at 10 because slots 0 to 9 hold the three LinearLayouts and seven
        // includes, which have no entries here. The highest slot, 27, stays below the count of 28.
        sViewIndexes.put(R.id.top_layout, 10);
        sViewIndexes.put(R.id.bg_image, 11);
        sViewIndexes.put(R.id.title_layout, 12);
        sViewIndexes.put(R.id.head_image, 13);
        sViewIndexes.put(R.id.action_layout, 14);
        sViewIndexes.put(R.id.sign_image, 15);
        sViewIndexes.put(R.id.name_input, 16);
        sViewIndexes.put(R.id.contact_input, 17);
        sViewIndexes.put(R.id.bottom_layout, 18);
        sViewIndexes.put(R.id.cover_image, 19);
        sViewIndexes.put(R.id.mobile_input, 20);
        sViewIndexes.put(R.id.address_input, 21);
        sViewIndexes.put(R.id.detail_input, 22);
        sViewIndexes.put(R.id.shop_input, 23);
        sViewIndexes.put(R.id.description_input, 24);
        sViewIndexes.put(R.id.cancel_button, 25);
        sViewIndexes.put(R.id.divider, 26);
        sViewIndexes.put(R.id.submit_button, 27);
    }
    /**
     * contentLayout is slot 0, the root; titleLayout and actionLayout are slots 1 and 2.
     */
    private final LinearLayout contentLayout;
    private final LinearLayout titleLayout;
    /**
     * The six RootImageViewBinding fields and includedHeader are null whenever their slot was
     * empty after mapping, so callers must check them.
     */
    private final RootImageViewBinding includedFirstRow;
    private final RootImageViewBinding includedSecondRow;
    private final LinearLayout actionLayout;
    private final RootImageViewBinding includedFirstPhoto;
    private final RootImageViewBinding includedSecondPhoto;
    private final RootImageViewBinding includedThirdPhoto;
    private final RootImageViewBinding includedFourthPhoto;
    private final ToolbarBinding2 includedHeader;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ProfileFormBinding(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 28, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so a rebind only marks the binding clean.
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

    private ProfileFormBinding(DataBindingComponent bindingComponent,
                               @NonNull View root,
                               Object[] bindings) {
        // The arguments follow RegisterBindingBase's parameter order, not slot order: two Buttons
        // (25, 27), the divider View (26), seven EditTexts (17, 21, 22, 20, 23, 16, 24), four
        // RoundImageViews (11, 13, 15, 19) and four FrameLayouts (10, 12, 14, 18). Within each run
        // the types match, so a swapped slot compiles and puts a view in the wrong field.
        super(bindingComponent,
                root,
                0,
                (Button)bindings[25],
                (Button)bindings[27],
                (View)bindings[26],
                (EditText)bindings[17],
                (EditText)bindings[21],
                (EditText)bindings[22],
                (EditText)bindings[20],
                (EditText)bindings[23],
                (EditText)bindings[16],
                (EditText)bindings[24],
                (RoundImageView)bindings[11],
                (RoundImageView)bindings[13],
                (RoundImageView)bindings[15],
                (RoundImageView)bindings[19],
                (FrameLayout)bindings[10],
                (FrameLayout)bindings[12],
                (FrameLayout)bindings[14],
                (FrameLayout)bindings[18]);
        // Slot 3 is the header include; the null check leaves includedHeader null rather than
        // binding a missing view.
        this.includedHeader = bindings[3] != null ? ToolbarBinding2.bind((View) bindings[3]) : null;
        this.contentLayout = (LinearLayout)bindings[0];
        // Each of the three LinearLayouts has its plain tag cleared right after it is cast; all
        // three slots must be non-null, or these calls throw NullPointerException.
        this.contentLayout.setTag(null);
        this.titleLayout = (LinearLayout)bindings[1];
        this.titleLayout.setTag(null);
        // Slots 4 and 5 hold the two row includes and slots 6 to 9 the four photo includes, each
        // bound only when present.
        this.includedFirstRow = bindings[4] != null ? RootImageViewBinding.bind((View) bindings[4]) : null;
        this.includedSecondRow = bindings[5] != null ? RootImageViewBinding.bind((View) bindings[5]) : null;
        this.actionLayout = (LinearLayout)bindings[2];
        this.actionLayout.setTag(null);
        this.includedFirstPhoto = bindings[6] != null ? RootImageViewBinding.bind((View) bindings[6]) : null;
        this.includedSecondPhoto = bindings[7] != null ? RootImageViewBinding.bind((View) bindings[7]) : null;
        this.includedThirdPhoto = bindings[8] != null ? RootImageViewBinding.bind((View) bindings[8]) : null;
        this.includedFourthPhoto = bindings[9] != null ? RootImageViewBinding.bind((View) bindings[9]) : null;
        // setRootTag and invalidateAll run after every include is bound, so the first rebind sees
        // all fields set.
        this.setRootTag(root);
        this.invalidateAll();
    }
}
