/*
 * Binds the fragment_home layout. inflate builds the views from that layout, optionally adds them
 * to a parent, and hands the root to bind. bind finds eight children by id and keeps them in
 * public final fields beside the LinearLayout root. Besides the app bar, collapsing toolbar,
 * action bar and header container, it exposes the refresh layout, the status layout, the
 * scroll-to-top button and a FrameLayout container. Callers use that container for content in
 * place of a list. No binding is returned unless all eight views are present. Otherwise bind
 * throws a NullPointerException naming the first id it could not find.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.ActionBarHomeTitleLayout;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.ToolbarHeaderContainer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarHomeTitleLayout actionBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnScrollTop;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final FrameLayout containerFrameLayout;

  @NonNull
  public final SmartRefreshLayout homeRefreshLayout;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final ToolbarHeaderContainer toolbarHeaderContainer;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarHomeTitleLayout actionBar, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView btnScrollTop, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull FrameLayout containerFrameLayout, @NonNull SmartRefreshLayout homeRefreshLayout,
      @NonNull StatusLayout statusLayout, @NonNull ToolbarHeaderContainer toolbarHeaderContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appBarLayout = appBarLayout;
    this.btnScrollTop = btnScrollTop;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.containerFrameLayout = containerFrameLayout;
    this.homeRefreshLayout = homeRefreshLayout;
    this.statusLayout = statusLayout;
    this.toolbarHeaderContainer = toolbarHeaderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no container layout
    // params; the caller adds getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, since attach is passed as false. Attaching
    // is left to the attachToParent flag below, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A break from this block means the lookup just performed returned null, with id still holding
    // that lookup's id. With five lookups done and statusLayout not yet checked, a missing
    // homeRefreshLayout is reported even if statusLayout is also absent.
    missingId: {
      id = R.id.actionbar;
      ActionBarHomeTitleLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.appbarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnScrollTop;
      ImageView btnScrollTop = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollTop == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // The container is required like the other children: a layout without containerFrameLayout
      // makes bind throw instead of returning a binding with that field unset.
      id = R.id.containerFrameLayout;
      FrameLayout containerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerFrameLayout == null) {
        break missingId;
      }

      id = R.id.homeRefreshLayout;
      SmartRefreshLayout homeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      StatusLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_header_container;
      ToolbarHeaderContainer toolbarHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeaderContainer == null) {
        break missingId;
      }

      // Only reached once every lookup succeeded. The cast requires the layout's root to be a
      // LinearLayout, otherwise ClassCastException is thrown here.
      return new FragmentHomeBinding((LinearLayout) rootView, actionBar, appBarLayout, btnScrollTop,
          collapsingToolbarLayout, containerFrameLayout, homeRefreshLayout, statusLayout,
          toolbarHeaderContainer);
    }
    // Resolves the failing id into its full resource name for the exception message, which helps
    // locate the layout that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
