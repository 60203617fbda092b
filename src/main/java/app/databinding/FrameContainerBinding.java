/*
 * Binds a layout with a LinearLayout root, a nested toolbar binding and a FrameLayout container.
 * mapBindings fills a three-slot array. Slot 2, found through R.id.containerFrame, becomes the
 * parent's frameLayout, slot 1 is wrapped with ToolbarBinding2.bind, and slot 0 is the root. With
 * no bound expressions, executeBindings only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class FrameContainerBinding extends AbstractFrameBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only slot 2 is looked up by id; slot 1 has no entry in this table.
    sViewsWithIds.put(R.id.containerFrame, 2);
  }

  // views
  private final ToolbarBinding2 mboundView1;
  private final LinearLayout mboundView0;

  /**
   * Starts with all bits set; markDirty narrows it to 1 in the constructor and executeBindings
   * drops it to 0.
   */
  private long mDirtyFlags = -1L;

  public FrameContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private FrameContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[2]
        );
    // the included toolbar layout is only bound when its view is present
    this.mboundView1 = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
    this.mboundView0 = (LinearLayout) bindings[0];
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
