/*
 * Binds a form made of two edit texts, an action button and an included layout under a
 * LinearLayout root onto TwoEditFormBinding. mapBindings fills a 5-slot array, and the private
 * constructor casts each slot, wraps the included view, tags the root and calls invalidateAll. The
 * binding takes no variables and watches no fields, so setVariable and onFieldChange both return
 * false. A pass only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class TwoEditFormLayoutBinding extends TwoEditFormBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 0 and 1 belong to the root and the included layout, so the two edit texts take 2 and 3
    // and the button takes 4.
    sViewsWithIds.put(R.id.firstEdit, 2);
    sViewsWithIds.put(R.id.secondEdit, 3);
    sViewsWithIds.put(R.id.actionButton, 4);
  }

  private final IncludedListBinding includedLayout;

  private long mDirtyFlags = -1L;

  private final android.widget.LinearLayout rootLayout;

  public TwoEditFormLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every variable id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change reports false and triggers no rebind.
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private TwoEditFormLayoutBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings
      ) {
    // The button comes first from slot 4, then the first edit text from 2 and the second from 3.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (android.widget.EditText) bindings[2]
        , (android.widget.EditText) bindings[3]
        );
    // Stays null when mapping left slot 1 empty.
    this.includedLayout = (bindings[1] != null) ? IncludedListBinding.bind((android.view.View) bindings[1]) : null;
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
