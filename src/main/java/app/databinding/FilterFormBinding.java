/*
 * Exposes the views of a form layout as public final references set once in the protected
 * constructor: inputs, row containers, buttons, a checkbox, images and several texts. A subclass
 * maps the view tree and supplies each view in parameter order. This class only forwards the
 * component, root and observable-field count to ViewDataBinding and stores the references, so it
 * holds no state beyond them.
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

import com.qualedex.component.widget.ClearEditText;

public abstract class FilterFormBinding extends androidx.databinding.ViewDataBinding {

    /**
     * A subclass field with the same name would hide this public one; FilterFormFragmentBinding
     * keeps its own root in rootLayout3 instead.
     */
    public final LinearLayout rootLayout;
    public final Button confirmButton;
    public final Button cancelButton;
    public final CheckBox agreeCheckBox;
    /**
     * Most text inputs are ClearEditText, but codeEdit and passwordEdit are plain EditText; each
     * subclass cast must match the declared type.
     */
    public final ClearEditText nameEdit;
    public final ClearEditText phoneEdit;
    public final EditText codeEdit;
    public final TextView sendCodeText;
    public final ClearEditText emailEdit;
    public final TextView titleText;
    public final ClearEditText addressEdit;
    public final ClearEditText cityEdit;
    public final ClearEditText zipEdit;
    public final TextView countryText;
    public final ClearEditText remarkEdit;
    public final EditText passwordEdit;
    public final TextView forgotText;
    public final ImageView avatarImage;
    public final ImageView clearImage;
    /**
     * Row containers mix types: phoneRow and addressRow are LinearLayout and the others
     * RelativeLayout. The layout must use the same classes or the subclass cast fails.
     */
    public final RelativeLayout nameRow;
    public final LinearLayout phoneRow;
    public final RelativeLayout emailRow;
    public final LinearLayout addressRow;
    public final RelativeLayout cityRow;
    public final RelativeLayout zipRow;
    public final RelativeLayout remarkRow;
    public final TextView hintText;
    public final TextView errorText;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView detailText;
    public final TextView actionText;

    /**
     * Arguments bind by position to the fields in declaration order. With long runs of TextView
     * and ClearEditText parameters, a swap still compiles and wires the wrong view.
     */
    protected FilterFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , Button confirmButton
        , Button cancelButton
        , CheckBox agreeCheckBox
        , ClearEditText nameEdit
        , ClearEditText phoneEdit
        , EditText codeEdit
        , TextView sendCodeText
        , ClearEditText emailEdit
        , TextView titleText
        , ClearEditText addressEdit
        , ClearEditText cityEdit
        , ClearEditText zipEdit
        , TextView countryText
        , ClearEditText remarkEdit
        , EditText passwordEdit
        , TextView forgotText
        , ImageView avatarImage
        , ImageView clearImage
        , RelativeLayout nameRow
        , LinearLayout phoneRow
        , RelativeLayout emailRow
        , LinearLayout addressRow
        , RelativeLayout cityRow
        , RelativeLayout zipRow
        , RelativeLayout remarkRow
        , TextView hintText
        , TextView errorText
        , TextView valueText
        , TextView unitText
        , TextView detailText
        , TextView actionText
    ) {
        // ViewDataBinding is set up before any field is stored, because Java requires the super
        // call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.agreeCheckBox = agreeCheckBox;
        this.nameEdit = nameEdit;
        this.phoneEdit = phoneEdit;
        this.codeEdit = codeEdit;
        this.sendCodeText = sendCodeText;
        this.emailEdit = emailEdit;
        this.titleText = titleText;
        this.addressEdit = addressEdit;
        this.cityEdit = cityEdit;
        this.zipEdit = zipEdit;
        this.countryText = countryText;
        this.remarkEdit = remarkEdit;
        this.passwordEdit = passwordEdit;
        this.forgotText = forgotText;
        this.avatarImage = avatarImage;
        this.clearImage = clearImage;
        this.nameRow = nameRow;
        this.phoneRow = phoneRow;
        this.emailRow = emailRow;
        this.addressRow = addressRow;
        this.cityRow = cityRow;
        this.zipRow = zipRow;
        this.remarkRow = remarkRow;
        this.hintText = hintText;
        this.errorText = errorText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.detailText = detailText;
        this.actionText = actionText;
    }

}
