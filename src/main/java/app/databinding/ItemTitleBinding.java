/*
 * Binds a list item made of a title, a text and an icon inside a LinearLayout root onto
 * AbstractListItemBinding. mapBindings fills a 4-slot array. The private constructor casts each
 * slot, tags the root and calls invalidateAll so that a first pass runs. That pass only resets the
 * dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class ItemTitleBinding extends AbstractListItemBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // There is no included layout here, so the mapped ids start right after the root, at slot 1.
    sViewsWithIds.put(R.id.itemTitle, 1);
    sViewsWithIds.put(R.id.itemText, 2);
    sViewsWithIds.put(R.id.itemIcon, 3);
  }

  private long mDirtyFlags = -1L;

  private final android.widget.LinearLayout rootLayout;

  public ItemTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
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

  private ItemTitleBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings
      ) {
    // The arguments go in descending slot order: the icon from 3, the text from 2 and the title
    // from 1.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules its first pass.
    invalidateAll();
  }

}
