/*
 * Concrete binding for the detail layout whose root is a ConstraintLayout, exposed as infoLayout.
 * A static table maps thirteen view ids to slots 1 to 13, and mapBindings fills a fourteen-slot
 * array from the root. The private constructor casts each slot into the superclass fields. No
 * values are bound, so the dirty flag only records whether a rebind was requested.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class DetailContentBinding extends DetailBinding2 {

    /**
     * Keys are view ids and values are slots in the bindings array. For example, R.id.detail_price
     * maps to 13, and slot 13 becomes priceText.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.detail_footer_layout, 1);
        viewIdMap.put(R.id.detail_footer_text, 2);
        viewIdMap.put(R.id.detail_count_text, 3);
        viewIdMap.put(R.id.detail_guideline_end, 4);
        viewIdMap.put(R.id.detail_guideline_middle, 5);
        viewIdMap.put(R.id.detail_guideline_start, 6);
        viewIdMap.put(R.id.detail_cover_image, 7);
        viewIdMap.put(R.id.detail_container, 8);
        viewIdMap.put(R.id.detail_action_panel, 9);
        viewIdMap.put(R.id.detail_original_price, 10);
        viewIdMap.put(R.id.detail_name, 11);
        viewIdMap.put(R.id.detail_discount, 12);
        viewIdMap.put(R.id.detail_price, 13);
    }

    public DetailContentBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 14 is the array length: slot 0 for the root, plus the thirteen ids in viewIdMap, whose
        // highest slot is 13.
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 14, null, viewIdMap));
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
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private DetailContentBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Slot order differs from argument order, for example container is slot 8 and infoLayout
        // slot 0. Each cast must match the type the layout gives that id, or a ClassCastException
        // is thrown here.
        super(component, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // infoLayout is slot 0, the root. Its plain tag is cleared, and then setRootTag records
        // this binding on the root.
        this.infoLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks for a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }
}
