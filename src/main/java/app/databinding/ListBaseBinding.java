/*
 * Holds the views of a scrolling list screen as public final fields: an AppBarLayout, a
 * CollapsingToolbarLayout, a Toolbar, a header container, a background image, a collapse icon, a
 * filter toolbar, a SmartRefreshLayout, a RecyclerView, a StatusLayout and a ScrollTopButton. A
 * subclass finds these views in an inflated tree and passes them to the protected constructor.
 * That constructor stores each argument in the field of the same name. Binding state and rebinding
 * are left to the subclass and ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.ToolbarHeaderContainer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ListBaseBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final ImageView backgroundImage;
    public final ScrollTopButton scrollTopButton;
    public final ImageView collapseIcon;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final MerchantListFilterToolbar filterToolbar;
    public final RecyclerView listView;
    public final SmartRefreshLayout refreshLayout;
    public final StatusLayout statusLayout;
    public final Toolbar toolbar;
    public final ToolbarHeaderContainer headerContainer;

    /**
     * backgroundImage and collapseIcon are both ImageViews, so a subclass that swaps them still
     * compiles.
     */
    protected ListBaseBinding(Object bindingComponent,
                              View root,
                              int localFieldCount,
                              AppBarLayout appBar,
                              ImageView backgroundImage,
                              ScrollTopButton scrollTopButton,
                              ImageView collapseIcon,
                              CollapsingToolbarLayout collapsingToolbar,
                              MerchantListFilterToolbar filterToolbar,
                              RecyclerView listView,
                              SmartRefreshLayout refreshLayout,
                              StatusLayout statusLayout,
                              Toolbar toolbar,
                              ToolbarHeaderContainer headerContainer) {
        // localFieldCount sizes ViewDataBinding's table of observed local fields; a subclass with
        // no observables passes 0.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.backgroundImage = backgroundImage;
        this.scrollTopButton = scrollTopButton;
        this.collapseIcon = collapseIcon;
        this.collapsingToolbar = collapsingToolbar;
        this.filterToolbar = filterToolbar;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
        this.toolbar = toolbar;
        this.headerContainer = headerContainer;
    }
}
