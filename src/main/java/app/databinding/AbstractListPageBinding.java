/*
 * Base for a binding that exposes the views of a list page as public final fields: app bar,
 * collapsing toolbar, header container, recycler view, refresh layout and status layout. A
 * subclass maps the layout, then passes each view to the protected constructor. That constructor
 * hands root and the tracked-field count to ViewDataBinding and stores the views in the order
 * received.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.ToolbarHeaderContainer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class AbstractListPageBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Arguments are positional, and titleText and subtitleText share the TextView type, so swapping
   * them in a subclass still compiles but binds the wrong view; each view is stored as passed with
   * no check.
   */
  protected AbstractListPageBinding(Object bindingComponent, View root, int localFieldCount,
      AppBarLayout appBarLayout, ImageView backgroundImage, TextView titleText,
      ScrollTopButton scrollTopButton, CollapsingToolbarLayout collapsingToolbar,
      ToolbarHeaderContainer headerContainer, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, StatusLayout statusLayout, Toolbar toolbar,
      TextView subtitleText, View divider) {
    super(bindingComponent, root, localFieldCount);
    this.appBarLayout = appBarLayout;
    this.backgroundImage = backgroundImage;
    this.titleText = titleText;
    this.scrollTopButton = scrollTopButton;
    this.collapsingToolbar = collapsingToolbar;
    this.headerContainer = headerContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  public final AppBarLayout appBarLayout;

  public final ImageView backgroundImage;

  public final TextView titleText;

  public final ScrollTopButton scrollTopButton;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ToolbarHeaderContainer headerContainer;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public final StatusLayout statusLayout;

  public final Toolbar toolbar;

  public final TextView subtitleText;

  public final View divider;
}
