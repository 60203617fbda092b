/*
 * Holds final references to the five views of a product list screen: a ScrollTopButton, a
 * MerchantProductListFilterToolbar, a RecyclerView, a SmartRefreshLayout and a StatusLayout. A
 * subclass passes them in through the protected constructor. That constructor forwards the binding
 * component, root and local-field count to ViewDataBinding before storing each view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProductListBinding extends ViewDataBinding {
	@NonNull
	public final com.qualedex.application.view.ScrollTopButton scrollTopButton;
	@NonNull
	public final com.qualedex.application.view.MerchantProductListFilterToolbar filterToolbar;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView recyclerView;
	@NonNull
	public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
	@NonNull
	public final com.qualedex.component.widget.StatusLayout statusLayout;

	protected ProductListBinding(Object _bindingComponent, View _root, int _localFieldCount
			 , com.qualedex.application.view.ScrollTopButton scrollTopButton
			 , com.qualedex.application.view.MerchantProductListFilterToolbar filterToolbar
			 , androidx.recyclerview.widget.RecyclerView recyclerView
			 , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
			 , com.qualedex.component.widget.StatusLayout statusLayout
			) {
		super(_bindingComponent, _root, _localFieldCount);
		this.scrollTopButton = scrollTopButton;
		this.filterToolbar = filterToolbar;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
		this.statusLayout = statusLayout;
	}

}
