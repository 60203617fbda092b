/*
 * Binds a ConstraintLayout root passed to bind to three fields: the root again as contentLayout,
 * plus an UltraPagerView and an ImageView, both found by id. There is no inflate method, so the
 * caller supplies an already inflated view. bind throws and names the first id it cannot find.
 */
package com.qualedex.application.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

public final class LayoutHomeBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final UltraPagerView ultraViewpager;

  /**
   * Filled by the lookup of R.id.vwAdvSkip, whose id name differs from this field's name.
   */
  @NonNull
  public final ImageView advSkipView;

  private LayoutHomeBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull UltraPagerView ultraViewpager,
      @NonNull ImageView advSkipView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ultraViewpager = ultraViewpager;
    this.advSkipView = advSkipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBannerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Not a lookup: contentLayout is the root itself, so a wrong root type fails here with
      // ClassCastException before id is ever set.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ultraviewpager;
      UltraPagerView ultraViewpager = ViewBindings.findChildViewById(rootView, id);
      if (ultraViewpager == null) {
        break missingId;
      }

      id = R.id.vwAdvSkip;
      ImageView advSkipView = ViewBindings.findChildViewById(rootView, id);
      if (advSkipView == null) {
        break missingId;
      }

      return new LayoutHomeBannerBinding((ConstraintLayout) rootView, contentLayout, ultraViewpager,
          advSkipView);
    }
    // For example, if ultraviewpager is found but vwAdvSkip is not, id still holds R.id.vwAdvSkip
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
