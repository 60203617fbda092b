/*
 * Builds the binding for a layout with a TagCloudView, an ImageView and ten TextViews. The id
 * table assigns slots 1 to 12, and mapBindings fills a 13-slot array. The private constructor
 * passes the twelve views to the TagCloudBinding parent and keeps slot 0 as the root LinearLayout.
 * The dirty flag, guarded by the instance lock, is set to 1 by requestRebind and invalidateAll and
 * cleared by executeBindings; setVariable accepts no variable, and onFieldChange never triggers a
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

public class TagCloudPageBinding extends TagCloudBinding  {

    // Maps view ids to their slot in the bindings array.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id names do not match slot numbers: textView1 is slot 2 because imageView1 takes slot 1,
        // and textView10 ends at slot 12.
        sViewsWithIds.put(com.qualedex.application.R.id.imageView1, 1);
        sViewsWithIds.put(com.qualedex.application.R.id.textView1, 2);
        sViewsWithIds.put(com.qualedex.application.R.id.tagCloudView, 3);
        sViewsWithIds.put(com.qualedex.application.R.id.textView2, 4);
        sViewsWithIds.put(com.qualedex.application.R.id.textView3, 5);
        sViewsWithIds.put(com.qualedex.application.R.id.textView4, 6);
        sViewsWithIds.put(com.qualedex.application.R.id.textView5, 7);
        sViewsWithIds.put(com.qualedex.application.R.id.textView6, 8);
        sViewsWithIds.put(com.qualedex.application.R.id.textView7, 9);
        sViewsWithIds.put(com.qualedex.application.R.id.textView8, 10);
        sViewsWithIds.put(com.qualedex.application.R.id.textView9, 11);
        sViewsWithIds.put(com.qualedex.application.R.id.textView10, 12);
    }
    /**
     * All bits are set at the start, so hasPendingBindings() reports pending work even before requestRebind() runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TagCloudPageBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private TagCloudPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's first three parameters receive slots 10, 11 and 12 (textView8, textView9
        // and textView10). The order must match the parent constructor, and every slot from 1 to
        // 12 is passed exactly once.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (com.qualedex.application.view.TagCloudView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        requestRebind();
    }
    public void requestRebind() {
        synchronized(this) {
            // The flag is set under the same lock that executeBindings() and hasPendingBindings() use, so a concurrent clear
            // cannot be lost halfway.
            mDirtyFlags = 0x1L;
        }
        // Invoked after the lock is released, so the base class schedules the binding pass without
        // this lock held.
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

    /**
     * Same effect as requestRebind: a single flag stands for the whole binding, so there is no
     * partial invalidation.
     */
    @Override
    public void invalidateAll() {
        requestRebind();
    }

    /**
     * Returns false for every id, reporting that no variable is known; nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * With 0 observed fields there is nothing to react to, so a change notice never requests a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
