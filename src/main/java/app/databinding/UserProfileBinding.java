/*
 * Builds a ShopDetailBindingBase from a profile layout. mapBindings fills 26 slots: ids map slots
 * 4 to 25, slot 1 is a LinearLayout passed to the base, and slots 2 and 3 are included layouts
 * bound as ToolbarBinding2 and ItemHeaderBinding. The root LinearLayout from slot 0 is kept
 * privately. A single dirty bit under the instance lock records a pending rebind; construction
 * sets it and executeBindings clears it without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualedex.application.R;

import com.qualedex.component.widget.CircleImageView;

public class UserProfileBinding extends ShopDetailBindingBase {

    private static final SparseIntArray viewIndexes;

    // maps each view id to its slot in the bindings array
    static {
        viewIndexes = new SparseIntArray();
        // Indexes 0 to 3 are missing from this map, because mapBindings finds the root, the slot-1
        // container and both includes through their tags.
        viewIndexes.put(R.id.profileHeaderLayout, 4);
        viewIndexes.put(R.id.profileAvatarImage, 5);
        viewIndexes.put(R.id.profileNameText, 6);
        viewIndexes.put(R.id.profileLevelLayout, 7);
        viewIndexes.put(R.id.firstLevelImage, 8);
        viewIndexes.put(R.id.secondLevelImage, 9);
        viewIndexes.put(R.id.thirdLevelImage, 10);
        viewIndexes.put(R.id.fourthLevelImage, 11);
        viewIndexes.put(R.id.fifthLevelImage, 12);
        viewIndexes.put(R.id.profileSummaryText, 13);
        viewIndexes.put(R.id.profileDetailText, 14);
        viewIndexes.put(R.id.profileInfoLayout, 15);
        viewIndexes.put(R.id.profileStatusText, 16);
        viewIndexes.put(R.id.profileLabelText, 17);
        viewIndexes.put(R.id.profileBadgeImage, 18);
        viewIndexes.put(R.id.profileCardLayout, 19);
        viewIndexes.put(R.id.profileIconImage, 20);
        viewIndexes.put(R.id.profileHintText, 21);
        viewIndexes.put(R.id.profileEntryLayout, 22);
        viewIndexes.put(R.id.profileTipText, 23);
        viewIndexes.put(R.id.profileMenuLayout, 24);
        viewIndexes.put(R.id.profileActionLayout, 25);
    }

    private final LinearLayout rootLayout;
    private final ToolbarBinding2 headerBinding;
    private final ItemHeaderBinding toolbarBinding;

    public UserProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 is one more than the highest mapped index, 25.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 26, null, viewIndexes));
    }

    private UserProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is ShopDetailBindingBase's, not slot order. The list starts with slot 20
        // (profileIconImage) and slot 18 (profileBadgeImage), and slots 8 to 12 follow in a row as
        // five ImageViews. Changing a slot number therefore means finding its position in this
        // list.
        super(bindingComponent, root, 0
                , (ImageView) bindings[20]
                , (ImageView) bindings[18]
                , (CircleImageView) bindings[5]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (ConstraintLayout) bindings[19]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[1]
                , (ConstraintLayout) bindings[22]
                , (ConstraintLayout) bindings[15]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[17]
                , (TextView) bindings[23]
                , (TextView) bindings[16]
                , (TextView) bindings[14]
                , (TextView) bindings[21]
                , (TextView) bindings[13]
        );
        // footerLayout (slot 1) is a base-class field, so it is only usable once super has returned.
        this.footerLayout.setTag(null);
        // The first include, slot 2, is bound as ToolbarBinding2 into headerBinding; if the layout
        // lacks it, the field stays null.
        this.headerBinding = bindings[2] != null ? ToolbarBinding2.bind((View) bindings[2]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 is bound as ItemHeaderBinding into toolbarBinding, which is also null when that
        // include is absent.
        this.toolbarBinding = bindings[3] != null ? ItemHeaderBinding.bind((View) bindings[3]) : null;
        // setRootTag(root) runs only after every view field is assigned.
        setRootTag(root);
        requestUpdate();
    }
    /**
     * Starts at -1 so every bit is set and hasPendingBindings() reports pending work before requestUpdate runs.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Replaces all dirty bits with the single bit 0x1 before scheduling through requestRebind(). requestRebind() is called
     * outside the lock, so it never runs while holding this monitor.
     */
    public void requestUpdate() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Nothing is bound from data, so this only resets the bits, and the next hasPendingBindings
     * call returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
