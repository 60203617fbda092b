/*
 * Gives typed, final access to the thirteen views of a product list screen. These are an
 * AppBarLayout, a CollapsingToolbarLayout, a header LinearLayout, a Toolbar and its title, two
 * ImageViews, filter and tab toolbars, and the refresh, list, status and ScrollTopButton views. A
 * subclass finds each view in its layout and passes them to the constructor once, in one fixed
 * order. Nothing reassigns them later, so the references stay the same for the life of the
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class AbstractProductListBinding extends androidx.databinding.ViewDataBinding {

  public final AppBarLayout appBarLayout;

  /**
   * backgroundImage and findMoreView are both ImageViews, so mixing up their constructor arguments
   * would still compile.
   */
  public final ImageView backgroundImage;

  public final ScrollTopButton scrollTopButton;

  public final ImageView findMoreView;

  public final CollapsingToolbarLayout headerLayout;

  public final LinearLayout headerContentLayout;

  public final ProductListFilterToolbar filterToolbar;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public final StatusLayout statusLayout;

  public final TabOptionToolbar tabToolbar;

  public final Toolbar toolbar;

  public final TextView toolbarTitleView;

  /**
   * ViewDataBinding receives the root and the local field count first. Each argument is then
   * stored in its same-named field, so argument order decides which view each field holds. A null
   * argument leaves that field null.
   */
  protected AbstractProductListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView backgroundImage, ScrollTopButton scrollTopButton,
      ImageView findMoreView, CollapsingToolbarLayout headerLayout,
      LinearLayout headerContentLayout, ProductListFilterToolbar filterToolbar,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout, StatusLayout statusLayout,
      TabOptionToolbar tabToolbar, Toolbar toolbar, TextView toolbarTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.backgroundImage = backgroundImage;
    this.scrollTopButton = scrollTopButton;
    this.findMoreView = findMoreView;
    this.headerLayout = headerLayout;
    this.headerContentLayout = headerContentLayout;
    this.filterToolbar = filterToolbar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.tabToolbar = tabToolbar;
    this.toolbar = toolbar;
    this.toolbarTitleView = toolbarTitleView;
  }
}
