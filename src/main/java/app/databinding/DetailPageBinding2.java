/*
 * Binds the detail-page layout. A static table gives each view that has an id a slot from 1 to 79.
 * The public constructor has ViewDataBinding.mapBindings walk the root and fill an 80-slot array
 * through that table. The private constructor then casts the slots to their widget types, passes
 * them to DetailPageBinding in the order its constructor declares, and keeps slot 0 as the root
 * ConstraintLayout. Pending work is a single long flag guarded by the instance lock: requestRebind
 * sets it, hasPendingBindings tests it and executeBindings clears it, and with no layout variables
 * a binding pass changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Concrete subclass of DetailPageBinding; it supplies the views that parent expects, plus the root
 * reference and the single-flag rebind tracking.
 */
public class DetailPageBinding2 extends DetailPageBinding  {

    // Maps view ids to their slot in the bindings array.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id gets a distinct slot from 1 to 79. A slot must stay below 80, the array size
        // passed to mapBindings, and two ids sharing a slot would leave only one of their views in
        // the array. Adding a view therefore needs a fresh slot here, a larger size in the public
        // constructor and an argument in the matching parent position.
        sViewsWithIds.put(com.qualedex.application.R.id.view1, 1);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout1, 2);
        sViewsWithIds.put(com.qualedex.application.R.id.circleImageView, 3);
        sViewsWithIds.put(com.qualedex.application.R.id.textView11, 4);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView2, 5);
        sViewsWithIds.put(com.qualedex.application.R.id.tagCloudView, 6);
        sViewsWithIds.put(com.qualedex.application.R.id.textView12, 7);
        sViewsWithIds.put(com.qualedex.application.R.id.toolbar, 8);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView3, 9);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView4, 10);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout1, 11);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout2, 12);
        sViewsWithIds.put(com.qualedex.application.R.id.textView13, 13);
        sViewsWithIds.put(com.qualedex.application.R.id.textView14, 14);
        sViewsWithIds.put(com.qualedex.application.R.id.textView15, 15);
        sViewsWithIds.put(com.qualedex.application.R.id.textView16, 16);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView5, 17);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout2, 18);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout3, 19);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout4, 20);
        sViewsWithIds.put(com.qualedex.application.R.id.textView17, 21);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout5, 22);
        sViewsWithIds.put(com.qualedex.application.R.id.textView18, 23);
        sViewsWithIds.put(com.qualedex.application.R.id.textView19, 24);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout6, 25);
        sViewsWithIds.put(com.qualedex.application.R.id.textView20, 26);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout7, 27);
        sViewsWithIds.put(com.qualedex.application.R.id.textView21, 28);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout3, 29);
        sViewsWithIds.put(com.qualedex.application.R.id.textView22, 30);
        sViewsWithIds.put(com.qualedex.application.R.id.textView23, 31);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout4, 32);
        sViewsWithIds.put(com.qualedex.application.R.id.textView24, 33);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView6, 34);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout5, 35);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout6, 36);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView7, 37);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView8, 38);
        sViewsWithIds.put(com.qualedex.application.R.id.textView25, 39);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout8, 40);
        sViewsWithIds.put(com.qualedex.application.R.id.textView26, 41);
        // Slots follow the order of these entries, not the numbers in the id names: textView9
        // takes slot 42, between textView26 at 41 and textView27 at 43.
        sViewsWithIds.put(com.qualedex.application.R.id.textView9, 42);
        sViewsWithIds.put(com.qualedex.application.R.id.textView27, 43);
        sViewsWithIds.put(com.qualedex.application.R.id.textView28, 44);
        sViewsWithIds.put(com.qualedex.application.R.id.textView29, 45);
        sViewsWithIds.put(com.qualedex.application.R.id.textView30, 46);
        sViewsWithIds.put(com.qualedex.application.R.id.textView31, 47);
        sViewsWithIds.put(com.qualedex.application.R.id.textView32, 48);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout9, 49);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout7, 50);
        sViewsWithIds.put(com.qualedex.application.R.id.textView33, 51);
        sViewsWithIds.put(com.qualedex.application.R.id.textView34, 52);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView9, 53);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView10, 54);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout8, 55);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView11, 56);
        sViewsWithIds.put(com.qualedex.application.R.id.textView35, 57);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView12, 58);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout9, 59);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView13, 60);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView14, 61);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout10, 62);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView15, 63);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView16, 64);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout10, 65);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout11, 66);
        sViewsWithIds.put(com.qualedex.application.R.id.textView36, 67);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout12, 68);
        sViewsWithIds.put(com.qualedex.application.R.id.textView37, 69);
        sViewsWithIds.put(com.qualedex.application.R.id.textView38, 70);
        sViewsWithIds.put(com.qualedex.application.R.id.textView39, 71);
        sViewsWithIds.put(com.qualedex.application.R.id.constraintLayout13, 72);
        sViewsWithIds.put(com.qualedex.application.R.id.textView40, 73);
        sViewsWithIds.put(com.qualedex.application.R.id.textView41, 74);
        sViewsWithIds.put(com.qualedex.application.R.id.textView42, 75);
        sViewsWithIds.put(com.qualedex.application.R.id.textView43, 76);
        sViewsWithIds.put(com.qualedex.application.R.id.imageView17, 77);
        sViewsWithIds.put(com.qualedex.application.R.id.linearLayout11, 78);
        // Slot 79 is the highest, which is why 80 is passed to mapBindings.
        sViewsWithIds.put(com.qualedex.application.R.id.recyclerView1, 79);
    }
    /**
     * Starts with all bits set, so the binding counts as dirty until executeBindings() first clears it.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root view from slot 0, kept private; this class uses it only to clear its tag during
     * construction.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Public entry point. The view lookup happens once here, and this class does not keep the
     * filled array after the private constructor has copied out the references.
     */
    public DetailPageBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length is 80, one past the highest slot; the null argument declares no
        // included layouts for the lookup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 80, null, sViewsWithIds));
    }
    /**
     * Each cast below assumes the view found for its slot has that type. If the layout changes a
     * view's type, building the binding fails with a ClassCastException rather than binding the
     * wrong widget.
     */
    private DetailPageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, then 79 views in the parent constructor's parameter order,
        // which differs from slot order: the first is slot 45, the second slot 77 and the third
        // slot 17. Each slot from 1 to 79 appears exactly once here, leaving only slot 0 for the
        // root below.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[45]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[59]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[56]
            , (com.qualedex.component.widget.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[78]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[66]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[72]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[68]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[79]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[65]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[24]
            , (com.qualedex.application.view.TagCloudView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            );
        // Slot 0 is the only slot absent from the id table and the only one not passed to the
        // parent; the cast requires the layout root to be a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag on the root once mapBindings has finished reading the views.
        // setRootTag then attaches this binding to the root view, so DataBindingUtil.getBinding on
        // that root finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once every field is assigned, so the binding is marked pending only when it
        // is complete; it leaves the flag at 1.
        requestRebind();
    }
    /**
     * Sets the flag to exactly 1 rather than adding a bit, because one bit is all this class
     * tracks. A -1 left from construction becomes 1, which is still nonzero and so still pending.
     */
    public void requestRebind() {
        synchronized(this) {
            // The write is guarded by the lock shared with hasPendingBindings() and executeBindings().
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the base class schedules the binding pass, which
        // ends in executeBindings, without this lock held.
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers take, so a flag set on another thread is seen. A
        // flag of -1 or 1 gives true, and 0, which only executeBindings stores, gives false.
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
        // Holding the lock keeps this clear from interleaving with requestRebind; if requestRebind
        // runs right after, its 1 remains and the binding is pending again.
        synchronized(this) {
            // Clears every bit, which is all executeBindings() does in this class, since no variables exist to
            // apply.
            mDirtyFlags = 0;
        }
    }
}
