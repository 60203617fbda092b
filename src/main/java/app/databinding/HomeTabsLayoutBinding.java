/*
 * Binds a layout whose tab strip, container and pager come from a three-entry id map, while slot 1
 * of the five-slot bindings array is turned into a nested ToolbarBinding2. The dirty flag marks
 * the binding pending at construction, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.qualedex.application.R;

public class HomeTabsLayoutBinding extends TabsBindingBase {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		// Mapped indices start at 2 because slot 0 holds the root and slot 1 the included layout's
		// root.
		sViewIndexMap.put(R.id.tabsContainerLayout, 2);
		sViewIndexMap.put(R.id.tabLayout, 3);
		sViewIndexMap.put(R.id.viewPager, 4);
	}

	private final LinearLayout rootLayout;
	private final ToolbarBinding2 includedBinding;
	private long mDirtyFlags;

	public HomeTabsLayoutBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewIndexMap));
	}

	private HomeTabsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (TabLayout) bindings[3], (LinearLayout) bindings[2], (ViewPager2) bindings[4]);

		// index 1 holds the root view of the included layout
		Object included = bindings[1];
		// If slot 1 is null, no nested binding is built and includedBinding stays null, so any
		// reader of it must check for null.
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
