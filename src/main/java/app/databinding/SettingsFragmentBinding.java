/*
 * Binds a settings screen with two item rows under an included toolbar. Four mapped views fill
 * slots 2 to 5 of a six-slot array, slot 1 becomes a nested ToolbarBinding2 when present, and slot
 * 0 is the root. A dirty flag marks the binding pending on construction and is cleared on each
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class SettingsFragmentBinding extends AbstractRelativePanelBinding {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		sViewIndexMap.put(R.id.firstItemLayout, 2);
		sViewIndexMap.put(R.id.firstItemText, 3);
		sViewIndexMap.put(R.id.secondItemLayout, 4);
		sViewIndexMap.put(R.id.secondItemText, 5);
	}

	private final LinearLayout rootLayout;
	private long mDirtyFlags;
	private final ToolbarBinding2 includedBinding;

	public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIndexMap));
	}

	private SettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bindings[4], the view with id secondItemLayout, is passed before bindings[2], the
		// firstItemLayout view, because the superclass parameter order differs from the map's.
		super(bindingComponent, root, 0, (RelativeLayout) bindings[4], (RelativeLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[5]);

		// index 1 holds the root view of the included layout
		Object included = bindings[1];
		// When slot 1 is null, no nested binding is built and includedBinding stays null.
		if (included != null) {
			this.includedBinding = ToolbarBinding2.bind((View) included);
		} else {
			this.includedBinding = null;
		}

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
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
