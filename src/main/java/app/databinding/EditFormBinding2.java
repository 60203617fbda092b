/*
 * Holds public, final references to the views of a form: three text inputs, three icons in three
 * frames, a confirm button, three texts and a row layout, so callers reach them without lookups. A
 * subclass resolves the views from its inflated layout and passes them to the protected
 * constructor. That constructor forwards the component, root and observed-field count to
 * ViewDataBinding, then stores each view exactly once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding2 extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;
    public final Button confirmButton;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final EditText addressInput;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final LinearLayout actionRow;
    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final FrameLayout frameThree;
    public final ConstraintLayout rootLayout;

    protected EditFormBinding2(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText,
            TextView subtitleText, TextView countText, Button confirmButton, EditText nameInput,
            EditText phoneInput, EditText addressInput, ImageView iconOne, ImageView iconTwo,
            ImageView iconThree, LinearLayout actionRow, FrameLayout frameOne, FrameLayout frameTwo,
            FrameLayout frameThree, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.confirmButton = confirmButton;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.actionRow = actionRow;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        // Stores whatever the subclass passes, which need not be the layout's root.
        // FormDetailBinding passes its formLayout view from slot 4 here, while its actual root
        // sits in slot 0.
        this.rootLayout = rootLayout;
    }
}
