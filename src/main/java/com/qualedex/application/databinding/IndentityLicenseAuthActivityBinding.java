/*
 * Binds a LinearLayout-rooted tree from R.layout.indentity_license_auth_activity to a Button, one
 * RoundImageView, a FrameLayout and a LinearLayout. Inflation feeds bind, which looks up the four
 * children by id. If any lookup returns null, bind throws and names the first missing id.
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

public final class IndentityLicenseAuthActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final RoundImageView ivLicense;

  @NonNull
  public final FrameLayout layoutCard1;

  @NonNull
  public final LinearLayout layoutLicense;

  private IndentityLicenseAuthActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull RoundImageView ivLicense,
      @NonNull FrameLayout layoutCard1, @NonNull LinearLayout layoutLicense) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivLicense = ivLicense;
    this.layoutCard1 = layoutCard1;
    this.layoutLicense = layoutLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndentityLicenseAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndentityLicenseAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attachment happens below when attachToParent is
    // true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.indentity_license_auth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndentityLicenseAuthActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    // Four lookups run in order: btnSubmit, ivLicense, layout_card_1, layoutLicense. The first
    // null sets the error message, even if later views are missing too.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivLicense;
      RoundImageView ivLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivLicense == null) {
        break missingId;
      }

      id = R.id.layout_card_1;
      FrameLayout layoutCard1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard1 == null) {
        break missingId;
      }

      id = R.id.layoutLicense;
      LinearLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      return new IndentityLicenseAuthActivityBinding((LinearLayout) rootView, btnSubmit, ivLicense,
          layoutCard1, layoutLicense);
    }
    // For example, if only layout_card_1 is absent, the two earlier lookups succeed, id is left at
    // R.id.layout_card_1, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
