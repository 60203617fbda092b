/*
 * Binds an already inflated ConstraintLayout tree to two fields: the root itself, exposed again as
 * contentLayout, and an UltraPagerView found by id. The class has bind but no inflate, so callers
 * must inflate the layout themselves and pass its root in.
 */
package com.qualedex.application.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

public final class LayoutHomeBannerAdvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind assigns both from the one view it is given.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final UltraPagerView ultraViewpagerAdv;

  private LayoutHomeBannerAdvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull UltraPagerView ultraViewpagerAdv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ultraViewpagerAdv = ultraViewpagerAdv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBannerAdvBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ultraViewpagerAdv;
      UltraPagerView ultraViewpagerAdv = ViewBindings.findChildViewById(rootView, id);
      if (ultraViewpagerAdv == null) {
        break missingId;
      }

      return new LayoutHomeBannerAdvBinding((ConstraintLayout) rootView, contentLayout,
          ultraViewpagerAdv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
