/*
 * Binds a LinearLayout root given to bind to two fields: the root itself, repeated as
 * contentLayout, and a KeywordTagGridView found under id tag_cloud. The class offers bind but no
 * inflate, so callers pass in a view they have inflated.
 */
package com.qualedex.application.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.application.view.KeywordTagGridView;

public final class LayoutHomeKeywordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final KeywordTagGridView tagCloud;

  private LayoutHomeKeywordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull KeywordTagGridView tagCloud) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tagCloud = tagCloud;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeKeywordBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast happens before id is assigned, so a root of another type throws
      // ClassCastException rather than the named missing-view error.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tag_cloud;
      // This is the single required lookup; a null result breaks out with id set to R.id.tag_cloud
      // for the message.
      KeywordTagGridView tagCloud = ViewBindings.findChildViewById(rootView, id);
      if (tagCloud == null) {
        break missingId;
      }

      return new LayoutHomeKeywordBinding((LinearLayout) rootView, contentLayout, tagCloud);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
