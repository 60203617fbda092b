/*
 * Binds the views of a page with a collapsing app bar, a header image and titles, a refreshable
 * list, a status view and a scroll-to-top button, and hands them to AbstractListPageBinding. The
 * public constructor has ViewDataBinding.mapBindings fill a 13-slot array using the id-to-slot
 * table. The private constructor then casts each slot to its widget type, marks the root and
 * requests a first binding pass. The binding declares no variables, so a pass only clears the
 * dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class ActivityCollapsingListBinding extends AbstractListPageBinding {
  /**
   * Maps each view id to an array slot. Slot 0 is the root layout, so the ids start at 1, and
   * every slot must stay below the array size of 13 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.collapsingToolbarLayout, 2);
    sViewsWithIds.put(R.id.toolbarHeaderContainer, 3);
    sViewsWithIds.put(R.id.headerView, 4);
    sViewsWithIds.put(R.id.headerImage, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.toolbarTitle, 7);
    sViewsWithIds.put(R.id.headerTitle, 8);
    sViewsWithIds.put(R.id.refreshLayout, 9);
    sViewsWithIds.put(R.id.recyclerView, 10);
    sViewsWithIds.put(R.id.statusLayout, 11);
    sViewsWithIds.put(R.id.scrollTopButton, 12);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings.
   * The flag is read and written only under the binding's own lock.
   */
  private long mDirtyFlags = -1L;

  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivityCollapsingListBinding(
      @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The slots run from 0 to 12: the root is in 0 and the twelve mapped views are in 1 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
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

  private ActivityCollapsingListBinding(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // Each cast follows the slot table. For example, R.id.toolbar sits in slot 6 and reaches the
    // superclass as the Toolbar. A view whose type differs from its cast fails here with a
    // ClassCastException.
    super(bindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (com.qualedex.application.view.ScrollTopButton) bindings[12]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
        , (com.qualedex.component.widget.ToolbarHeaderContainer) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        ,            (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
        , (com.qualedex.component.widget.StatusLayout) bindings[11]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[4]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Slot 0 is the root layout itself, and its tag is cleared once mapping has used it.
    this.rootLayout.setTag(null);
    // setRootTag records this binding on the root view so the binding can be found from the view
    // later.
    setRootTag(root);
    // Sets the flag to 1 and schedules the first pass, which resets it to 0.
    invalidateAll();
  }

}
