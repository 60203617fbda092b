/*
 * Binds a 28-slot detail layout to the fields of FragmentUserCenterBindingBase. The public
 * constructor has mapBindings gather slots 0 to 27. The private one casts twenty-six of them into
 * the parent's fields and keeps slot 0 as the LinearLayout root. It wraps slot 2, when present, in
 * ItemHeaderBinding. The rebind state is one dirtyFlags value, guarded by this object's monitor
 * and shared by markDirtyAndRebind, executeBindings and hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.DrawableTextView;

public class ProductDetailBinding extends FragmentUserCenterBindingBase {
    /**
     * Has 25 entries covering slots 3 through 27, so slots 0, 1 and 2 are not looked up by id.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.V7, 3);
        viewIdMap.put(R.id.q4, 4);
        viewIdMap.put(R.id.kb, 5);
        viewIdMap.put(R.id.ga, 6);
        viewIdMap.put(R.id.k5, 7);
        viewIdMap.put(R.id.l5, 8);
        viewIdMap.put(R.id.m5, 9);
        viewIdMap.put(R.id.n5, 10);
        viewIdMap.put(R.id.o5, 11);
        viewIdMap.put(R.id.Kb, 12);
        viewIdMap.put(R.id.xb, 13);
        viewIdMap.put(R.id.G7, 14);
        viewIdMap.put(R.id.ub, 15);
        viewIdMap.put(R.id.H7, 16);
        viewIdMap.put(R.id.vb, 17);
        viewIdMap.put(R.id.lb, 18);
        viewIdMap.put(R.id.p4, 19);
        viewIdMap.put(R.id.g6, 20);
        viewIdMap.put(R.id.o4, 21);
        viewIdMap.put(R.id.Cb, 22);
        viewIdMap.put(R.id.F7, 23);
        viewIdMap.put(R.id.mb, 24);
        viewIdMap.put(R.id.R, 25);
        viewIdMap.put(R.id.K6, 26);
        viewIdMap.put(R.id.J6, 27);
    }

    private final LinearLayout rootLayout;
    private final ItemHeaderBinding emptyState;
    /**
     * Starts at -1, so the binding counts as dirty until executeBindings() runs.
     */
    private long dirtyFlags = -1L;

    public ProductDetailBinding(DataBindingComponent bindingComponent, View view) {
        // The slot count 28 must be one more than the highest slot used (27), or mapBindings
        // returns an array too short for the casts below.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 28, null, viewIdMap));
    }

    private ProductDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Twenty-six views are passed in the parent's parameter order, not slot order. For
        // example, slot 25 goes first as a DrawableTextView, and slot 1, which has no id entry, is
        // passed as a LinearLayout. Several neighbouring parameters share ImageView, LinearLayout
        // or TextView, so a swapped index still compiles but puts a view in the wrong field.
        super(bindingComponent, view, 0
                , (DrawableTextView) bindings[25]
                , (ImageView) bindings[21]
                , (ImageView) bindings[19]
                , (CircleImageView) bindings[4]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[11]
                , (ConstraintLayout) bindings[20]
                , (LinearLayout) bindings[27]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[1]
                , (ConstraintLayout) bindings[23]
                , (ConstraintLayout) bindings[14]
                , (ConstraintLayout) bindings[16]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[18]
                , (TextView) bindings[24]
                , (TextView) bindings[15]
                , (TextView) bindings[17]
                , (TextView) bindings[13]
                , (TextView) bindings[22]
                , (TextView) bindings[12]
        );
        // The inherited layoutFour view has its tag cleared, like the root below, once mapping is
        // done.
        this.layoutFour.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 2 becomes a nested ItemHeaderBinding only when a view is there; otherwise
        // emptyState stays null.
        this.emptyState = bindings[2] != null ? ItemHeaderBinding.bind((View) bindings[2]) : null;

        setRootTag(view);
        // Must follow every assignment above, because it triggers requestRebind() on the finished object.
        markDirtyAndRebind();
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
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any later call sets the flag back to 1, so hasPendingBindings() is true again until the next
     * executeBindings().
     */
    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
