/*
 * Binds a LinearLayout-rooted view tree and holds typed references to a ConstraintLayout container
 * and an UltraPagerView. inflate builds the tree from R.layout.layout_product_banner_item and
 * passes its root to bind. bind looks up each child by id in field order and then either builds
 * the binding or throws an exception naming the first missing id.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

public final class LayoutProductBannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bannerAdvLayout;

  @NonNull
  public final UltraPagerView ultraViewpagerAdv;

  private LayoutProductBannerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bannerAdvLayout, @NonNull UltraPagerView ultraViewpagerAdv) {
    this.rootView = rootView;
    this.bannerAdvLayout = bannerAdvLayout;
    this.ultraViewpagerAdv = ultraViewpagerAdv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind sees
    // the right view. The root is added by hand afterward, and addView fails if attachToParent is
    // true with a null parent.
    View root = inflater.inflate(R.layout.layout_product_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductBannerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order decides the message: if both children are absent, the exception names
      // bannerAdvLayout because it is checked first.
      id = R.id.bannerAdvLayout;
      ConstraintLayout bannerAdvLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdvLayout == null) {
        break missingId;
      }

      id = R.id.ultraViewpagerAdv;
      UltraPagerView ultraViewpagerAdv = ViewBindings.findChildViewById(rootView, id);
      if (ultraViewpagerAdv == null) {
        break missingId;
      }

      return new LayoutProductBannerItemBinding((LinearLayout) rootView, bannerAdvLayout,
          ultraViewpagerAdv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
