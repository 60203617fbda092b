/*
 * Builds the keyword-search binding. mapBindings fills a 14-slot array using the id table. The
 * private constructor casts slots 1 to 13 for the KeywordSearchBinding parent and keeps slot 0 as
 * the root LinearLayout. A single flag under the instance lock records whether a binding pass is
 * pending: invalidateAll and requestRebind set it to 1, hasPendingBindings reports whether it is
 * nonzero, and executeBindings resets it to 0 without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

public class KeywordSearchPageBinding extends KeywordSearchBinding  {

    // Maps view ids to their slot in the bindings array.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 13, one per id; slot 0 is left for the root, and 13 is the highest slot,
        // hence the size 14 passed to mapBindings.
        sViewsWithIds.put(com.qualedex.application.R.id.toolbar, 1);
        sViewsWithIds.put(com.qualedex.application.R.id.clearEditText, 2);
        sViewsWithIds.put(com.qualedex.application.R.id.button2, 3);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout12, 4);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout14, 5);
        sViewsWithIds.put(com.qualedex.application.R.id.textView46, 6);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView18, 7);
        sViewsWithIds.put(com.qualedex.application.R.id.tagCloudFullView, 8);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout13, 9);
        sViewsWithIds.put(com.qualedex.application.R.id.recyclerView3, 10);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout14, 11);
        sViewsWithIds.put(com.qualedex.application.R.id.keywordTagGridView, 12);
        sViewsWithIds.put(com.qualedex.application.R.id.recyclerView4, 13);
    }
    /**
     * -1 has every bit set, so a binding counts as pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public KeywordSearchPageBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array lives only for this chain of constructor calls; the private constructor copies
        // out the views it needs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }
    private KeywordSearchPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order: imageView is slot 7,
        // button slot 3 and editText slot 2, and each slot from 1 to 13 is used exactly once.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[3]
            , (com.qualedex.component.widget.ClearEditText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (com.qualedex.application.view.TagCloudFullView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.qualedex.application.view.KeywordTagGridView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        requestRebind();
    }
    /**
     * Does the same as requestRebind, because one flag covers the whole binding and there is
     * nothing narrower to invalidate.
     */
    @Override
    public void invalidateAll() {
        requestRebind();
    }
    public void requestRebind() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings() return true.
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released; the base class then schedules the pass that calls
        // executeBindings.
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
