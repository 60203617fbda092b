/*
 * Binds a layout whose only view is a ProductQZRSItemView root. With no id table, mapBindings
 * returns a one-slot array, and slot 0 goes to the parent constructor. There are no variables, so
 * the dirty flag only tracks whether a rebind was requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class ProductQZRSItemBinding extends ProductQzrsBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    // A null table means no views are looked up by id; only the root slot is filled.
    sViewsWithIds = null;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public ProductQZRSItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private ProductQZRSItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (com.qualedex.application.view.ProductQZRSItemView) bindings[0]
        );
    // Clears productView's tag before setRootTag stores this binding on root. The order matters if
    // productView is the root itself, since the reverse order would wipe the stored binding.
    this.productView.setTag(null);
    setRootTag(root);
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
