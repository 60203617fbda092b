/*
 * Binds the profile screen. Ten mapped views, including a toolbar, a web view and several images,
 * are collected with the root into an eleven-slot array and passed to the superclass. It declares
 * no variables and watches no observable fields, so its only state is a dirty flag that
 * requestUpdate sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.ui.webview.ProgressWebView;
import com.qualedex.component.widget.CircleImageView;

import com.qualedex.application.R;

public class ProfileBinding extends ProfileBindingBase {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		sViewIndexMap.put(R.id.toolbar, 1);
		sViewIndexMap.put(R.id.toolbarTitle, 2);
		sViewIndexMap.put(R.id.profileFirstImage, 3);
		sViewIndexMap.put(R.id.webView, 4);
		sViewIndexMap.put(R.id.profileHeaderLayout, 5);
		sViewIndexMap.put(R.id.circleAvatar, 6);
		sViewIndexMap.put(R.id.profileFooterText, 7);
		sViewIndexMap.put(R.id.profileSubtitleText, 8);
		sViewIndexMap.put(R.id.profileSecondImage, 9);
		sViewIndexMap.put(R.id.profileThirdImage, 10);
	}

	private final LinearLayout rootLayout;
	private long mDirtyFlags;

	public ProfileBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewIndexMap));
	}

	private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The superclass order differs from the map: firstImage, secondImage and thirdImage come
		// from bindings[3], bindings[9] and bindings[10], and the web view from bindings[4] comes
		// last.
		super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[9], (ImageView) bindings[10], (CircleImageView) bindings[6], (LinearLayout) bindings[5], (Toolbar) bindings[1], (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[7], (ProgressWebView) bindings[4]);

		mDirtyFlags = -1;
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(root);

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
	public void invalidateAll() {
		requestUpdate();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returning false tells the caller that no variable with that id exists here, whatever the
		// id.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Returning false means a field change never triggers a rebind, which matches the 0 passed
		// as localFieldCount.
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
