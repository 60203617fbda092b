/*
 * Binds a merchant list layout with a ConstraintLayout root, an AppBarLayout with collapsing and
 * filter toolbars, a SmartRefreshLayout, a RecyclerView, a StatusLayout, a ScrollTopButton and an
 * included header bound by ListHeaderBinding. The public constructor maps the views into thirteen
 * slots. The private one passes them to ListBaseBinding, binds the include, clears the root and
 * header-container tags, attaches this binding to the root and marks it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class MerchantListBinding extends ListBaseBinding {

	// view id -> index in the bindings array
	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.toolbar, 3);
		VIEW_IDS.put(R.id.startIcon, 4);
		VIEW_IDS.put(R.id.endIcon, 5);
		VIEW_IDS.put(R.id.appBar, 6);
		VIEW_IDS.put(R.id.collapsingToolbar, 7);
		VIEW_IDS.put(R.id.filterToolbar, 8);
		VIEW_IDS.put(R.id.refreshLayout, 9);
		VIEW_IDS.put(R.id.recyclerView, 10);
		VIEW_IDS.put(R.id.statusLayout, 11);
		VIEW_IDS.put(R.id.scrollTopButton, 12);
	}

	private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

	@Nullable
	private final ListHeaderBinding includedBinding;

	/**
	 * -1 is nonzero, so hasPendingBindings reports true until the first executeBindings clears it;
	 * invalidateAll later sets 1.
	 */
	private long dirtyFlags = -1L;

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	public MerchantListBinding(DataBindingComponent bindingComponent, View root) {
		// Thirteen slots: 0 holds the root, 1 the header container, 2 the included header's root,
		// and 3 to 12 the views listed in VIEW_IDS, such as recyclerView in slot 10.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, VIEW_IDS));

	}

	private MerchantListBinding(DataBindingComponent bindingComponent, View rootView,
			 Object[] bindings) {
		// Arguments follow ListBaseBinding's parameter order, not slot order. The AppBarLayout
		// from slot 6 comes first and the header container from slot 1 comes last.
		super(bindingComponent, rootView, 0
				, (com.google.android.material.appbar.AppBarLayout) bindings[6]
				, (android.widget.ImageView) bindings[4]
				, (com.qualedex.application.view.ScrollTopButton) bindings[12]
				, (android.widget.ImageView) bindings[5]
				, (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[7]
				, (com.qualedex.application.view.MerchantListFilterToolbar) bindings[8]
				, (androidx.recyclerview.widget.RecyclerView) bindings[10]
				, (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
				, (com.qualedex.component.widget.StatusLayout) bindings[11]
				, (androidx.appcompat.widget.Toolbar) bindings[3]
				, (com.qualedex.component.widget.ToolbarHeaderContainer) bindings[1]
				);

		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		Object includedRoot = bindings[2];
		// A null slot 2 leaves includedBinding null.
		this.includedBinding = (includedRoot != null) ? ListHeaderBinding.bind((View) includedRoot) : null;
		// headerContainer is the superclass field filled from slot 1, so that slot must be
		// non-null or this call throws.
		this.headerContainer.setTag(null);
		setRootTag(rootView);
		invalidateAll();
	}

}
