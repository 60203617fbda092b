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

import app.res.ResourceIds;

/**
 * Bindings array of size 27: index 0 is the FrameLayout root and 1 to 26 come from sViewIndexMap.
 * Every mapped index must be below 27, or mapBindings would write past the array.
 */
public class LoginFormBinding extends AbstractLoginFormBinding {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		sViewIndexMap.put(ResourceIds.loginContentLayout, 1);
		sViewIndexMap.put(ResourceIds.loginScrollView, 2);
		sViewIndexMap.put(ResourceIds.loginModeLayout, 3);
		sViewIndexMap.put(ResourceIds.firstModeLayout, 4);
		sViewIndexMap.put(ResourceIds.firstModeImage, 5);
		sViewIndexMap.put(ResourceIds.firstModeText, 6);
		sViewIndexMap.put(ResourceIds.secondModeLayout, 7);
		sViewIndexMap.put(ResourceIds.secondModeImage, 8);
		sViewIndexMap.put(ResourceIds.secondModeText, 9);
		sViewIndexMap.put(ResourceIds.firstInputLayout, 10);
		sViewIndexMap.put(ResourceIds.firstClearInput, 11);
		sViewIndexMap.put(ResourceIds.firstInput, 12);
		sViewIndexMap.put(ResourceIds.inputIcon, 13);
		sViewIndexMap.put(ResourceIds.secondInputLayout, 14);
		sViewIndexMap.put(ResourceIds.secondClearInput, 15);
		sViewIndexMap.put(ResourceIds.secondInput, 16);
		sViewIndexMap.put(ResourceIds.loginHintText, 17);
		sViewIndexMap.put(ResourceIds.primaryButton, 18);
		sViewIndexMap.put(ResourceIds.secondaryButton, 19);
		sViewIndexMap.put(ResourceIds.extraButton, 20);
		sViewIndexMap.put(ResourceIds.loginActionLayout, 21);
		sViewIndexMap.put(ResourceIds.loginLinkText, 22);
		sViewIndexMap.put(ResourceIds.loginExtraText, 23);
		sViewIndexMap.put(ResourceIds.checkBoxLayout, 24);
		sViewIndexMap.put(ResourceIds.checkBox, 25);
		sViewIndexMap.put(ResourceIds.checkBoxText, 26);
	}

	private final FrameLayout rootLayout2;
	private long mDirtyFlags;

	public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
		// 27 equals the highest mapped index, 26, plus one for the root at index 0.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, null, sViewIndexMap));
	}

	private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 26 views are passed in the superclass parameter order, not by index; for example,
		// index 21 is passed first and index 8 last. Adding a view means changing the map, the
		// array size and this argument list together.
		super(bindingComponent, root, 0, (LinearLayout) bindings[21], (Button) bindings[19], (Button) bindings[18], (TextView) bindings[23], (Button) bindings[20], (TextView) bindings[17], (TextView) bindings[22], (ConstraintLayout) bindings[1], (EditText) bindings[12], (ClearEditText) bindings[15], (EditText) bindings[16], (ClearEditText) bindings[11], (CheckBox) bindings[25], (ImageView) bindings[13], (LinearLayout) bindings[10], (ConstraintLayout) bindings[4], (LinearLayout) bindings[24], (ConstraintLayout) bindings[7], (LinearLayout) bindings[14], (LinearLayout) bindings[3], (ScrollView) bindings[2], (TextView) bindings[26], (TextView) bindings[6], (TextView) bindings[9], (ImageView) bindings[5], (ImageView) bindings[8]);

		// -1 sets all bits of the long, marking everything dirty until the first pass clears it.
		mDirtyFlags = -1;
		rootLayout2 = (FrameLayout) bindings[0];
		rootLayout2.setTag(null);
		w(root);

		// Sets the flag and schedules a pass, so the first update always happens.
		requestUpdate();
	}

	@Override
	public boolean m() {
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
		t();
	}

	@Override
	protected void h() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
