/*
 * Binds a page layout with a collapsing toolbar, a refreshable list and a status layout, plus four
 * included layouts that each get their own binding. mapBindings fills a 15-slot array from the
 * root: the id table places views in slots 6 to 14, and slots 1 to 5 are outside it. The
 * constructor passes the slot views to the parent, wraps each included layout that is present, and
 * then schedules a first rebind. There are no variables, so executeBindings only clears the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class HomeListBinding extends CollapsingPageBinding {

  /**
   * Maps view ids to slots 6 through 14. Slot 0 holds the root, and slots 1 to 5 are not keyed by
   * id here.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.toolbarIcon, 7);
    sViewsWithIds.put(R.id.toolbarActionIcon, 8);
    sViewsWithIds.put(R.id.pageRefreshLayout, 9);
    sViewsWithIds.put(R.id.appBar, 10);
    sViewsWithIds.put(R.id.collapsingToolbar, 11);
    sViewsWithIds.put(R.id.recyclerView, 12);
    sViewsWithIds.put(R.id.scrollTopButton, 13);
    sViewsWithIds.put(R.id.statusLayout, 14);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Each of these four fields is null when its slot in the bindings array is empty.
   */
  private final ListHeaderBinding headerBinding;
  private final IncludedLayoutBinding footerBinding;
  private final TagGridLayoutBinding sideBinding;
  private final StatusHeaderBinding tailBinding;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public HomeListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 15 slots cover indexes 0 through 14, the highest one the constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  private HomeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Arguments follow the parent's parameter order. For example, slot 10 (the appBar view) goes
    // first, and slot 1, which has no id entry, is cast to ToolbarHeaderContainer and passed last.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[10]
        , (android.widget.ImageView) bindings[7]
        , (com.qualedex.application.view.ScrollTopButton) bindings[13]
        , (android.widget.ImageView) bindings[8]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[11]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (com.qualedex.component.widget.StatusLayout) bindings[14]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (com.qualedex.component.widget.ToolbarHeaderContainer) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Each included view is wrapped by its own static bind. An empty slot gives a null field
    // instead of an exception, but a present view missing a required child makes
    // ListHeaderBinding.bind throw.
    this.headerBinding = bindings[2] != null ? ListHeaderBinding.bind((android.view.View) bindings[2]) : null;
    this.footerBinding = bindings[3] != null ? IncludedLayoutBinding.bind((android.view.View) bindings[3]) : null;
    this.sideBinding = bindings[4] != null ? TagGridLayoutBinding.bind((android.view.View) bindings[4]) : null;
    this.tailBinding = bindings[5] != null ? StatusHeaderBinding.bind((android.view.View) bindings[5]) : null;
    this.header.setTag(null);
    setRootTag(root);
    // Requests the first rebind; the flag stays at 1 until executeBindings clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
        mDirtyFlags = 0;
    }
  }
}
