/*
 * Wraps an inflated product detail screen whose root is a ConstraintLayout and gives typed access
 * to ninety descendant views that carry ids. The public constructor has the data binding library
 * walk the view tree once. It uses the static id table to drop each matched view into a 91-slot
 * array. The private constructor then casts the slots in the parameter order of MainContentBinding
 * and hands them up. One long of dirty flags, guarded by the instance monitor, is set by
 * markDirty, read by hasPendingBindings and cleared by executeBindings, which writes nothing into
 * the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.qualedex.application.R;

/**
 * Keeps only the root view in its own field; every other located view goes to MainContentBinding
 * through the super call.
 */
public class ActivityProductDetailBindingImpl extends MainContentBinding {

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids from R.id and values are slot numbers from 1 to 90; slot 0 is left out
        // because mapBindings places the root there. Each value must be unique and stay below the
        // array size 91 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_scroll_view, 1);
        sViewsWithIds.put(R.id.detail_layout_2, 2);
        // Example: the view with id carousel_view lands in bindings[3], which the private
        // constructor casts to UltraPagerView and passes as the second-to-last super argument.
        sViewsWithIds.put(R.id.carousel_view, 3);
        sViewsWithIds.put(R.id.player_view, 4);
        sViewsWithIds.put(R.id.detail_layout_5, 5);
        sViewsWithIds.put(R.id.detail_text_6, 6);
        sViewsWithIds.put(R.id.detail_text_7, 7);
        sViewsWithIds.put(R.id.detail_text_8, 8);
        sViewsWithIds.put(R.id.detail_image_9, 9);
        sViewsWithIds.put(R.id.detail_image_10, 10);
        sViewsWithIds.put(R.id.detail_image_11, 11);
        sViewsWithIds.put(R.id.detail_text_12, 12);
        sViewsWithIds.put(R.id.detail_layout_13, 13);
        sViewsWithIds.put(R.id.detail_text_14, 14);
        sViewsWithIds.put(R.id.detail_text_15, 15);
        sViewsWithIds.put(R.id.detail_layout_16, 16);
        sViewsWithIds.put(R.id.detail_text_17, 17);
        sViewsWithIds.put(R.id.detail_text_18, 18);
        sViewsWithIds.put(R.id.detail_text_19, 19);
        sViewsWithIds.put(R.id.detail_layout_20, 20);
        sViewsWithIds.put(R.id.detail_text_21, 21);
        sViewsWithIds.put(R.id.detail_text_22, 22);
        sViewsWithIds.put(R.id.detail_text_23, 23);
        sViewsWithIds.put(R.id.detail_layout_24, 24);
        sViewsWithIds.put(R.id.detail_text_25, 25);
        sViewsWithIds.put(R.id.detail_text_26, 26);
        sViewsWithIds.put(R.id.detail_text_27, 27);
        sViewsWithIds.put(R.id.detail_list_28, 28);
        sViewsWithIds.put(R.id.detail_tag_flow_29, 29);
        sViewsWithIds.put(R.id.detail_layout_30, 30);
        sViewsWithIds.put(R.id.detail_text_31, 31);
        sViewsWithIds.put(R.id.detail_text_32, 32);
        sViewsWithIds.put(R.id.detail_text_33, 33);
        sViewsWithIds.put(R.id.detail_image_34, 34);
        sViewsWithIds.put(R.id.detail_text_35, 35);
        sViewsWithIds.put(R.id.detail_text_36, 36);
        sViewsWithIds.put(R.id.detail_tag_flow_37, 37);
        sViewsWithIds.put(R.id.detail_layout_38, 38);
        sViewsWithIds.put(R.id.detail_text_39, 39);
        sViewsWithIds.put(R.id.detail_text_40, 40);
        sViewsWithIds.put(R.id.detail_text_41, 41);
        // Ids without a numeric suffix still take the next slot in sequence: label_text is slot 42
        // and is cast to TextView in the super call.
        sViewsWithIds.put(R.id.label_text, 42);
        sViewsWithIds.put(R.id.detail_text_43, 43);
        sViewsWithIds.put(R.id.detail_text_44, 44);
        sViewsWithIds.put(R.id.detail_tag_cloud_45, 45);
        sViewsWithIds.put(R.id.detail_text_46, 46);
        sViewsWithIds.put(R.id.detail_tag_cloud_47, 47);
        sViewsWithIds.put(R.id.user_cardview, 48);
        sViewsWithIds.put(R.id.detail_avatar, 49);
        sViewsWithIds.put(R.id.detail_text_50, 50);
        sViewsWithIds.put(R.id.detail_image_51, 51);
        sViewsWithIds.put(R.id.detail_tag_cloud_52, 52);
        sViewsWithIds.put(R.id.detail_text_53, 53);
        sViewsWithIds.put(R.id.info_text, 54);
        sViewsWithIds.put(R.id.detail_text_55, 55);
        sViewsWithIds.put(R.id.detail_layout_56, 56);
        sViewsWithIds.put(R.id.detail_text_57, 57);
        sViewsWithIds.put(R.id.detail_list_58, 58);
        sViewsWithIds.put(R.id.detail_text_59, 59);
        sViewsWithIds.put(R.id.detail_layout_60, 60);
        sViewsWithIds.put(R.id.detail_text_61, 61);
        sViewsWithIds.put(R.id.detail_list_62, 62);
        sViewsWithIds.put(R.id.detail_text_63, 63);
        sViewsWithIds.put(R.id.detail_layout_64, 64);
        sViewsWithIds.put(R.id.detail_text_65, 65);
        sViewsWithIds.put(R.id.detail_list_66, 66);
        sViewsWithIds.put(R.id.detail_text_67, 67);
        sViewsWithIds.put(R.id.detail_status_layout, 68);
        sViewsWithIds.put(R.id.detail_view_69, 69);
        sViewsWithIds.put(R.id.detail_frame_layout, 70);
        // Two toolbars sit side by side, toolbar at 71 and detail_toolbar at 72, and both are cast
        // to the androidx Toolbar. Swapping their slots would still compile and run but would hand
        // the superclass the other toolbar.
        sViewsWithIds.put(R.id.toolbar, 71);
        sViewsWithIds.put(R.id.detail_toolbar, 72);
        sViewsWithIds.put(R.id.title_text, 73);
        sViewsWithIds.put(R.id.detail_layout_74, 74);
        sViewsWithIds.put(R.id.detail_tab_layout, 75);
        sViewsWithIds.put(R.id.detail_text_76, 76);
        sViewsWithIds.put(R.id.detail_layout_77, 77);
        sViewsWithIds.put(R.id.detail_text_78, 78);
        sViewsWithIds.put(R.id.detail_text_79, 79);
        sViewsWithIds.put(R.id.detail_text_80, 80);
        sViewsWithIds.put(R.id.detail_text_81, 81);
        sViewsWithIds.put(R.id.detail_text_82, 82);
        sViewsWithIds.put(R.id.detail_button_83, 83);
        sViewsWithIds.put(R.id.detail_button_84, 84);
        sViewsWithIds.put(R.id.detail_button_85, 85);
        sViewsWithIds.put(R.id.detail_button_86, 86);
        sViewsWithIds.put(R.id.detail_text_87, 87);
        sViewsWithIds.put(R.id.detail_layout_88, 88);
        sViewsWithIds.put(R.id.detail_button_89, 89);
        // The highest slot is 90, which is why mapBindings is asked for 91 entries; adding an id
        // here means raising that count and adding a matching cast in the super call.
        sViewsWithIds.put(R.id.detail_layout_90, 90);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Builds the bindings array from root and delegates to the private constructor, so every view
     * lookup happens once here rather than on each access.
     */
    public ActivityProductDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The null argument means no included layouts are mapped; 91 is slot 0 for the root plus
        // the 90 table entries.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 91, null, sViewsWithIds));
    }
    /**
     * Receives the filled array and casts each slot to the exact type MainContentBinding expects,
     * so a view whose class differs in the layout throws ClassCastException here, during
     * construction.
     */
    private ActivityProductDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so this binding observes no fields. Arguments follow
        // MainContentBinding's parameter order, not slot order: the first argument is slot 76 and
        // the second is slot 53. Since many parameters share the TextView type, a misordered slot
        // still compiles.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[81]
            , (android.widget.Button) bindings[84]
            , (android.widget.Button) bindings[86]
            , (android.widget.TextView) bindings[82]
            , (android.widget.Button) bindings[85]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[80]
            , (android.widget.Button) bindings[83]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[59]
            , (android.widget.Button) bindings[89]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[51]
            , (com.qualedex.component.widget.CircleImageView) bindings[49]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[77]
            , (android.widget.LinearLayout) bindings[90]
            , (android.widget.LinearLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[60]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[88]
            , (com.qualedex.component.widget.StatusLayout) bindings[68]
            , (android.widget.FrameLayout) bindings[70]
            , (android.view.View) bindings[69]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[5]
            , (com.qualedex.component.widget.observable.ObservableScrollView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[66]
            , (androidx.recyclerview.widget.RecyclerView) bindings[62]
            , (androidx.recyclerview.widget.RecyclerView) bindings[58]
            , (android.widget.LinearLayout) bindings[74]
            , (com.google.android.material.tabs.TabLayout) bindings[75]
            , (com.qualedex.application.view.TagCloudView) bindings[45]
            , (com.qualedex.application.view.TagCloudView) bindings[52]
            , (com.qualedex.component.widget.flowview.TagFlowView) bindings[29]
            , (com.qualedex.application.view.TagCloudView) bindings[47]
            , (com.qualedex.component.widget.flowview.TagFlowView) bindings[37]
            , (androidx.appcompat.widget.Toolbar) bindings[71]
            , (android.widget.TextView) bindings[73]
            , (androidx.appcompat.widget.Toolbar) bindings[72]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[43]
            , (com.qualedex.component.widget.ultrapagerview.UltraPagerView) bindings[3]
            , (com.qualedex.application.widget.MyStandardVideoPlayer) bindings[4]);
        // The root is read from index 0, the slot the id table leaves free. Its tag is cleared
        // before setRootTag(root) runs.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view so the library can later look the
        // binding up from that view.
        setRootTag(root);
        // The field initializer runs after super returns, so the all-ones flag value is replaced
        // here by 1. hasPendingBindings then reports true until the first executeBindings pass
        // clears it.
        markDirty();
    }

    /**
     * Runs when the library performs a pending rebind; it only resets the flags, so a rebind
     * changes no view content.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Written under the same monitor markDirty takes, so this write is ordered against a
            // concurrent markDirty and seen by hasPendingBindings on other threads.
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * Returns true while any flag bit is set, that is, between markDirty and the next
     * executeBindings; there are no included bindings to consult.
     */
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
        // Only bit 0 is set here, the one dirty flag this binding keeps. requestRebind() is called after the
        // lock is released.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
