/*
 * Abstract ViewDataBinding for a collapsing-header product list screen. It exposes the app bar,
 * collapsing toolbar, toolbar and title, the header images, the filter and tab toolbars, and the
 * product RecyclerView inside a SmartRefreshLayout and StatusLayout. Each is a public final field,
 * filled once by a subclass such as ProductListContentBinding from its mapped slots, so callers
 * read views straight from the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ProductListBinding2 extends ViewDataBinding {

    /**
     * All thirteen fields are public and final and are assigned exactly once, in the constructor
     * below.
     */
    public final AppBarLayout appBar;
    public final ImageView backgroundImage;
    public final ScrollTopButton scrollTopButton;
    public final ImageView headerImage;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final LinearLayout filterContainer;
    public final ProductListFilterToolbar filterToolbar;
    public final RecyclerView productList;
    public final SmartRefreshLayout refreshLayout;
    public final StatusLayout statusLayout;
    public final TabOptionToolbar tabToolbar;
    public final Toolbar toolbar;
    public final TextView titleText;


    /**
     * Arguments are stored in the order received. backgroundImage and headerImage are both
     * ImageView, so swapping those two compiles but mixes up the fields; the other parameters have
     * distinct types.
     */
    protected ProductListBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , AppBarLayout appBar
            , ImageView backgroundImage
            , ScrollTopButton scrollTopButton
            , ImageView headerImage
            , CollapsingToolbarLayout collapsingToolbar
            , LinearLayout filterContainer
            , ProductListFilterToolbar filterToolbar
            , RecyclerView productList
            , SmartRefreshLayout refreshLayout
            , StatusLayout statusLayout
            , TabOptionToolbar tabToolbar
            , Toolbar toolbar
            , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.appBar = appBar;
        this.backgroundImage = backgroundImage;
        this.scrollTopButton = scrollTopButton;
        this.headerImage = headerImage;
        this.collapsingToolbar = collapsingToolbar;
        this.filterContainer = filterContainer;
        this.filterToolbar = filterToolbar;
        this.productList = productList;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
        this.tabToolbar = tabToolbar;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
