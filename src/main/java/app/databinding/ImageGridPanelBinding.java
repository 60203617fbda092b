/*
 * Binds a three-image panel with frames, an action button and an included layout onto
 * RoundImageGridBinding. mapBindings fills a 9-slot array. The private constructor passes the
 * mapped views to the superclass, wraps the included view when present, tags the root and requests
 * a first pass. With no variables, a pass only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class ImageGridPanelBinding extends RoundImageGridBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each frame takes the slot just before its image: frameOne is 2 and imageOne is 3, up to
    // frameThree at 6 and imageThree at 7. The action button takes slot 8.
    sViewsWithIds.put(R.id.frameOne, 2);
    sViewsWithIds.put(R.id.imageOne, 3);
    sViewsWithIds.put(R.id.frameTwo, 4);
    sViewsWithIds.put(R.id.imageTwo, 5);
    sViewsWithIds.put(R.id.frameThree, 6);
    sViewsWithIds.put(R.id.imageThree, 7);
    sViewsWithIds.put(R.id.actionButton, 8);
  }

  private final IncludedListBinding includedLayout;

  private long mDirtyFlags = -1L;

  private final android.widget.LinearLayout rootLayout;

  public ImageGridPanelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: 0 holds the root, 1 the included layout, and 2 to 8 the mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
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

  private ImageGridPanelBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings
      ) {
    // The superclass names its three images left, center and right. So imageOne in slot 3 becomes
    // leftImage and frameOne in slot 2 becomes leftFrame, and the other two pairs follow the same
    // way.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[8]
        , (com.qualedex.component.widget.RoundImageView) bindings[3]
        , (com.qualedex.component.widget.RoundImageView) bindings[5]
        , (com.qualedex.component.widget.RoundImageView) bindings[7]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[6]
        );
    // IncludedListBinding.bind runs only when slot 1 holds a view; otherwise the field stays null.
    this.includedLayout = (bindings[1] != null) ? IncludedListBinding.bind((android.view.View) bindings[1]) : null;
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
