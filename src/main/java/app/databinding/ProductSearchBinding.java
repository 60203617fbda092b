/*
 * Holds public, final references to the views of a searchable list screen. These are a Toolbar, an
 * EditText with an ImageButton, a ProductListFilterToolbar, two ConstraintLayouts, a RecyclerView
 * inside a SmartRefreshLayout, a StatusLayout, a scroll-to-top button, a CheckBox, three TextViews
 * and a divider view. The fields match MerchantListBinding3 except for the filter toolbar type and
 * the list's field name. A subclass finds the views in its layout and passes them to the protected
 * constructor in the declared order.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ProductSearchBinding extends ViewDataBinding {

    public final CheckBox selectAllCheck;
    public final TextView summaryText;
    public final TextView countText;
    public final ScrollTopButton scrollTopButton;
    public final ImageButton searchButton;
    public final EditText searchInput;
    public final ConstraintLayout filterPanel;
    public final ProductListFilterToolbar filterToolbar;
    public final RecyclerView productList;
    public final SmartRefreshLayout refreshLayout;
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final StatusLayout statusLayout;
    public final Toolbar toolbar;
    public final TextView emptyText;

    protected ProductSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CheckBox selectAllCheck, TextView summaryText, TextView countText,
            ScrollTopButton scrollTopButton, ImageButton searchButton, EditText searchInput,
            ConstraintLayout filterPanel, ProductListFilterToolbar filterToolbar, RecyclerView productList,
            SmartRefreshLayout refreshLayout, ConstraintLayout contentLayout, View divider,
            StatusLayout statusLayout, Toolbar toolbar, TextView emptyText) {
        // The component, root and observed-field count go to ViewDataBinding first. Same-typed
        // parameters, such as the two ConstraintLayouts or three TextViews, compile in either
        // order, so the argument order alone decides which field gets which view.
        super(_bindingComponent, _root, _localFieldCount);
        this.selectAllCheck = selectAllCheck;
        this.summaryText = summaryText;
        this.countText = countText;
        this.scrollTopButton = scrollTopButton;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.filterPanel = filterPanel;
        this.filterToolbar = filterToolbar;
        this.productList = productList;
        this.refreshLayout = refreshLayout;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.statusLayout = statusLayout;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
    }
}
