/*
 * Holds the seven views of an input dialog layout as public final references that are set once in
 * the constructor and never reassigned. A concrete subclass looks up the views and passes them up
 * in constructor-parameter order, after the binding component, the root and the observed-field
 * count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractInputDialogBinding extends ViewDataBinding {
  public final android.widget.TextView hintView;
  @NonNull
  public final android.widget.Button primaryButton;

  @NonNull
  public final android.widget.Button secondaryButton;
  @NonNull
  public final android.widget.TextView titleView;
  @NonNull
  public final android.widget.EditText inputField;

  @NonNull
  public final android.widget.TextView messageView;

  @NonNull
  public final android.widget.TextView countView;

  /**
   * Parameter order differs from field order: hintView comes sixth and countView last, so a
   * subclass must follow this list, not the field declarations.
   */
  protected AbstractInputDialogBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull android.widget.Button primaryButton
      ,@NonNull android.widget.Button secondaryButton
      ,@NonNull android.widget.TextView titleView
      ,@NonNull android.widget.EditText inputField
      ,@NonNull android.widget.TextView messageView
      ,@NonNull android.widget.TextView hintView
      ,@NonNull android.widget.TextView countView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleView = titleView;
    this.inputField = inputField;
    this.messageView = messageView;
    this.hintView = hintView;
    this.countView = countView;
  }

}
