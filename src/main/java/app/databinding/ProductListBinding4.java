/*
 * Binds a product list layout whose root is a CoordinatorLayout to the thirteen view fields of
 * AbstractProductListBinding. mapBindings fills a fourteen-slot array using the id table. The
 * private constructor casts slots 1 to 13 into the parent's fields and slot 0 into mboundView0,
 * then marks the binding dirty so one rebind is scheduled. executeBindings binds no expressions
 * and just clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.qualedex.application.R;

public class ProductListBinding4 extends AbstractProductListBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers do not follow the parent's field order. For example,
    // R.id.collapsingToolbarLayout takes slot 2 and fills headerLayout, and R.id.findMoreImage
    // takes slot 7 and fills findMoreView.
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.collapsingToolbarLayout, 2);
    sViewsWithIds.put(R.id.headerContentLayout, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.toolbarTitle, 5);
    sViewsWithIds.put(R.id.backgroundImage, 6);
    sViewsWithIds.put(R.id.findMoreImage, 7);
    sViewsWithIds.put(R.id.tabToolbar, 8);
    sViewsWithIds.put(R.id.filterToolbar, 9);
    sViewsWithIds.put(R.id.refreshLayout, 10);
    sViewsWithIds.put(R.id.recyclerView, 11);
    sViewsWithIds.put(R.id.statusLayout, 12);
    sViewsWithIds.put(R.id.scrollTopButton, 13);
  }

  // views
  private final CoordinatorLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ProductListBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }
  private ProductListBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 6 and 7 are both cast to ImageView and become backgroundImage and findMoreView in that
    // order, so swapping them here would still compile.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (ImageView) bindings[6]
        , (ScrollTopButton) bindings[13]
        , (ImageView) bindings[7]
        , (CollapsingToolbarLayout) bindings[2]
        , (LinearLayout) bindings[3]
        , (ProductListFilterToolbar) bindings[9]
        , (RecyclerView) bindings[11]
        , (SmartRefreshLayout) bindings[10]
        , (StatusLayout) bindings[12]
        , (TabOptionToolbar) bindings[8]
        , (Toolbar) bindings[4]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    // The flag is read under the same lock that markDirty and executeBindings use, since a plain
    // long write is not guaranteed atomic in Java.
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
