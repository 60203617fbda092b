/*
 * Base for the product list screen binding. It takes fifteen view references in its constructor,
 * passes the binding component, root and local field count to ViewDataBinding, and exposes each
 * view as a public final field. Subclasses locate the views and must pass them in this
 * constructor's parameter order.
 */
package app.databinding;

import android.view.View;

/**
 * Abstract, so it cannot be created directly; ActivityProductListBindingImpl extends it and
 * supplies the views.
 */
public abstract class ActivityProductListBindingBase extends androidx.databinding.ViewDataBinding {

    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final android.widget.ImageView backButton;
    public final com.qualedex.application.view.ScrollTopButton scrollTopButton;
    public final android.widget.ImageView headerImage;
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.ImageView topImage;
    public final com.qualedex.application.view.ProductListFilterToolbar productFilterToolbar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    public final com.qualedex.component.widget.StatusLayout statusLayout;
    public final com.qualedex.application.view.TabOptionToolbar tabOptionToolbar;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView titleText;
    public final android.widget.ImageView shareImage;

    /**
     * Parameters are positional and some share a type, such as the four ImageView ones
     * (backButton, headerImage, topImage, shareImage). A subclass that passes two of them in
     * swapped order compiles and silently binds the wrong view to each field.
     */
    protected ActivityProductListBindingBase(Object bindingComponent, View root, int localFieldCount, com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.ImageView backButton, com.qualedex.application.view.ScrollTopButton scrollTopButton
        , android.widget.ImageView headerImage
        , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
        , android.widget.LinearLayout contentLayout, android.widget.ImageView topImage
        , com.qualedex.application.view.ProductListFilterToolbar productFilterToolbar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , com.qualedex.component.widget.StatusLayout statusLayout
        , com.qualedex.application.view.TabOptionToolbar tabOptionToolbar
        , androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView titleText, android.widget.ImageView shareImage
        ) {
        // The superclass call must come first. The fields are assigned only after it returns, so
        // code that runs during this call sees them still null.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.backButton = backButton;
        this.scrollTopButton = scrollTopButton;
        this.headerImage = headerImage;
        this.collapsingToolbar = collapsingToolbar;
        this.contentLayout = contentLayout;
        this.topImage = topImage;
        this.productFilterToolbar = productFilterToolbar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
        this.tabOptionToolbar = tabOptionToolbar;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.shareImage = shareImage;
    }
}
