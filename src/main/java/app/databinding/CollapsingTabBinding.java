/*
 * Binds the collapsing tab header layout. The static id table sends each known view id to a
 * numbered slot, mapBindings fills an 11-slot array from the root, and the private constructor
 * casts each slot into the parent's fields. No layout variables are bound, so the dirty flag only
 * records that a rebind was requested, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class CollapsingTabBinding extends AbstractTabbedHeaderBinding {

  /**
   * Keys are view ids and values are slot indexes in the bindings array. Slot 0 is not listed; the
   * constructor reads the root layout from it.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBar, 1);
    sViewsWithIds.put(R.id.collapsingToolbar, 2);
    sViewsWithIds.put(R.id.headerContainer, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.avatarImage, 5);
    sViewsWithIds.put(R.id.nameText, 6);
    sViewsWithIds.put(R.id.infoText, 7);
    sViewsWithIds.put(R.id.tabTitleText, 8);
    sViewsWithIds.put(R.id.tabLayout, 9);
    sViewsWithIds.put(R.id.viewPager, 10);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public CollapsingTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 11 covers indexes 0 through 10, the highest slot in the table. A smaller count
    // would leave the array too short for the indexes the constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private CollapsingTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Casts follow the parent's parameter order, not slot order: slot 8 (the tabTitleText view)
    // becomes titleView, and slots 6 and 7 become nameView and infoView. The 0 tells the base
    // class that no observable fields are tracked.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.TextView) bindings[8]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
        , (com.qualedex.component.widget.ToolbarHeaderContainer) bindings[3]
        , (com.google.android.material.tabs.TabLayout) bindings[9]
        , (com.qualedex.component.widget.CircleImageView) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (androidx.viewpager2.widget.ViewPager2) bindings[10]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root layout's tag; setRootTag then records this binding on root so it can be
    // found from the view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and schedules the first rebind, so hasPendingBindings reports true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the initial all-ones value with 1. Any nonzero value means a rebind is pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to write to the views, so a bind only clears the flag, after which
        // hasPendingBindings returns false.
        mDirtyFlags = 0;
    }
  }
}
