/*
 * Base binding for a profile form that exposes its widgets as public final fields: an avatar
 * CircleImageView, five icons, four text inputs, a two-choice radio group, six guidelines, two
 * section layouts, a ConstraintLayout, a title, a subtitle and a submit button. The constructor
 * copies each argument into the field of the same name, and ProfileScrollBinding supplies them
 * from its mapped slot array.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;

public abstract class ProfileFormBinding2 extends ViewDataBinding {

    public final Button submitButton;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final EditText emailInput;
    public final EditText addressInput;
    public final CircleImageView avatarImage;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final ConstraintLayout contentLayout;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    /**
     * Guideline fields are not declared in numeric order: guidelineOne and guidelineTwo come
     * before the radio widgets and guidelineThree to guidelineSix after them, matching the
     * parameter list below.
     */
    public final Guideline guidelineOne;
    public final Guideline guidelineTwo;
    public final RadioButton optionOne;
    public final RadioButton optionTwo;
    public final RadioGroup optionGroup;
    public final Guideline guidelineThree;
    public final Guideline guidelineFour;
    public final Guideline guidelineFive;
    public final Guideline guidelineSix;
    /**
     * In ProfileScrollBinding, subtitleText gets the view with R.id.headerText and titleText the
     * one with R.id.profileTitleText.
     */
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Argument position decides which field a view lands in. Arguments of the same type, like the
     * five ImageViews or six Guidelines, can be swapped without a compile error. Null arguments
     * are stored unchanged.
     */
    protected ProfileFormBinding2(Object data, View root, int localFieldCount, Button submitButton, EditText nameInput, EditText phoneInput, EditText emailInput, EditText addressInput, CircleImageView avatarImage, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive, ConstraintLayout contentLayout, LinearLayout sectionOne, LinearLayout sectionTwo, Guideline guidelineOne, Guideline guidelineTwo, RadioButton optionOne, RadioButton optionTwo, RadioGroup optionGroup, Guideline guidelineThree, Guideline guidelineFour, Guideline guidelineFive, Guideline guidelineSix, TextView titleText, TextView subtitleText) {
        super(data, root, localFieldCount);
        this.submitButton = submitButton;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.addressInput = addressInput;
        this.avatarImage = avatarImage;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.contentLayout = contentLayout;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.guidelineOne = guidelineOne;
        this.guidelineTwo = guidelineTwo;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionGroup = optionGroup;
        this.guidelineThree = guidelineThree;
        this.guidelineFour = guidelineFour;
        this.guidelineFive = guidelineFive;
        this.guidelineSix = guidelineSix;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
