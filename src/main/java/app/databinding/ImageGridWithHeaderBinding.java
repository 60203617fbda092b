/*
 * Binds a four-image grid with frames, an action button and an included layout onto
 * FourImageGridBinding. mapBindings fills an 11-slot array from the id table. The private
 * constructor casts each slot, wraps the included view when present, tags the root and calls
 * invalidateAll. Since no variables exist, executeBindings only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class ImageGridWithHeaderBinding extends FourImageGridBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Frames take the even slots 2 to 8 and their images the odd slots 3 to 9, leaving slot 10 for
    // the action button.
    sViewsWithIds.put(R.id.frameOne, 2);
    sViewsWithIds.put(R.id.imageOne, 3);
    sViewsWithIds.put(R.id.frameTwo, 4);
    sViewsWithIds.put(R.id.imageTwo, 5);
    sViewsWithIds.put(R.id.frameThree, 6);
    sViewsWithIds.put(R.id.imageThree, 7);
    sViewsWithIds.put(R.id.frameFour, 8);
    sViewsWithIds.put(R.id.imageFour, 9);
    sViewsWithIds.put(R.id.actionButton, 10);
  }

  private final IncludedListBinding includedLayout;

  private long mDirtyFlags = -1L;

  private final android.widget.LinearLayout rootLayout;

  public ImageGridWithHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots: 0 holds the root, 1 the included layout, and 2 to 10 the nine mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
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

  private ImageGridWithHeaderBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings
      ) {
    // The button comes first from slot 10, then the four images from slots 3, 5, 7 and 9, then the
    // four frames from slots 2, 4, 6 and 8. This matches the parameter order of
    // FourImageGridBinding.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[10]
        , (com.qualedex.component.widget.RoundImageView) bindings[3]
        , (com.qualedex.component.widget.RoundImageView) bindings[5]
        , (com.qualedex.component.widget.RoundImageView) bindings[7]
        , (com.qualedex.component.widget.RoundImageView) bindings[9]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[8]
        );
    // A missing include leaves slot 1 null, and includedLayout with it.
    this.includedLayout = (bindings[1] != null) ? IncludedListBinding.bind((android.view.View) bindings[1]) : null;
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
