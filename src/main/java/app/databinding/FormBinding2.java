/*
 * Base binding for the form layouts that exposes every form widget as a public final field: a
 * submit button, seven text inputs, eight section layouts, a ConstraintLayout, a two-choice radio
 * group and thirteen labels. Fields are assigned once in the constructor, in parameter order, from
 * views a subclass has already located. ExtendedFormBinding passes them from its mapped slot
 * array.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FormBinding2 extends ViewDataBinding {

    /**
     * Every field is final and public, so callers read views directly and none can be replaced
     * after construction.
     */
    public final Button submitButton;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final EditText emailInput;
    public final EditText addressInput;
    public final EditText remarkInput;
    public final EditText codeInput;
    public final EditText amountInput;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    /**
     * contentLayout sits between sectionFour and sectionFive in both the field list and the
     * parameter list, so in a subclass call it is the thirteenth view argument.
     */
    public final ConstraintLayout contentLayout;
    public final LinearLayout sectionFive;
    public final LinearLayout sectionSix;
    public final LinearLayout sectionSeven;
    public final LinearLayout sectionEight;
    public final RadioButton optionOne;
    public final RadioButton optionTwo;
    public final RadioGroup optionGroup;
    /**
     * Label names need not match ids: in ExtendedFormBinding, labelThirteen receives the view with
     * R.id.headerText, and labelSix comes from R.id.formLabelSix.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    public final TextView labelEight;
    public final TextView labelNine;
    public final TextView labelTen;
    public final TextView labelEleven;
    public final TextView labelTwelve;
    public final TextView labelThirteen;

    /**
     * Parameters arrive in the same order as the field declarations. A subclass passing views
     * positionally must keep that order, since swapping two arguments of one type, such as two
     * EditTexts, still compiles. Nulls are stored as given.
     */
    protected FormBinding2(Object data, View root, int localFieldCount, Button submitButton, EditText nameInput, EditText phoneInput, EditText emailInput, EditText addressInput, EditText remarkInput, EditText codeInput, EditText amountInput, LinearLayout sectionOne, LinearLayout sectionTwo, LinearLayout sectionThree, LinearLayout sectionFour, ConstraintLayout contentLayout, LinearLayout sectionFive, LinearLayout sectionSix, LinearLayout sectionSeven, LinearLayout sectionEight, RadioButton optionOne, RadioButton optionTwo, RadioGroup optionGroup, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix, TextView labelSeven, TextView labelEight, TextView labelNine, TextView labelTen, TextView labelEleven, TextView labelTwelve, TextView labelThirteen) {
        super(data, root, localFieldCount);
        this.submitButton = submitButton;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.addressInput = addressInput;
        this.remarkInput = remarkInput;
        this.codeInput = codeInput;
        this.amountInput = amountInput;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.contentLayout = contentLayout;
        this.sectionFive = sectionFive;
        this.sectionSix = sectionSix;
        this.sectionSeven = sectionSeven;
        this.sectionEight = sectionEight;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionGroup = optionGroup;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
    }
}
