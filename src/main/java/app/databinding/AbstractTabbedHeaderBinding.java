/*
 * Holds ten views for a screen with a collapsing app bar header, a tab strip and a paging view:
 * the app bar, collapsing toolbar, header container, toolbar, avatar, the name, info and title
 * labels, the tabs and the pager. A concrete subclass looks them up in the inflated layout and
 * passes them up once; CollapsingTabBinding does this from its numbered slot array. After
 * construction the fields are fixed references that callers only read.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTabbedHeaderBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final android.widget.TextView titleView;
  public final android.widget.TextView infoView;
  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final com.qualedex.component.widget.ToolbarHeaderContainer headerContainer;
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;
  @NonNull
  public final com.qualedex.component.widget.CircleImageView avatarImage;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView nameView;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * infoView comes ninth, between nameView and viewPager, not in the position of its field
   * declaration, so a subclass must follow this parameter list.
   */
  protected AbstractTabbedHeaderBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull com.google.android.material.appbar.AppBarLayout appBar
      ,@NonNull android.widget.TextView titleView
      ,@NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
      ,@NonNull com.qualedex.component.widget.ToolbarHeaderContainer headerContainer
      ,@NonNull com.google.android.material.tabs.TabLayout tabLayout
      ,@NonNull com.qualedex.component.widget.CircleImageView avatarImage
      ,@NonNull androidx.appcompat.widget.Toolbar toolbar
      ,@NonNull android.widget.TextView nameView
      ,@NonNull android.widget.TextView infoView
      ,@NonNull androidx.viewpager2.widget.ViewPager2 viewPager
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.titleView = titleView;
    this.collapsingToolbar = collapsingToolbar;
    this.headerContainer = headerContainer;
    this.tabLayout = tabLayout;
    this.avatarImage = avatarImage;
    this.toolbar = toolbar;
    this.nameView = nameView;
    this.infoView = infoView;
    this.viewPager = viewPager;
  }

}
