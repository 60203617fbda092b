/*
 * Finds the eleven views of a profile layout under a ConstraintLayout root and passes them to
 * TabPagerBinding in that class's parameter order, keeping the root for itself. One dirty flag
 * under the instance monitor is set by markDirty, reported by hasPendingBindings and cleared by
 * executeBindings, which changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.qualedex.application.R;

public class FragmentProfileBindingImpl extends TabPagerBinding {

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots run from 1 to 11. Example: R.id.view_page2 maps to 11, and bindings[11] is cast to
        // ViewPager2 as the last super argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_profile_backbutton, 1);
        sViewsWithIds.put(R.id.profile_layout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.user_cardview, 4);
        sViewsWithIds.put(R.id.user_iconview, 5);
        sViewsWithIds.put(R.id.user_nameview, 6);
        sViewsWithIds.put(R.id.follow_tag_view, 7);
        sViewsWithIds.put(R.id.profile_image, 8);
        sViewsWithIds.put(R.id.info_text, 9);
        sViewsWithIds.put(R.id.follower_tabLayout, 10);
        sViewsWithIds.put(R.id.view_page2, 11);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is slot 0 for the root plus eleven entries; null means no included layouts.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The first argument is slot 1 cast to ImageView, and slot 8 is also
        // cast to ImageView, so swapping the two would still compile.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[10]
            , (com.qualedex.component.widget.CircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.qualedex.application.view.TagCloudView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]);
        // The root is index 0, which is not in the id table. Its tag is cleared before setRootTag(root) and
        // before markDirty.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirty();
    }

    /**
     * Only clears the flags, so a rebind writes nothing into the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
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

    // marks everything dirty and schedules a rebind
    public void markDirty() {
        // Sets bit 0 under the lock and requests the rebind after releasing it, so the monitor is
        // held only for the write.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
