/*
 * Binds a layout made of an app bar, a collapsing toolbar, header views and three lists. The
 * public constructor has ViewDataBinding.mapBindings scan the inflated tree once into a 28-slot
 * array. The private constructor then casts chosen slots and passes them to the
 * CollapsingHeaderBinding constructor. A dirtyFlags word, guarded by the instance lock, marks
 * whether a rebind is pending: invalidateAll sets it and schedules a rebind, and executeBindings
 * clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.component.widget.CircleImageView;

public class DetailHeaderBinding extends CollapsingHeaderBinding {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // Slots 1 to 27 are handed out here in order. Slot 0 holds the root view and has no entry,
        // which is why 28 slots are requested below. Adding a view needs a new slot here, a higher
        // count below and a matching cast in the private constructor.
        viewIndexMap.put(R.id.appBar, 1);

        viewIndexMap.put(R.id.collapsingToolbar, 2);

        viewIndexMap.put(R.id.headerView, 3);

        viewIndexMap.put(R.id.circleImage, 4);

        viewIndexMap.put(R.id.headerTitleText, 5);

        viewIndexMap.put(R.id.headerSubtitleText, 6);

        viewIndexMap.put(R.id.headerInfoText, 7);

        viewIndexMap.put(R.id.itemLayoutOne, 8);

        viewIndexMap.put(R.id.itemTextOne, 9);

        viewIndexMap.put(R.id.itemLayoutTwo, 10);

        viewIndexMap.put(R.id.itemTextTwo, 11);

        viewIndexMap.put(R.id.itemLayoutThree, 12);

        viewIndexMap.put(R.id.itemTextThree, 13);

        viewIndexMap.put(R.id.itemLayoutFour, 14);

        viewIndexMap.put(R.id.itemTextFour, 15);

        viewIndexMap.put(R.id.toolbar, 16);

        viewIndexMap.put(R.id.imageOne, 17);

        viewIndexMap.put(R.id.imageTwo, 18);

        viewIndexMap.put(R.id.panelLayout, 19);

        viewIndexMap.put(R.id.imageThree, 20);

        viewIndexMap.put(R.id.listTitleOne, 21);

        viewIndexMap.put(R.id.listOne, 22);

        viewIndexMap.put(R.id.listTitleTwo, 23);

        viewIndexMap.put(R.id.listTwo, 24);

        viewIndexMap.put(R.id.progressBar, 25);

        viewIndexMap.put(R.id.bottomLayout, 26);

        viewIndexMap.put(R.id.listThree, 27);

    }

    private final ConstraintLayout rootLayout;

    /**
     * Starts with all bits set, so hasPendingBindings reports true until executeBindings first
     * runs. After that, invalidateAll sets it to 1 and executeBindings sets it back to 0.
     */
    private long dirtyFlags = -1L;

    public DetailHeaderBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 28, null, viewIndexMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                    dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private DetailHeaderBinding(DataBindingComponent component, View view, Object[] objects) {
        // Arguments follow the superclass parameter order, not slot order: slot 1 (appBar) comes
        // first and slot 21 (listTitleOne) second. A cast to the wrong widget type throws
        // ClassCastException. A slot whose view was not found stays null and is passed on as is.
        super(component, view, 0
            , (AppBarLayout) objects[1]
            , (TextView) objects[21]
            , (TextView) objects[7]
            , (TextView) objects[23]
            , (ImageView) objects[17]
            , (ImageView) objects[18]
            , (ImageView) objects[20]
            , (View) objects[3]
            , (CircleImageView) objects[4]
            , (LinearLayout) objects[26]
            , (ConstraintLayout) objects[19]
            , (LinearLayout) objects[12]
            , (LinearLayout) objects[14]
            , (LinearLayout) objects[10]
            , (LinearLayout) objects[8]
            , (ProgressBar) objects[25]
            , (RecyclerView) objects[22]
            , (RecyclerView) objects[27]
            , (RecyclerView) objects[24]
            , (Toolbar) objects[16]
            , (CollapsingToolbarLayout) objects[2]
            , (TextView) objects[13]
            , (TextView) objects[15]
            , (TextView) objects[11]
            , (TextView) objects[9]
            , (TextView) objects[5]
            , (TextView) objects[6]
            );
        this.rootLayout = (ConstraintLayout) objects[0];
        // Clears the root's tag, which mapBindings has already read by this point.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Called last, after every field is set, so the first scheduled rebind sees a complete
        // object.
        invalidateAll();
    }
}
