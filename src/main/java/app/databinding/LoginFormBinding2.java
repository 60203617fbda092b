/*
 * Builds the input-form binding. The id table maps four views to slots 2 to 5, and mapBindings
 * fills a 6-slot array. The private constructor passes those four views to InputFormBinding, binds
 * slot 1 through ToolbarBinding2 when that slot holds a view, and keeps slot 0 as the root
 * LinearLayout. The dirty flag is set to 1 by requestRebind, tested by hasPendingBindings and
 * cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoginFormBinding2 extends InputFormBinding  {

    // Maps view ids to their slot in the bindings array.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 is not listed; the constructor reads it separately. 5 is the highest slot, so the
        // array size is 6.
        sViewsWithIds.put(com.qualedex.application.R.id.textView44, 2);
        sViewsWithIds.put(com.qualedex.application.R.id.editText1, 3);
        sViewsWithIds.put(com.qualedex.application.R.id.textView45, 4);
        sViewsWithIds.put(com.qualedex.application.R.id.button1, 5);
    }
    private long mDirtyFlags = -1L;
    @Nullable
    private final ToolbarBinding2 mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LoginFormBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private LoginFormBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // lowerText gets slot 4 and upperText slot 2; the order must follow the parent's
        // parameters, not the slot numbers.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // If slot 1 comes back empty, mboundView1 is null, matching its @Nullable mark; otherwise
        // ToolbarBinding2.bind is called on that view and its result is kept.
        Object includedView = bindings[1];
        this.mboundView1 = includedView != null ? ToolbarBinding2.bind((View) includedView) : null;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        requestRebind();
    }
    public void requestRebind() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Nothing is bound here; only the pending flag is cleared.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
