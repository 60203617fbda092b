/*
 * Binds a refreshable list layout whose root is a RelativeLayout. mapBindings fills a 5-slot
 * array, the id table places the refresh layout, list, scroll-top button and status layout in
 * slots 1 to 4, and the constructor passes them to the parent in its order. executeBindings only
 * clears the dirty flag, since there are no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class RefreshListFragmentBinding extends AbstractRefreshListBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refreshLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.scrollTopButton, 3);
    sViewsWithIds.put(R.id.statusLayout, 4);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public RefreshListFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private RefreshListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Slot order is refresh, list, button, status, but the parent expects button, list, refresh,
    // status, so slot 3 goes first and slot 1 goes third.
    super(bindingComponent, root, 0
        , (com.qualedex.application.view.ScrollTopButton) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
        , (com.qualedex.component.widget.StatusLayout) bindings[4]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Requests the first rebind; hasPendingBindings stays true until executeBindings resets the
    // flag to 0.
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
