/*
 * Binds a layout with a LinearLayout root, a SmartRefreshLayout, a RecyclerView, a
 * ScrollTopButton, a StatusLayout and an optional included layout bound by ToolbarBinding2. No
 * expressions are bound, so executeBindings only clears the dirty flags that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class ListBinding extends RefreshBaseBinding {

	// view id -> index in the bindings array
	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.refreshLayout, 2);
		VIEW_IDS.put(R.id.recyclerView, 3);
		VIEW_IDS.put(R.id.scrollTopButton, 4);
		VIEW_IDS.put(R.id.statusLayout, 5);
	}

	private final android.widget.LinearLayout rootLayout;

	@Nullable
	private final ToolbarBinding2 includedBinding;

	/**
	 * -1 is nonzero, so hasPendingBindings reports true until the first executeBindings clears it.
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

	public ListBinding(DataBindingComponent bindingComponent, View root) {
		// Six slots: 0 holds the root, 1 the included layout's root, and 2 to 5 the views listed
		// in VIEW_IDS; for example, recyclerView lands in slot 3 and is passed on as the
		// RecyclerView argument.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));

	}

	private ListBinding(DataBindingComponent bindingComponent, View rootView,
			 Object[] bindings) {
		super(bindingComponent, rootView, 0
				, (com.qualedex.application.view.ScrollTopButton) bindings[4]
				, (androidx.recyclerview.widget.RecyclerView) bindings[3]
				, (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
				, (com.qualedex.component.widget.StatusLayout) bindings[5]
				);

		Object includedRoot = bindings[1];
		// A null slot 1 leaves includedBinding null instead of failing.
		this.includedBinding = (includedRoot != null) ? ToolbarBinding2.bind((View) includedRoot) : null;
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(rootView);
		invalidateAll();
	}

}
