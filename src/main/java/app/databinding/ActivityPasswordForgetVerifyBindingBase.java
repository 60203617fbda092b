package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the forgotten-password verify screen: the user name, mobile and code inputs and two buttons.
 */
public abstract class ActivityPasswordForgetVerifyBindingBase extends ViewDataBinding {

  @NonNull
  public final android.widget.TextView usernameText;

  @NonNull
  public final android.widget.EditText mobileInput;

  @NonNull
  public final android.widget.EditText codeInput;

  @NonNull
  public final android.widget.Button sendCodeButton;

  @NonNull
  public final android.widget.Button submitButton;

  protected ActivityPasswordForgetVerifyBindingBase(Object bindingComponent, View root, int localFieldCount
      , android.widget.TextView usernameText
      , android.widget.EditText mobileInput
      , android.widget.EditText codeInput
      , android.widget.Button sendCodeButton
      , android.widget.Button submitButton) {
    super(bindingComponent, root, localFieldCount);
    this.usernameText = usernameText;
    this.mobileInput = mobileInput;
    this.codeInput = codeInput;
    this.sendCodeButton = sendCodeButton;
    this.submitButton = submitButton;
  }
}
