/*
 * Binds a LinearLayout tree passed to bind to the root, exposed again as contentLayout, and to a
 * TagGridView found by id. With no inflate method here, the caller inflates the layout and hands
 * its root in.
 */
package com.qualedex.application.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.application.view.TagGridView;

public final class LayoutHomeFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView, since bind fills both from its one argument.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TagGridView tagGridView;

  private LayoutHomeFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TagGridView tagGridView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tagGridView = tagGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeFunctionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tagGridView;
      // This is the only lookup; if it returns null, id is R.id.tagGridView and the thrown message
      // names that id.
      TagGridView tagGridView = ViewBindings.findChildViewById(rootView, id);
      if (tagGridView == null) {
        break missingId;
      }

      return new LayoutHomeFunctionBinding((LinearLayout) rootView, contentLayout, tagGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
