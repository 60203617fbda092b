/*
 * Binds the views of the activity_splash layout to typed fields: a RelativeLayout root plus six
 * children found by id. The inflate overloads build the layout and pass its root to bind. bind
 * checks each child in a fixed order and creates the binding only if all of them are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Child fields are final and set once by the private constructor. Only bind calls that
   * constructor, and only after every lookup succeeds, so none of these fields is ever null.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final Button vwAdvDetail;

  @NonNull
  public final ImageView vwAdvImg;

  @NonNull
  public final ConstraintLayout vwAdvLayout;

  @NonNull
  public final TextView vwAdvSkip;

  /**
   * Private, so bind is the only source of instances; the arguments map one-to-one onto the fields
   * in declaration order.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull LinearLayout adLayout, @NonNull Button vwAdvDetail, @NonNull ImageView vwAdvImg,
      @NonNull ConstraintLayout vwAdvLayout, @NonNull TextView vwAdvSkip) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adLayout = adLayout;
    this.vwAdvDetail = vwAdvDetail;
    this.vwAdvImg = vwAdvImg;
    this.vwAdvLayout = vwAdvLayout;
    this.vwAdvSkip = vwAdvSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root for bind. A given parent
    // only supplies layout parameters until the addView below attaches the root.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block and leaves id set to the failed id. For example, if
    // adContainer is found but adLayout is not, the exception names adLayout and the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adLayout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.vwAdvDetail;
      Button vwAdvDetail = ViewBindings.findChildViewById(rootView, id);
      if (vwAdvDetail == null) {
        break missingId;
      }

      id = R.id.vwAdvImg;
      ImageView vwAdvImg = ViewBindings.findChildViewById(rootView, id);
      if (vwAdvImg == null) {
        break missingId;
      }

      id = R.id.vwAdvLayout;
      ConstraintLayout vwAdvLayout = ViewBindings.findChildViewById(rootView, id);
      if (vwAdvLayout == null) {
        break missingId;
      }

      id = R.id.vwAdvSkip;
      TextView vwAdvSkip = ViewBindings.findChildViewById(rootView, id);
      if (vwAdvSkip == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if the supplied root is of
      // another class.
      return new ActivitySplashBinding((RelativeLayout) rootView, adContainer, adLayout,
          vwAdvDetail, vwAdvImg, vwAdvLayout, vwAdvSkip);
    }
    // Resolves the stored numeric id into its resource name, so the error message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
