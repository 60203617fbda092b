/*
 * Binds an input dialog layout that includes a toolbar layout. A 9-slot array from mapBindings
 * holds the root linear layout in slot 0, the included toolbar view in slot 1, and the dialog's
 * seven views in slots 2 to 8. The constructor hands those seven to the parent, wraps the toolbar
 * view in its own binding, and requests a first rebind, which only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class InputDialogBinding extends AbstractInputDialogBinding {

  /**
   * Ids map to slots 2 through 8. Slot 1 has no entry, so the included view there is not found
   * through this table.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.countText, 2);
    sViewsWithIds.put(R.id.messageText, 3);
    sViewsWithIds.put(R.id.dialogTitleText, 4);
    sViewsWithIds.put(R.id.primaryButton, 5);
    sViewsWithIds.put(R.id.hintText, 6);
    sViewsWithIds.put(R.id.inputField, 7);
    sViewsWithIds.put(R.id.secondaryButton, 8);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private final ToolbarBinding includedBinding;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public InputDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private InputDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Slots go in the parent's parameter order: 5 and 8 are the two buttons, 4 is the title, 7 the
    // input field, 3 the message, 6 the hint, and 2, the count text, comes last.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.EditText) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        );
    // ToolbarBinding.bind runs only when slot 1 is filled; otherwise includedBinding stays null.
    this.includedBinding = bindings[1] != null ? ToolbarBinding.bind((android.view.View) bindings[1]) : null;
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    // The flag is cleared under the same lock that invalidateAll takes, so a request arriving
    // after this point sets it to 1 again and stays pending.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
