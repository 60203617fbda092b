/*
 * Gives typed, final access to the seventeen views of a profile screen. These are a back button,
 * an icon, a photo and photo icon, name, subtitle, count and title texts, a HoverView, header and
 * footer RelativeLayouts, a plain View, a ProgressBar, and the refresh, list, status and
 * ScrollTopButton views. A subclass finds them in its layout and passes them in once through the
 * constructor, while ViewDataBinding keeps the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.widget.hover.HoverView;
import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class AbstractProfileBinding extends androidx.databinding.ViewDataBinding {

  public final ImageButton backButton;

  public final ImageView iconView;

  /**
   * nameView, subtitleView, countView and titleView are all TextViews, so their constructor
   * arguments can be swapped without a compile error; keep the order in step with every subclass.
   */
  public final TextView nameView;

  public final TextView subtitleView;

  public final TextView countView;

  public final ScrollTopButton scrollTopButton;

  public final HoverView hoverView;

  public final ImageView photoIconView;

  public final CircleImageView photoView;

  /**
   * headerLayout and footerLayout are both RelativeLayouts, so the same care over argument order
   * applies to them.
   */
  public final RelativeLayout headerLayout;

  public final RelativeLayout footerLayout;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public final View splittedLineView;

  public final StatusLayout statusLayout;

  public final TextView titleView;

  public final ProgressBar toastView;

  /**
   * Stores each argument in the field of the same name after the base constructor runs; the fields
   * hold exactly what the caller passes, null included.
   */
  protected AbstractProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, ImageView iconView, TextView nameView, TextView subtitleView,
      TextView countView, ScrollTopButton scrollTopButton, HoverView hoverView,
      ImageView photoIconView, CircleImageView photoView, RelativeLayout headerLayout,
      RelativeLayout footerLayout, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      View splittedLineView, StatusLayout statusLayout, TextView titleView, ProgressBar toastView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.iconView = iconView;
    this.nameView = nameView;
    this.subtitleView = subtitleView;
    this.countView = countView;
    this.scrollTopButton = scrollTopButton;
    this.hoverView = hoverView;
    this.photoIconView = photoIconView;
    this.photoView = photoView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.splittedLineView = splittedLineView;
    this.statusLayout = statusLayout;
    this.titleView = titleView;
    this.toastView = toastView;
  }
}
