/*
 * Binds the login form. 26 mapped child views are gathered with the root into a 27-slot array: two
 * mode selectors, two input groups, buttons, link texts and a checkbox row. The private
 * constructor casts each slot to its widget type, passes them on in the superclass's parameter
 * order, then marks the binding pending. Rebinding only clears the dirty flag; no view values are
 * written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.ClearEditText;

import com.qualedex.application.R;

public class LoginFormBinding extends AbstractLoginFormBinding {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		// Index 0 is left out of the map because the constructor reads the root layout from that
		// slot.
		sViewIndexMap.put(R.id.loginContentLayout, 1);
		sViewIndexMap.put(R.id.loginScrollView, 2);
		sViewIndexMap.put(R.id.loginModeLayout, 3);
		sViewIndexMap.put(R.id.firstModeLayout, 4);
		sViewIndexMap.put(R.id.firstModeImage, 5);
		sViewIndexMap.put(R.id.firstModeText, 6);
		sViewIndexMap.put(R.id.secondModeLayout, 7);
		sViewIndexMap.put(R.id.secondModeImage, 8);
		sViewIndexMap.put(R.id.secondModeText, 9);
		sViewIndexMap.put(R.id.firstInputLayout, 10);
		sViewIndexMap.put(R.id.firstClearInput, 11);
		sViewIndexMap.put(R.id.firstInput, 12);
		sViewIndexMap.put(R.id.inputIcon, 13);
		sViewIndexMap.put(R.id.secondInputLayout, 14);
		sViewIndexMap.put(R.id.secondClearInput, 15);
		sViewIndexMap.put(R.id.secondInput, 16);
		sViewIndexMap.put(R.id.loginHintText, 17);
		sViewIndexMap.put(R.id.primaryButton, 18);
		sViewIndexMap.put(R.id.secondaryButton, 19);
		sViewIndexMap.put(R.id.extraButton, 20);
		sViewIndexMap.put(R.id.loginActionLayout, 21);
		sViewIndexMap.put(R.id.loginLinkText, 22);
		sViewIndexMap.put(R.id.loginExtraText, 23);
		sViewIndexMap.put(R.id.checkBoxLayout, 24);
		sViewIndexMap.put(R.id.checkBox, 25);
		sViewIndexMap.put(R.id.checkBoxText, 26);
	}

	private final FrameLayout rootLayout2;
	private long mDirtyFlags;

	public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
		// 27 is the slot count: indices 1 to 26 from the map plus the root at index 0.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, null, sViewIndexMap));
	}

	private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The order is the superclass's, not the map's: the action layout at bindings[21] comes
		// first, followed by the buttons at bindings[19] and bindings[18]. With several Buttons,
		// EditTexts, ClearEditTexts and TextViews of the same type, a swapped index compiles and
		// wires the wrong view.
		super(bindingComponent, root, 0, (LinearLayout) bindings[21], (Button) bindings[19], (Button) bindings[18], (TextView) bindings[23], (Button) bindings[20], (TextView) bindings[17], (TextView) bindings[22], (ConstraintLayout) bindings[1], (EditText) bindings[12], (ClearEditText) bindings[15], (EditText) bindings[16], (ClearEditText) bindings[11], (CheckBox) bindings[25], (ImageView) bindings[13], (LinearLayout) bindings[10], (ConstraintLayout) bindings[4], (LinearLayout) bindings[24], (ConstraintLayout) bindings[7], (LinearLayout) bindings[14], (LinearLayout) bindings[3], (ScrollView) bindings[2], (TextView) bindings[26], (TextView) bindings[6], (TextView) bindings[9], (ImageView) bindings[5], (ImageView) bindings[8]);

		mDirtyFlags = -1;
		rootLayout2 = (FrameLayout) bindings[0];
		rootLayout2.setTag(null);
		setRootTag(root);

		// Sets the flag to 1 and requests a rebind, so hasPendingBindings returns true until
		// executeBindings runs.
		requestUpdate();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	public void requestUpdate() {
		synchronized (this) {
			mDirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
