/*
 * Concrete binding for a RelativeLayout-rooted layout with a HackyViewPager, a content panel and
 * two text views. Four ids map to slots 1 to 4 of a five-slot array, which the constructor casts
 * into HackyPagerBinding. The dirty flag is pending after construction. executeBindings clears it
 * without setting any view values.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class PagerItemBinding extends HackyPagerBinding {

    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // view_pager is slot 1, which becomes viewPager, the last constructor argument.
        viewIdMap.put(R.id.view_pager, 1);
        viewIdMap.put(R.id.content_panel, 2);
        viewIdMap.put(R.id.pager_subtitle, 3);
        viewIdMap.put(R.id.pager_title, 4);
    }

    public PagerItemBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 5 slots: the root at 0 plus the four mapped ids.
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 5, null, viewIdMap));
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

    /**
     * titleText comes from slot 4 and subtitleText from slot 3, matching R.id.pager_title and
     * R.id.pager_subtitle in the table above.
     */
    private PagerItemBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.qualedex.application.widget.HackyViewPager) bindings[1]
            );
        // Slot 0 is the root. Its plain tag is cleared before setRootTag stores this binding on
        // the root.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
