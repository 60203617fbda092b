/*
 * Holds eight views for a collapsing-toolbar screen with a cover image, a tab strip and a paging
 * view. A subclass that has already looked them up sets them all once through the protected
 * constructor. Every field is annotated @NonNull and none is reassigned, so callers can use them
 * directly after construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarPagerBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final android.widget.ImageView coverImage;
  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final com.qualedex.component.widget.ToolbarHeaderContainer headerContainer;
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * Parameters come in the same order as the fields and end with titleView and viewPager. The root
   * view is passed separately and is not one of them.
   */
  protected AbstractToolbarPagerBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull com.google.android.material.appbar.AppBarLayout appBar
      ,@NonNull android.widget.ImageView coverImage
      ,@NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
      ,@NonNull com.qualedex.component.widget.ToolbarHeaderContainer headerContainer
      ,@NonNull com.google.android.material.tabs.TabLayout tabLayout
      ,@NonNull androidx.appcompat.widget.Toolbar toolbar
      ,@NonNull android.widget.TextView titleView
      ,@NonNull androidx.viewpager2.widget.ViewPager2 viewPager
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.coverImage = coverImage;
    this.collapsingToolbar = collapsingToolbar;
    this.headerContainer = headerContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

}
