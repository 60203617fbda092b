/*
 * Base for a binding of a search input form exposing a title text, confirm button, clearable input
 * field and plain edit field; the protected constructor forwards root and the tracked-field count
 * to ViewDataBinding and stores the four views as passed.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.component.widget.ClearEditText;

public abstract class AbstractSearchFieldBinding extends androidx.databinding.ViewDataBinding {

  protected AbstractSearchFieldBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleText, Button confirmButton, ClearEditText inputField, EditText editField) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.confirmButton = confirmButton;
    this.inputField = inputField;
    this.editField = editField;
  }

  public final TextView titleText;

  public final Button confirmButton;

  public final ClearEditText inputField;

  public final EditText editField;
}
