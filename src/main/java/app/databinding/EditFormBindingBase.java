/*
 * Holds nine views of an edit form as public final fields that a subclass sets once through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.ClearEditText;

public abstract class EditFormBindingBase extends ViewDataBinding {
	public final ClearEditText clearInput;
	public final CircleImageView avatarView;
	public final ImageView iconView;
	public final EditText inputEdit;
	public final Button submitButton;
	public final TextView hintText;
	public final TextView labelText;
	public final TextView errorText;
	public final TextView helperText;

	/**
	 * Arguments are matched by position, and four of them are TextViews (labelText, hintText,
	 * errorText, helperText). Passing those in another order still compiles but swaps the views
	 * the fields point to.
	 */
	protected EditFormBindingBase(Object bindingComponent, View root, int localFieldCount, Button submitButton, EditText inputEdit, TextView labelText, ClearEditText clearInput, TextView hintText, CircleImageView avatarView, ImageView iconView, TextView errorText, TextView helperText) {
		// Runs the ViewDataBinding setup before any field is assigned.
		super(bindingComponent, root, localFieldCount);

		this.submitButton = submitButton;
		this.inputEdit = inputEdit;
		this.labelText = labelText;
		this.clearInput = clearInput;
		this.hintText = hintText;
		this.avatarView = avatarView;
		this.iconView = iconView;
		this.errorText = errorText;
		this.helperText = helperText;
	}
}
