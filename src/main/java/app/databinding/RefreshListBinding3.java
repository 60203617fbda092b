/*
 * Binds a list page made of a SmartRefreshLayout, a RecyclerView, a scroll-to-top button and a
 * status view under a RelativeLayout root onto AbstractRefreshListBinding2. mapBindings fills a
 * 5-slot array. The private constructor casts the slots, tags the root and calls invalidateAll for
 * a first pass. That pass only resets the dirty flags, since the binding declares no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class RefreshListBinding3 extends AbstractRefreshListBinding2 {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refreshLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.scrollTopButton, 3);
    sViewsWithIds.put(R.id.statusLayout, 4);
  }

  /**
   * -1L marks every bit dirty, so hasPendingBindings returns true from construction until
   * executeBindings stores 0.
   */
  private long mDirtyFlags = -1L;

  private final android.widget.RelativeLayout rootLayout;

  public RefreshListBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private RefreshListBinding3(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The order is the button from slot 3, the list from 2, the refresh layout from 1 and the
    // status view from 4. Each cast must match the widget declared for that id.
    super(bindingComponent, root, 0
        , (com.qualedex.application.view.ScrollTopButton) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        ,            (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
        , (com.qualedex.component.widget.StatusLayout) bindings[4]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
