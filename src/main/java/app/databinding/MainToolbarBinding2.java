/*
 * Concrete binding for a screen with a ConstraintLayout root, a toolbar, a header image and three
 * similar blocks (top, middle and bottom). Each block has its own layout, image and text views. A
 * static table maps seventeen ids to slots 1 to 17, and mapBindings fills an eighteen-slot array.
 * The private constructor casts slots 1 to 17 into the MainToolbarBinding superclass and keeps
 * slot 0 as its own root. No expressions are bound, so the dirty flag only records a requested
 * rebind.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class MainToolbarBinding2 extends MainToolbarBinding {

    /**
     * Slots are grouped by block: 1 to 4 are the header and toolbar, 5 to 9 the top block, 10 to
     * 14 the middle and 15 to 17 the bottom.
     */
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.main_header_layout, 1);
        viewIdMap.put(R.id.main_toolbar, 2);
        viewIdMap.put(R.id.main_toolbar_title, 3);
        viewIdMap.put(R.id.main_header_image, 4);
        viewIdMap.put(R.id.main_top_layout, 5);
        viewIdMap.put(R.id.main_top_image, 6);
        viewIdMap.put(R.id.main_top_title, 7);
        viewIdMap.put(R.id.main_top_subtitle, 8);
        viewIdMap.put(R.id.main_top_desc, 9);
        viewIdMap.put(R.id.main_middle_layout, 10);
        viewIdMap.put(R.id.main_middle_image, 11);
        viewIdMap.put(R.id.main_middle_title, 12);
        viewIdMap.put(R.id.main_middle_subtitle, 13);
        viewIdMap.put(R.id.main_middle_desc, 14);
        viewIdMap.put(R.id.main_bottom_layout, 15);
        viewIdMap.put(R.id.main_bottom_image, 16);
        viewIdMap.put(R.id.main_bottom_text, 17);
    }

    public MainToolbarBinding2(androidx.databinding.DataBindingComponent component, View root) {
        // 18 slots: the root slot plus the seventeen mapped ids.
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 18, null, viewIdMap));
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

    private MainToolbarBinding2(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the superclass order rather than slot order. For example, the Toolbar
        // from slot 2 is the ninth argument and main_toolbar_title from slot 3 is the tenth. A
        // cast that does not match a view's real type throws ClassCastException during
        // construction.
        super(component, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        // Slot 0 is the root ConstraintLayout, held here rather than passed to the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so a new instance reports pending bindings
        // until executeBindings clears the flag.
        invalidateAll();
    }
}
