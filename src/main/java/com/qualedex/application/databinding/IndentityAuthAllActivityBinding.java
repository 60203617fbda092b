/*
 * Binds a LinearLayout-rooted tree from R.layout.indentity_auth_all_activity to typed fields: a
 * Button, four RoundImageViews and four FrameLayouts. Both inflate overloads inflate that layout
 * and hand the root to bind. bind looks up each child in a fixed order and builds the binding only
 * when all nine are present. Otherwise it throws a NullPointerException naming the first id that
 * failed.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.component.widget.RoundImageView;

public final class IndentityAuthAllActivityBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final RoundImageView ivCard1;

  @NonNull
  public final RoundImageView ivCard2;

  @NonNull
  public final RoundImageView ivCard3;

  @NonNull
  public final RoundImageView ivLicense;

  @NonNull
  public final FrameLayout layoutCard1;

  @NonNull
  public final FrameLayout layoutCard2;

  @NonNull
  public final FrameLayout layoutCard3;

  @NonNull
  public final FrameLayout layoutLicense;

  /**
   * Called only from bind, after all nine lookups have succeeded; the fields are final and never
   * reassigned.
   */
  private IndentityAuthAllActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull RoundImageView ivCard1, @NonNull RoundImageView ivCard2,
      @NonNull RoundImageView ivCard3, @NonNull RoundImageView ivLicense,
      @NonNull FrameLayout layoutCard1, @NonNull FrameLayout layoutCard2,
      @NonNull FrameLayout layoutCard3, @NonNull FrameLayout layoutLicense) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivCard1 = ivCard1;
    this.ivCard2 = ivCard2;
    this.ivCard3 = ivCard3;
    this.ivLicense = ivLicense;
    this.layoutCard1 = layoutCard1;
    this.layoutCard2 = layoutCard2;
    this.layoutCard3 = layoutCard3;
    this.layoutLicense = layoutLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndentityAuthAllActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndentityAuthAllActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added to parent separately
    // below, which throws NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.indentity_auth_all_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndentityAuthAllActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    // Lookups run in this order: submit button, the three card images, ivLicense, then the four
    // FrameLayouts. Only the first missing id is reported, even when several views are absent.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.iv_card_1;
      RoundImageView ivCard1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCard1 == null) {
        break missingId;
      }

      id = R.id.iv_card_2;
      RoundImageView ivCard2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCard2 == null) {
        break missingId;
      }

      id = R.id.iv_card_3;
      RoundImageView ivCard3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCard3 == null) {
        break missingId;
      }

      id = R.id.ivLicense;
      // The generic lookup returns the type the variable asks for. A view with this id but of
      // another type fails with ClassCastException, not with the missing-view exception.
      RoundImageView ivLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivLicense == null) {
        break missingId;
      }

      id = R.id.layout_card_1;
      FrameLayout layoutCard1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard1 == null) {
        break missingId;
      }

      id = R.id.layout_card_2;
      FrameLayout layoutCard2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard2 == null) {
        break missingId;
      }

      id = R.id.layout_card_3;
      FrameLayout layoutCard3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard3 == null) {
        break missingId;
      }

      id = R.id.layoutLicense;
      FrameLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the passed view is not a LinearLayout. It
      // runs after every lookup, so a missing child is reported before a wrong root type.
      return new IndentityAuthAllActivityBinding((LinearLayout) rootView, btnSubmit, ivCard1,
          ivCard2, ivCard3, ivLicense, layoutCard1, layoutCard2, layoutCard3, layoutLicense);
    }
    // For example, with all card views present but layoutLicense absent, id equals
    // R.id.layoutLicense and the message ends with a name such as ...:id/layoutLicense.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
