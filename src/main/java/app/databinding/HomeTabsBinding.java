/*
 * Binds a layout with a collapsing toolbar, tabs and a pager. mapBindings gathers eight child
 * views plus the root into a nine-slot array, and the private constructor casts each slot and
 * passes it to the superclass. The dirty flag starts pending, is cleared by executeBindings and is
 * read by hasPendingBindings; no view values are set during a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.qualedex.component.widget.ToolbarHeaderContainer;

import com.qualedex.application.R;

public class HomeTabsBinding extends AbstractToolbarPagerBinding {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		sViewIndexMap.put(R.id.appBarLayout, 1);
		sViewIndexMap.put(R.id.collapsingToolbarLayout, 2);
		sViewIndexMap.put(R.id.toolbarHeaderContainer, 3);
		sViewIndexMap.put(R.id.toolbar, 4);
		sViewIndexMap.put(R.id.toolbarTitle, 5);
		sViewIndexMap.put(R.id.headerImage, 6);
		sViewIndexMap.put(R.id.tabLayout, 7);
		sViewIndexMap.put(R.id.viewPager, 8);
	}

	private final ConstraintLayout rootLayout;
	private long mDirtyFlags;

	public HomeTabsBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewIndexMap));
	}

	private HomeTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass parameter order, so bindings[6], the headerImage view,
		// comes second, while bindings[2] comes third.
		super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (ImageView) bindings[6], (CollapsingToolbarLayout) bindings[2], (ToolbarHeaderContainer) bindings[3], (TabLayout) bindings[7], (Toolbar) bindings[4], (TextView) bindings[5], (ViewPager2) bindings[8]);

		mDirtyFlags = -1;
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		// The root's tag is cleared first, then setRootTag records this binding on the root so it
		// can be found again from that view.
		setRootTag(root);

		// hasPendingBindings only tests for zero, so both the constructor's -1 and the 1 set here
		// count as pending.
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
