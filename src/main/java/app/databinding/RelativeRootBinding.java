/*
 * Binds a layout with a RelativeLayout root to the three views FrameBinding2 takes: a FrameLayout
 * from slot 1 and two plain Views from slots 3 and 2. mapBindings fills a four-slot array from the
 * id table, slot 0 stays the root, and the dirty-flag methods track a rebind that sets no view
 * values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class RelativeRootBinding extends FrameBinding2 {

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relativeRootFrame, 1);
    sViewsWithIds.put(R.id.relativeRootView2, 2);
    sViewsWithIds.put(R.id.relativeRootView3, 3);
  }

  // views
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public RelativeRootBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private RelativeRootBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent gets slot 3 (R.id.relativeRootView3) before slot 2 (R.id.relativeRootView2). Both
    // are cast to View, so their position is the only thing tying each to its parameter.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (View) bindings[3]
        , (View) bindings[2]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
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
