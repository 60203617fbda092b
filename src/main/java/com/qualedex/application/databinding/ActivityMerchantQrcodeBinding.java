/*
 * Maps the merchant QR code screen's view tree, rooted at a ConstraintLayout, to eight typed child
 * fields. inflate inflates the layout without attaching it, adds it to the parent when asked, and
 * then calls bind. bind looks up each child by ID in order and throws, naming the first absent ID,
 * before any instance is created. A returned binding therefore always has all eight views present.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ActivityMerchantQrcodeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView qrcodeDesc;

  @NonNull
  public final ImageView qrcodeImg;

  @NonNull
  public final TextView qrcodeSave;

  @NonNull
  public final LinearLayout qrcodeSaveArea;

  @NonNull
  public final TextView qrcodeShare;

  /**
   * Typed as the AppCompat Toolbar, so the layout's toolbar ID must be that class or a subclass
   * for the cast in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvMerchantName;

  private ActivityMerchantQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView qrcodeDesc, @NonNull ImageView qrcodeImg, @NonNull TextView qrcodeSave,
      @NonNull LinearLayout qrcodeSaveArea, @NonNull TextView qrcodeShare,
      @NonNull Toolbar toolbar, @NonNull ImageView topBg, @NonNull TextView tvMerchantName) {
    this.rootView = rootView;
    this.qrcodeDesc = qrcodeDesc;
    this.qrcodeImg = qrcodeImg;
    this.qrcodeSave = qrcodeSave;
    this.qrcodeSaveArea = qrcodeSaveArea;
    this.qrcodeShare = qrcodeShare;
    this.toolbar = toolbar;
    this.topBg = topBg;
    this.tvMerchantName = tvMerchantName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchantQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root's XML layout params are not applied until
    // something adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_merchant_qrcode, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchantQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Every break jumps to the throw below with id still set to the lookup that failed. The order
    // of the lookups decides which ID is reported when several are missing.
    missingId: {
      id = R.id.qrcode_desc;
      TextView qrcodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeDesc == null) {
        break missingId;
      }

      id = R.id.qrcode_img;
      ImageView qrcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImg == null) {
        break missingId;
      }

      // The IDs mix camelCase and snake_case, such as qrcodeSave next to qrcode_save_area, while
      // the field names are camelCase in both cases. Renaming an ID in the layout must be matched
      // here.
      id = R.id.qrcodeSave;
      TextView qrcodeSave = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeSave == null) {
        break missingId;
      }

      id = R.id.qrcode_save_area;
      LinearLayout qrcodeSaveArea = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeSaveArea == null) {
        break missingId;
      }

      id = R.id.qrcodeShare;
      TextView qrcodeShare = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeShare == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tvMerchantName;
      TextView tvMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      // Built only after all eight lookups have passed. The arguments follow the constructor's
      // parameter order, where several neighbours share the types TextView and ImageView.
      return new ActivityMerchantQrcodeBinding((ConstraintLayout) rootView, qrcodeDesc, qrcodeImg,
          qrcodeSave, qrcodeSaveArea, qrcodeShare, toolbar, topBg, tvMerchantName);
    }
    // getResourceName gives a readable package:id/entry name for the error message, and it throws
    // Resources.NotFoundException for an ID that these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
