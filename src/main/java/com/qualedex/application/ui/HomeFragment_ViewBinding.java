/*
 * Binds the views of a HomeFragment layout into the fragment's fields and wires the scroll-to-top
 * button's click, then undoes both in unbind. The constructor looks up each view by id under the
 * given source view, and Utils fails when a required view is missing or has the wrong type. The
 * button view is also kept here so its listener can be removed later. unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.qualedex.application.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.ActionBarHomeTitleLayout;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.ToolbarHeaderContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View btnScrollTopView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", ActionBarHomeTitleLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'statusLayout'", StatusLayout.class);
    // The description names both the field and the click method, so a missing-view error mentions
    // both uses.
    View view = Utils.findRequiredView(source, R.id.btn_scroll_top, "field 'btn_scroll_top' and method 'onViewClicked'");
    target.btn_scroll_top = Utils.castView(view, R.id.btn_scroll_top, "field 'btn_scroll_top'", ImageView.class);
    // Kept separately because unbind clears target.btn_scroll_top but still needs the view to
    // detach the listener.
    btnScrollTopView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive together before doClick forwards
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked();
      }
    });
    target.homeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.homeRefreshLayout, "field 'homeRefreshLayout'", SmartRefreshLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbarHeaderContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_header_container, "field 'toolbarHeaderContainer'", ToolbarHeaderContainer.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'bannerLayout'", RelativeLayout.class);
    // These three are bound as plain View, so no type cast is checked for them.
    target.functionLayout = Utils.findRequiredView(source, R.id.functionLayout, "field 'functionLayout'");
    target.recommendLayout = Utils.findRequiredView(source, R.id.recommendLayout, "field 'recommendLayout'");
    target.keywordLayout = Utils.findRequiredView(source, R.id.keywordLayout, "field 'keywordLayout'");
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainerLayout, "field 'mAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target before clearing the fields makes any later unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar = null;
    target.statusLayout = null;
    target.btn_scroll_top = null;
    target.homeRefreshLayout = null;
    target.appbarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbarHeaderContainer = null;
    target.bannerLayout = null;
    target.functionLayout = null;
    target.recommendLayout = null;
    target.keywordLayout = null;
    target.mAdContainer = null;

    // Removing the listener drops the anonymous listener's reference to the fragment from the
    // button.
    btnScrollTopView.setOnClickListener(null);
    btnScrollTopView = null;
  }
}
