/*
 * Wraps a view tree whose root is a LinearLayout and holds typed references to its
 * ProductRecommendView child and to the root itself. The only entry point is bind, which finds the
 * child by id and then hands both views to the private constructor, so no instance is built with a
 * null field.
 */
package com.qualedex.application.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.application.view.ProductRecommendView;

public final class LayoutHomeRecommendProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProductRecommendView productRecommendView;

  /**
   * Same object as rootView, because bind casts the one root view for both constructor arguments.
   */
  @NonNull
  public final LinearLayout root;

  private LayoutHomeRecommendProductBinding(@NonNull LinearLayout rootView,
      @NonNull ProductRecommendView productRecommendView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.productRecommendView = productRecommendView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeRecommendProductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.productRecommendView;
      ProductRecommendView productRecommendView = ViewBindings.findChildViewById(rootView, id);
      if (productRecommendView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, but only after the
      // child lookup above has succeeded.
      LinearLayout root_ = (LinearLayout) rootView;

      return new LayoutHomeRecommendProductBinding((LinearLayout) rootView, productRecommendView,
          root_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
