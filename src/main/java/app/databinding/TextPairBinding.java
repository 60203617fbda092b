/*
 * Concrete binding for a LinearLayout-rooted layout with a title and a subtitle text, which it
 * passes to TwoTextBinding2 from a three-slot array. Construction marks the binding dirty and
 * requests a rebind. executeBindings clears the flag without setting any view values, and
 * hasPendingBindings returns false only after that.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class TextPairBinding extends TwoTextBinding2 {

    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // pair_subtitle is slot 1 and pair_title is slot 2. The constructor passes slot 2 first
        // because TwoTextBinding2 takes titleText before subtitleText.
        viewIdMap.put(R.id.pair_subtitle, 1);
        viewIdMap.put(R.id.pair_title, 2);
    }

    public TextPairBinding(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 3, null, viewIdMap));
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

    private TextPairBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root, cast to LinearLayout. Its plain tag is cleared before setRootTag
        // stores this binding.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
