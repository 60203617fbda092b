/*
 * Binds the fragment_home2 layout. inflate builds the view tree from that layout, optionally adds
 * it to a parent, and then passes it to bind. bind looks up eight child views by id and stores
 * them, together with the LinearLayout root, in final fields. The app bar pieces are exposed
 * publicly so callers work with them directly: the action bar, app bar, collapsing toolbar and
 * header container. So are the refresh layout, the recycler view, the status layout and the
 * scroll-to-top button. A binding is produced only when every one of these views exists. The first
 * absent id ends the lookup and raises a NullPointerException that names it.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.ActionBarHomeTitleLayout;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.ToolbarHeaderContainer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHome2Binding implements ViewBinding {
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
  public final SmartRefreshLayout homeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final ToolbarHeaderContainer toolbarHeaderContainer;

  private FragmentHome2Binding(@NonNull LinearLayout rootView,
      @NonNull ActionBarHomeTitleLayout actionBar, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView btnScrollTop, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull SmartRefreshLayout homeRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull StatusLayout statusLayout, @NonNull ToolbarHeaderContainer toolbarHeaderContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appBarLayout = appBarLayout;
    this.btnScrollTop = btnScrollTop;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.homeRefreshLayout = homeRefreshLayout;
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
    this.toolbarHeaderContainer = toolbarHeaderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent. The root gets no container layout params
    // and stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only supplies layout params during inflation.
    // Actual attachment follows the attachToParent flag, which then requires a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in the order the fields are declared, and id is overwritten before each check.
    // For example, if both btnScrollTop and recyclerView are absent, the third lookup breaks out
    // first and btnScrollTop is the id named in the exception.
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

      id = R.id.homeRefreshLayout;
      SmartRefreshLayout homeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // Reached only after all eight lookups returned non-null. The root must be a LinearLayout or
      // this cast throws ClassCastException.
      return new FragmentHome2Binding((LinearLayout) rootView, actionBar, appBarLayout, btnScrollTop,
          collapsingToolbarLayout, homeRefreshLayout, recyclerView, statusLayout,
          toolbarHeaderContainer);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, so the message
    // shows a readable identifier rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
