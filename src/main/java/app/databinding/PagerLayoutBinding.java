/*
 * Concrete binding for a ConstraintLayout-rooted layout holding a ViewPager2 and a LinearLayout
 * panel. Both are passed to ViewPagerBinding from a three-slot array built by mapBindings. The
 * constructor marks the binding dirty, and executeBindings only clears that flag.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class PagerLayoutBinding extends ViewPagerBinding {

    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.view_pager2, 1);
        // content_panel is slot 2 and becomes container; view_pager2 is slot 1 and becomes pager.
        viewIdMap.put(R.id.content_panel, 2);
    }

    public PagerLayoutBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 3 slots: the root plus the two mapped ids.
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

    private PagerLayoutBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Argument order is container and then pager, the reverse of slot order.
        super(component, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        // Slot 0 is the root ConstraintLayout, kept here so its plain tag can be cleared before
        // setRootTag.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
