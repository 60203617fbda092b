/*
 * Binds a product filter layout with a LinearLayout root into the fields of ProductSearchBinding.
 * mapBindings walks the root and places each view listed in the id table at its slot of a
 * sixteen-slot array. The private constructor casts slots 1 to 15, passes them in the parent's
 * argument order and keeps slot 0 as the root. No expressions are bound, so the dirty-flag methods
 * only track whether a rebind has been requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProductFilterBinding extends ProductSearchBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id gets its own slot from 1 to 15, and the constructor passes every one of those slots
    // to the parent exactly once.
    sViewsWithIds.put(R.id.filterTopView, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.toolbarTitle, 3);
    sViewsWithIds.put(R.id.filterHeaderText, 4);
    sViewsWithIds.put(R.id.filterToolbar, 5);
    sViewsWithIds.put(R.id.searchBarLayout, 6);
    sViewsWithIds.put(R.id.searchInput, 7);
    sViewsWithIds.put(R.id.searchButton, 8);
    sViewsWithIds.put(R.id.refreshLayout, 9);
    sViewsWithIds.put(R.id.recyclerView, 10);
    sViewsWithIds.put(R.id.statusLayout, 11);
    sViewsWithIds.put(R.id.scrollTopButton, 12);
    sViewsWithIds.put(R.id.bottomBarLayout, 13);
    sViewsWithIds.put(R.id.bottomCheckBox, 14);
    sViewsWithIds.put(R.id.bottomBarText, 15);
  }

  // views
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ProductFilterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 16 is one more than the highest slot in the table, so slot 15 (R.id.bottomBarText) exists in
    // the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }
  private ProductFilterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the real view, so a view with R.id.bottomCheckBox that is not a
    // CheckBox throws ClassCastException here. Arguments follow the parent's order: slot 14 comes
    // first and slot 1 comes twelfth.
    super(bindingComponent, root, 0
        , (CheckBox) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[4]
        , (ScrollTopButton) bindings[12]
        , (ImageButton) bindings[8]
        , (EditText) bindings[7]
        , (ConstraintLayout) bindings[13]
        , (ProductListFilterToolbar) bindings[5]
        , (RecyclerView) bindings[10]
        , (SmartRefreshLayout) bindings[9]
        , (ConstraintLayout) bindings[6]
        , (View) bindings[1]
        , (StatusLayout) bindings[11]
        , (Toolbar) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to push to the views, so clearing the flag is the whole rebind.
        mDirtyFlags = 0;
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

  public void markDirty() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

}
