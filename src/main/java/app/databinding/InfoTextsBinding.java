/*
 * Data-binding holder for a layout of five text views: title, subtitle, description, price and
 * stock. mapBindings fills a seven-slot array from viewIdMap. The private constructor feeds the
 * text views to InfoTextsBindingBase, binds slot 1 as an included layout when it is present, and
 * keeps slot 0 as the root LinearLayout. There are no variables or observed fields, so the binding
 * cycle only sets and clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class InfoTextsBinding extends InfoTextsBindingBase {
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;
    private final IncludedListBinding includedBinding;
    private final LinearLayout rootLayout;

    static {
        // Slots 2 to 6 hold the text views. Together with the root slot and the included slot,
        // this gives the array size of 7 used in the constructor.
        viewIdMap.put(R.id.info_stock, 2);
        viewIdMap.put(R.id.info_price, 3);
        viewIdMap.put(R.id.info_title, 4);
        viewIdMap.put(R.id.info_description, 5);
        viewIdMap.put(R.id.info_subtitle, 6);
    }

    public InfoTextsBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, (ViewDataBinding.IncludedLayouts) null,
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable ID by returning true, while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never requests a rebind.
        return false;
    }

    private InfoTextsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes title, subtitle, description, price and stock, so the slots are passed as
        // 4, 6, 5, 3, 2, matching info_title, info_subtitle, info_description, info_price and
        // info_stock.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[6],
                (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[2]);
        this.dirtyFlags = -1L;

        Object includedBinding = bindings[1];
        this.includedBinding = includedBinding != null ? IncludedListBinding.bind((View) includedBinding) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
