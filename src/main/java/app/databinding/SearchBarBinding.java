/*
 * Binds a search layout rooted at a LinearLayout, passing its action text, submit button,
 * clearable input, edit text, header layout and header text to SearchFormBinding. An included
 * toolbar view, when present, is wrapped in a ToolbarBinding. The private constructor reads each
 * view from the eight-slot array that mapBindings fills; with no variables to bind, only a dirty
 * flag is kept.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.qualedex.application.R;

public class SearchBarBinding extends SearchFormBinding {
  // views for binding
  private static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids start at slot 2 because slot 0 holds the root and slot 1 is kept for the included
    // toolbar view, which has no entry in this map.
    sViewsWithIds.put(R.id.header_layout, 2);
    sViewsWithIds.put(R.id.header_text, 3);
    sViewsWithIds.put(R.id.edit_input, 4);
    sViewsWithIds.put(R.id.edit_text, 5);
    sViewsWithIds.put(R.id.action_text, 6);
    sViewsWithIds.put(R.id.submit_button, 7);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;
  // included toolbar layout, null when not present
  private final ToolbarBinding mboundView1;
  private final LinearLayout mboundView0;

  public SearchBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private SearchBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.Button) bindings[7]
        , (com.qualedex.component.widget.ClearEditText) bindings[4]
        , (android.widget.EditText) bindings[5]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // When slot 1 is empty, no ToolbarBinding is created and mboundView1 stays null.
    this.mboundView1 = bindings[1] != null ? ToolbarBinding.bind((android.view.View) bindings[1]) : null;
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0x0L;
    }
  }

}
