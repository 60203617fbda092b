/*
 * Binds a form layout whose root is a LinearLayout and which holds one included layout.
 * ViewDataBinding.mapBindings fills a 17-slot array: slot 0 is the root, slot 1 the included view,
 * and slots 2 to 16 the views with ids. The private constructor passes fifteen of these to
 * EditFormBinding2, binds the included view through IncludedLayoutBinding.bind when it is present,
 * and then schedules the first rebind. The dirtyFlags word only records whether a rebind is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class FormDetailBinding extends EditFormBinding2 {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // Numbering starts at 2 because slots 0 and 1 hold the root and the included layout, and
        // neither has an id entry here.
        viewIndexMap.put(R.id.actionRow, 2);

        viewIndexMap.put(R.id.addressInput, 3);

        viewIndexMap.put(R.id.formLayout, 4);

        viewIndexMap.put(R.id.frameOne, 5);

        viewIndexMap.put(R.id.iconOne, 6);

        viewIndexMap.put(R.id.formTitleText, 7);

        viewIndexMap.put(R.id.frameTwo, 8);

        viewIndexMap.put(R.id.iconTwo, 9);

        viewIndexMap.put(R.id.formSubtitleText, 10);

        viewIndexMap.put(R.id.frameThree, 11);

        viewIndexMap.put(R.id.iconThree, 12);

        viewIndexMap.put(R.id.formCountText, 13);

        viewIndexMap.put(R.id.phoneInput, 14);

        viewIndexMap.put(R.id.nameInput, 15);

        viewIndexMap.put(R.id.confirmButton, 16);

    }

    private final IncludedLayoutBinding includedLayout;
    private final LinearLayout bodyLayout;

    private long dirtyFlags = -1L;

    public FormDetailBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 17, null, viewIndexMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                    dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private FormDetailBinding(DataBindingComponent component, View view, Object[] objects) {
        // Order follows the EditFormBinding2 parameters: slot 7 (formTitleText) becomes titleText,
        // and nameInput takes slot 15 before phoneInput takes slot 14. Swapping two same-typed
        // lines still compiles but swaps the fields.
        super(component, view, 0
            , (TextView) objects[7]
            , (TextView) objects[10]
            , (TextView) objects[13]
            , (Button) objects[16]
            , (EditText) objects[15]
            , (EditText) objects[14]
            , (EditText) objects[3]
            , (ImageView) objects[6]
            , (ImageView) objects[9]
            , (ImageView) objects[12]
            , (LinearLayout) objects[2]
            , (FrameLayout) objects[5]
            , (FrameLayout) objects[8]
            , (FrameLayout) objects[11]
            , (ConstraintLayout) objects[4]
            );
        Object includedView = objects[1];
        // Slot 1 is null when the included view was not found. In that case includedLayout stays
        // null instead of failing the construction.
        this.includedLayout = includedView != null ? IncludedLayoutBinding.bind((View) includedView) : null;
        this.bodyLayout = (LinearLayout) objects[0];
        this.bodyLayout.setTag(null);
        setRootTag(view);
        // Runs only after every field, includedLayout among them, has been set.
        invalidateAll();
    }
}
