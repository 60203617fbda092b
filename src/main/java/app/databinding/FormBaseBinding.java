/*
 * Holds the twenty-two views of a form layout as public final fields for code that fills and reads
 * the form: buttons, a checkbox, text inputs, text labels, an avatar image, an icon and the layout
 * groups around them. A subclass finds the views in an inflated tree and passes them in through
 * the single protected constructor. That constructor stores each argument in the field of the same
 * name. The class adds no behaviour beyond what ViewDataBinding provides, so binding state and
 * rebinding stay in the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.ClearEditText;

public abstract class FormBaseBinding extends ViewDataBinding {

    /**
     * The fields are final and are set once, in the constructor; each holds whatever the subclass
     * passed, including null.
     */
    public final Button confirmButton;
    public final Button cancelButton;
    public final CheckBox agreeCheck;
    public final ClearEditText accountInput;
    public final ClearEditText passwordInput;
    public final EditText codeInput;
    public final ClearEditText phoneInput;
    public final TextView sendCodeText;
    public final ClearEditText nicknameInput;
    public final ClearEditText emailInput;
    public final TextView errorText;
    public final EditText remarkInput;
    public final CircleImageView avatarImage;
    public final ImageView clearIcon;
    public final RelativeLayout accountLayout;
    public final LinearLayout buttonLayout;
    public final RelativeLayout passwordLayout;
    public final RelativeLayout phoneLayout;
    public final LinearLayout optionLayout;
    public final TextView titleText;
    public final TextView hintText;
    public final TextView footerText;

    /**
     * The parameter order is the contract with subclasses. Several neighbouring parameters share a
     * type, such as the two Buttons and the runs of ClearEditText, so swapping two slots in a
     * subclass call still compiles and puts views in the wrong fields.
     */
    protected FormBaseBinding(Object bindingComponent,
                              View root,
                              int localFieldCount,
                              Button confirmButton,
                              Button cancelButton,
                              CheckBox agreeCheck,
                              ClearEditText accountInput,
                              ClearEditText passwordInput,
                              EditText codeInput,
                              ClearEditText phoneInput,
                              TextView sendCodeText,
                              ClearEditText nicknameInput,
                              ClearEditText emailInput,
                              TextView errorText,
                              EditText remarkInput,
                              CircleImageView avatarImage,
                              ImageView clearIcon,
                              RelativeLayout accountLayout,
                              LinearLayout buttonLayout,
                              RelativeLayout passwordLayout,
                              RelativeLayout phoneLayout,
                              LinearLayout optionLayout,
                              TextView titleText,
                              TextView hintText,
                              TextView footerText) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed local fields
        // from it; the subclasses shown pass 0.
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.agreeCheck = agreeCheck;
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
        this.codeInput = codeInput;
        this.phoneInput = phoneInput;
        this.sendCodeText = sendCodeText;
        this.nicknameInput = nicknameInput;
        this.emailInput = emailInput;
        this.errorText = errorText;
        this.remarkInput = remarkInput;
        this.avatarImage = avatarImage;
        this.clearIcon = clearIcon;
        this.accountLayout = accountLayout;
        this.buttonLayout = buttonLayout;
        this.passwordLayout = passwordLayout;
        this.phoneLayout = phoneLayout;
        this.optionLayout = optionLayout;
        this.titleText = titleText;
        this.hintText = hintText;
        this.footerText = footerText;
    }
}
