/*
 * Binds a layout that is a single TextView. With no id table, mapBindings returns a one-slot array
 * holding the root, which becomes the parent's titleView. The dirty-flag methods only record that
 * a rebind was requested and then done.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class TextContentBinding extends AbstractTextBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    // No views are looked up by id; the root alone fills slot 0.
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;

  public TextContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }
  private TextContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[0]
        );
    // The root and titleView are the same view, so its tag is cleared through the field before
    // setRootTag stores this binding there.
    this.titleView.setTag(null);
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
