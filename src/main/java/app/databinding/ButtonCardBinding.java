/*
 * Binds a card layout whose root is a FrameLayout. ViewDataBinding.mapBindings fills a five-slot
 * array from the root using the id table, and the private constructor hands slots 1 to 4 to the
 * parent's view fields. No expressions are bound, so executeBindings only clears the dirty flag
 * that markDirty sets during construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class ButtonCardBinding extends AbstractButtonCardBinding {

  /**
   * Maps view ids to array slots; slot 0 has no entry because it holds the root FrameLayout cast
   * below.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cardIcon, 1);
    sViewsWithIds.put(R.id.cardInfoLayout, 2);
    sViewsWithIds.put(R.id.cardTitle, 3);
    sViewsWithIds.put(R.id.cardButton, 4);
  }

  // views
  private final FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ButtonCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count 5 is the highest slot plus one; a slot whose view is not found stays null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private ButtonCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order: cardButton sits in slot 4 but
    // comes first, as aboveButton.
    super(bindingComponent, root, 0
        , (Button) bindings[4]
        , (ImageView) bindings[1]
        , (ConstraintLayout) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the root's tag, then setRootTag stores this binding on the root so it can be found
    // from that view.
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
