/*
 * Builds the title-and-subtitle binding. Two ids map to slots 1 and 2, and mapBindings fills a
 * 3-slot array. The private constructor gives slot 2 to subtitleText and slot 1 to titleText in
 * the TitleSubtitleBinding parent, and keeps slot 0 as the root ConstraintLayout. A flag guarded
 * by the instance lock marks pending binding passes, which change no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

public class SimpleLabelBinding extends TitleSubtitleBinding  {

    // Maps view ids to their slot in the bindings array.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.qualedex.application.R.id.textView47, 1);
        sViewsWithIds.put(com.qualedex.application.R.id.textView48, 2);
    }
    /**
     * -1 is nonzero, so the binding is pending from construction onward.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SimpleLabelBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SimpleLabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes subtitleText first, so slot 2 (textView48) comes before slot 1
        // (textView47).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1, so hasPendingBindings is true until the first executeBindings.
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
