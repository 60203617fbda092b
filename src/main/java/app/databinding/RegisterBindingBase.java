/*
 * Holds eighteen views of a registration form as public final fields that a subclass sets once
 * through the constructor: two buttons, a divider, seven text inputs, and four avatars each with a
 * frame.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.RoundImageView;

public abstract class RegisterBindingBase extends ViewDataBinding {
	public final Button confirmButton;
	public final Button cancelButton;
	public final EditText inputOne;
	public final EditText inputTwo;
	public final EditText inputThree;
	public final EditText inputFour;
	public final EditText inputFive;
	public final EditText inputSix;
	public final EditText inputSeven;
	public final View divider;
	public final RoundImageView avatarOne;
	public final RoundImageView avatarTwo;
	public final RoundImageView avatarThree;
	public final RoundImageView avatarFour;
	public final FrameLayout frameOne;
	public final FrameLayout frameTwo;
	public final FrameLayout frameThree;
	public final FrameLayout frameFour;

	/**
	 * The seven EditTexts, four RoundImageViews and four FrameLayouts are each passed as a run of
	 * same-typed positional arguments, so their order alone decides which field gets which view,
	 * and a shifted argument still compiles. divider is typed as plain View, so any widget can be
	 * passed there.
	 */
	protected RegisterBindingBase(Object bindingComponent, View root, int localFieldCount, Button confirmButton, Button cancelButton, View divider, EditText inputOne, EditText inputTwo, EditText inputThree, EditText inputFour, EditText inputFive, EditText inputSix, EditText inputSeven, RoundImageView avatarOne, RoundImageView avatarTwo, RoundImageView avatarThree, RoundImageView avatarFour, FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree, FrameLayout frameFour) {
		// ViewDataBinding is constructed before any field is assigned.
		super(bindingComponent, root, localFieldCount);

		this.confirmButton = confirmButton;
		this.cancelButton = cancelButton;
		this.inputOne = inputOne;
		this.inputTwo = inputTwo;
		this.inputThree = inputThree;
		this.inputFour = inputFour;
		this.inputFive = inputFive;
		this.inputSix = inputSix;
		this.inputSeven = inputSeven;
		this.divider = divider;
		this.avatarOne = avatarOne;
		this.avatarTwo = avatarTwo;
		this.avatarThree = avatarThree;
		this.avatarFour = avatarFour;
		this.frameOne = frameOne;
		this.frameTwo = frameTwo;
		this.frameThree = frameThree;
		this.frameFour = frameFour;
	}
}
