/*
 * Holds twenty-six view references for a login form: buttons, paired EditText and ClearEditText
 * inputs for username and code, an agreement checkbox, an eye icon, and the layouts that group the
 * phone, code, password, social and footer sections. The protected constructor sets every field
 * once. A concrete subclass calls it with views it has already looked up in the inflated layout.
 * Callers read the fields directly, and nothing here changes view state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLoginFormBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout rootLayout;
  @NonNull
  public final android.widget.Button loginButton;
  @NonNull
  public final android.widget.Button registerButton;
  public final android.widget.TextView forgotView;
  @NonNull
  public final android.widget.Button actionButton;
  public final android.widget.TextView hintView;
  @NonNull
  public final android.widget.TextView errorView;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout formLayout;

  @NonNull
  public final android.widget.EditText usernameInput;
  /**
   * This reference is separate from usernameInput. The constructor takes both, and nothing here
   * links them or keeps them in step; clearCodeInput stands to codeInput the same way.
   */
  @NonNull
  public final com.qualedex.component.widget.ClearEditText clearUsernameInput;
  @NonNull
  public final android.widget.EditText codeInput;
  @NonNull
  public final com.qualedex.component.widget.ClearEditText clearCodeInput;

  @NonNull
  public final android.widget.CheckBox agreementBox;

  @NonNull
  public final android.widget.ImageView eyeIcon;

  @NonNull
  public final android.widget.LinearLayout phoneLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout codeLayout;

  @NonNull
  public final android.widget.LinearLayout passwordLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout passwordFormLayout;

  @NonNull
  public final android.widget.LinearLayout socialLayout;

  @NonNull
  public final android.widget.LinearLayout footerLayout;

  @NonNull
  public final android.widget.ScrollView scrollView;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.widget.TextView subtitleView;

  @NonNull
  public final android.widget.TextView submitView;

  @NonNull
  public final android.widget.ImageView leftIcon;

  @NonNull
  public final android.widget.ImageView rightIcon;

  /**
   * Arguments map one-to-one onto fields in the order listed. A swap between arguments of the same
   * type still compiles: loginButton and registerButton are both Buttons, so exchanging them would
   * go unnoticed.
   */
  protected AbstractLoginFormBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull android.widget.LinearLayout rootLayout
      ,@NonNull android.widget.Button loginButton
      ,@NonNull android.widget.Button registerButton
      ,@NonNull android.widget.TextView forgotView
      ,@NonNull android.widget.Button actionButton
      ,@NonNull android.widget.TextView hintView
      ,@NonNull android.widget.TextView errorView
      ,@NonNull androidx.constraintlayout.widget.ConstraintLayout formLayout
      ,@NonNull android.widget.EditText usernameInput
      ,@NonNull com.qualedex.component.widget.ClearEditText clearUsernameInput
      ,@NonNull android.widget.EditText codeInput
      ,@NonNull com.qualedex.component.widget.ClearEditText clearCodeInput
      ,@NonNull android.widget.CheckBox agreementBox
      ,@NonNull android.widget.ImageView eyeIcon
      ,@NonNull android.widget.LinearLayout phoneLayout
      ,@NonNull androidx.constraintlayout.widget.ConstraintLayout codeLayout
      ,@NonNull android.widget.LinearLayout passwordLayout
      ,@NonNull androidx.constraintlayout.widget.ConstraintLayout passwordFormLayout
      ,@NonNull android.widget.LinearLayout socialLayout
      ,@NonNull android.widget.LinearLayout footerLayout
      ,@NonNull android.widget.ScrollView scrollView
      ,@NonNull android.widget.TextView titleView
      ,@NonNull android.widget.TextView subtitleView
      ,@NonNull android.widget.TextView submitView
      ,@NonNull android.widget.ImageView leftIcon
      ,@NonNull android.widget.ImageView rightIcon
      ) {
    // The superclass gets the component, root and observed-field count before any field here is
    // assigned, so the view fields are still unset while its constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.forgotView = forgotView;
    this.actionButton = actionButton;
    this.hintView = hintView;
    this.errorView = errorView;
    this.formLayout = formLayout;
    this.usernameInput = usernameInput;
    this.clearUsernameInput = clearUsernameInput;
    this.codeInput = codeInput;
    this.clearCodeInput = clearCodeInput;
    this.agreementBox = agreementBox;
    this.eyeIcon = eyeIcon;
    this.phoneLayout = phoneLayout;
    this.codeLayout = codeLayout;
    this.passwordLayout = passwordLayout;
    this.passwordFormLayout = passwordFormLayout;
    this.socialLayout = socialLayout;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.submitView = submitView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

}
