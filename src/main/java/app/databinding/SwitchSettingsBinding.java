/*
 * Holds public, final references to 32 views: 21 TextViews, five ConstraintLayouts, two
 * LinearLayouts, a RelativeLayout, an ImageView, a Button and a SwitchCompat. A subclass that
 * inflates the layout must find each view and pass all 32 to the protected constructor in its
 * declared order. The component, root and observed-field count go before the views and are
 * forwarded straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchSettingsBinding extends ViewDataBinding {

    public final LinearLayout headerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout cardLayout;
    public final ConstraintLayout footerLayout;
    public final ImageView avatarImage;
    public final Button actionButton;
    /**
     * The labels, values and hints are plain TextViews, and nothing in this class links a label to
     * a value. Any pairing comes only from the layout the views are found in.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final RelativeLayout infoLayout;
    public final TextView valueOne;
    public final TextView valueTwo;
    public final TextView valueThree;
    public final TextView valueFour;
    public final TextView valueFive;
    public final TextView valueSix;
    /**
     * rowOne to rowThree share the ConstraintLayout type with cardLayout and footerLayout, so the
     * compiler cannot tell these five apart either.
     */
    public final ConstraintLayout rowOne;
    public final ConstraintLayout rowTwo;
    public final ConstraintLayout rowThree;
    public final LinearLayout buttonRow;
    public final SwitchCompat notifySwitch;
    public final TextView hintOne;
    public final TextView hintTwo;
    public final TextView hintThree;
    public final TextView hintFour;
    public final TextView hintFive;
    public final TextView hintSix;
    public final TextView noteText;
    public final TextView timeText;
    public final TextView extraText;

    protected SwitchSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout headerLayout, TextView titleText, TextView subtitleText,
            ConstraintLayout cardLayout, ConstraintLayout footerLayout, ImageView avatarImage,
            Button actionButton, TextView labelOne, TextView labelTwo, TextView labelThree,
            TextView labelFour, RelativeLayout infoLayout, TextView valueOne, TextView valueTwo,
            TextView valueThree, TextView valueFour, TextView valueFive, TextView valueSix,
            ConstraintLayout rowOne, ConstraintLayout rowTwo, ConstraintLayout rowThree,
            LinearLayout buttonRow, SwitchCompat notifySwitch, TextView hintOne, TextView hintTwo,
            TextView hintThree, TextView hintFour, TextView hintFive, TextView hintSix,
            TextView noteText, TextView timeText, TextView extraText) {
        // With 21 TextView parameters, two text views passed in swapped positions still build, and
        // the fields then point at the wrong views. Each field is assigned exactly once here and,
        // being final, cannot change later.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cardLayout = cardLayout;
        this.footerLayout = footerLayout;
        this.avatarImage = avatarImage;
        this.actionButton = actionButton;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.infoLayout = infoLayout;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.buttonRow = buttonRow;
        this.notifySwitch = notifySwitch;
        this.hintOne = hintOne;
        this.hintTwo = hintTwo;
        this.hintThree = hintThree;
        this.hintFour = hintFour;
        this.hintFive = hintFive;
        this.hintSix = hintSix;
        this.noteText = noteText;
        this.timeText = timeText;
        this.extraText = extraText;
    }
}
