package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a search bar: a header, a clearable input and a plain one, an action text and a submit button.
 */
public abstract class AbstractSearchBarBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.TextView actionText;

  @NonNull
  public final android.widget.Button submitButton;

  @NonNull
  public final com.qualedex.component.widget.ClearEditText editInput;

  @NonNull
  public final android.widget.EditText editText;

  @NonNull
  public final android.widget.RelativeLayout headerLayout;

  @NonNull
  public final android.widget.TextView headerText;

  protected AbstractSearchBarBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.TextView actionText
      , android.widget.Button submitButton
      , com.qualedex.component.widget.ClearEditText editInput
      , android.widget.EditText editText
      , android.widget.RelativeLayout headerLayout
      , android.widget.TextView headerText) {
    super(bindingComponent, root, localFieldCount);
    this.actionText = actionText;
    this.submitButton = submitButton;
    this.editInput = editInput;
    this.editText = editText;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
  }
}
