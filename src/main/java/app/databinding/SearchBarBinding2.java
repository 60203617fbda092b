/*
 * Binds a search bar made of a clearable input, an edit text, a text view, an action button and an
 * included layout, all under a LinearLayout root, onto AbstractSearchFieldBinding. mapBindings
 * fills a 6-slot array. The private constructor casts each slot, wraps the included view if
 * present, tags the root and calls invalidateAll. A binding pass only resets mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class SearchBarBinding2 extends AbstractSearchFieldBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchClearInput, 2);
    sViewsWithIds.put(R.id.searchEditText, 3);
    sViewsWithIds.put(R.id.searchText, 4);
    sViewsWithIds.put(R.id.actionButton, 5);
  }

  private final IncludedListBinding includedLayout;

  private long mDirtyFlags = -1L;

  private final android.widget.LinearLayout rootLayout;

  public SearchBarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: 0 holds the root, 1 the included layout, and 2 to 5 the ids in the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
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

  private SearchBarBinding2(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The superclass order is the text view from slot 4, the button from 5, the clearable input
    // from 2 and the edit text from 3, so the casts do not follow slot order.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.Button) bindings[5]
        , (com.qualedex.component.widget.ClearEditText) bindings[2]
        , (android.widget.EditText) bindings[3]
        );
    // Without a view in slot 1, includedLayout is left null.
    this.includedLayout = (bindings[1] != null) ? IncludedListBinding.bind((android.view.View) bindings[1]) : null;
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
