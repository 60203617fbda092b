package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a list page under a collapsing app bar, with a header container, refresh layout and status layout.
 */
public abstract class CollapsingPageBinding extends ViewDataBinding {

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final android.widget.ImageView toolbarIcon;

  @NonNull
  public final com.qualedex.application.view.ScrollTopButton scrollTopButton;

  @NonNull
  public final android.widget.ImageView toolbarActionIcon;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout pageRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.qualedex.component.widget.StatusLayout statusLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.qualedex.component.widget.ToolbarHeaderContainer header;

  protected CollapsingPageBinding(Object bindingComponent, View root, int localFieldCount
      , com.google.android.material.appbar.AppBarLayout appBar
      , android.widget.ImageView toolbarIcon
      , com.qualedex.application.view.ScrollTopButton scrollTopButton
      , android.widget.ImageView toolbarActionIcon
      , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
      , com.scwang.smart.refresh.layout.SmartRefreshLayout pageRefreshLayout
      , androidx.recyclerview.widget.RecyclerView recyclerView
      , com.qualedex.component.widget.StatusLayout statusLayout
      , androidx.appcompat.widget.Toolbar toolbar
      , com.qualedex.component.widget.ToolbarHeaderContainer header) {
    super(bindingComponent, root, localFieldCount);
    this.appBar = appBar;
    this.toolbarIcon = toolbarIcon;
    this.scrollTopButton = scrollTopButton;
    this.toolbarActionIcon = toolbarActionIcon;
    this.collapsingToolbar = collapsingToolbar;
    this.pageRefreshLayout = pageRefreshLayout;
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
    this.toolbar = toolbar;
    this.header = header;
  }
}
