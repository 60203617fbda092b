/*
 * Concrete binding for a layout with a LinearLayout root and six id-mapped children, which it
 * passes to the InfoCardBinding superclass in a fixed order. mapBindings fills a seven-slot array,
 * and the constructor casts each slot. No expressions are evaluated, so the dirty flag only tracks
 * whether a rebind was requested.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class LinearPanelBinding extends InfoCardBinding {

    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    /**
     * Slot 0 of the mapped array, kept here because the superclass constructor receives only the
     * six children.
     */
    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.info_image, 1);
        viewIdMap.put(R.id.info_title, 2);
        viewIdMap.put(R.id.info_subtitle, 3);
        viewIdMap.put(R.id.info_desc, 4);
        viewIdMap.put(R.id.info_extra, 5);
        viewIdMap.put(R.id.info_note, 6);
    }

    public LinearPanelBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 7 slots: slot 0 for the root plus the six mapped ids in slots 1 to 6.
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 7, null, viewIdMap));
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

    private LinearPanelBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order: info_note (slot 6) comes first
        // and info_title (slot 2) comes last.
        super(component, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
