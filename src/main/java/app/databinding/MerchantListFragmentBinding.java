/*
 * Maps a list layout into MerchantListBinding2. mapBindings fills seven slots: slots 1 to 6 come
 * from the id map and go to the base fields, and slot 0 is the root LinearLayout kept privately.
 * One dirty bit is tracked under the instance lock. Construction and invalidateAll set it and
 * schedule requestRebind, and executeBindings clears it without writing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MerchantListFragmentBinding extends MerchantListBinding2 {

    private static final SparseIntArray viewIndexes;

    // maps each view id to its slot in the bindings array
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.merchantSearchLayout, 1);
        viewIndexes.put(R.id.merchantFilterToolbar, 2);
        viewIndexes.put(R.id.merchantRefreshLayout, 3);
        viewIndexes.put(R.id.recyclerView, 4);
        viewIndexes.put(R.id.scrollTopButton, 5);
        viewIndexes.put(R.id.merchantStatusLayout, 6);
    }

    private final LinearLayout rootLayout;

    public MerchantListFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots cover index 0 for the root plus ids mapped to 1 through 6; this layout has
        // no include.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIndexes));
    }

    private MerchantListFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ActionBarEditTextLayout) bindings[1]
                , (ScrollTopButton) bindings[5]
                , (MerchantListFilterToolbar) bindings[2]
                , (RecyclerView) bindings[4]
                , (SmartRefreshLayout) bindings[3]
                , (StatusLayout) bindings[6]
        );
        // The root is cast to LinearLayout, so a layout with another root type fails here with
        // ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        requestUpdate();
    }
    /**
     * Starts fully dirty (-1) until executeBindings() clears it.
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

    @Override
    public void invalidateAll() {
        requestUpdate();
    }

    /**
     * Reports every variable id as handled but stores nothing, so a set call has no effect on the
     * views; FilterFormFragmentBinding returns false instead.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions are evaluated, so after this runs hasPendingBindings returns false until the
     * next requestUpdate.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
