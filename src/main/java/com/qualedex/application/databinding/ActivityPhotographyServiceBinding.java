/*
 * Binds the photography service screen: it inflates R.layout.activity_photography_service, and
 * bind then finds eight child views by id. These include contact icons, a circular logo view, a
 * share icon, service name and money text views, and a ProgressWebView, held alongside the
 * RelativeLayout root. Both inflate overloads end in bind, so a layout missing any of these ids
 * fails with a NullPointerException naming the first one missing.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.application.ui.webview.ProgressWebView;
import com.qualedex.component.widget.CircleImageView;

public final class ActivityPhotographyServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivContactPhone;

  @NonNull
  public final ImageView ivContactQq;

  /**
   * CircleImageView, like webView's ProgressWebView, is an app class. The layout must declare
   * exactly these types under their ids, or the assignment of findChildViewById's result throws
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView ivLogoCircle;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView tvServiceMoney;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final ProgressWebView webView;

  private ActivityPhotographyServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivContactPhone, @NonNull ImageView ivContactQq,
      @NonNull CircleImageView ivLogoCircle, @NonNull ImageView ivShare,
      @NonNull LinearLayout layoutBottom, @NonNull TextView tvServiceMoney,
      @NonNull TextView tvServiceName, @NonNull ProgressWebView webView) {
    this.rootView = rootView;
    this.ivContactPhone = ivContactPhone;
    this.ivContactQq = ivContactQq;
    this.ivLogoCircle = ivLogoCircle;
    this.ivShare = ivShare;
    this.layoutBottom = layoutBottom;
    this.tvServiceMoney = tvServiceMoney;
    this.tvServiceName = tvServiceName;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotographyServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotographyServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own top view and not parent. Attaching
    // happens just below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photography_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotographyServiceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still naming the view being sought. For example, if
    // iv_share is absent, the three views before it are found, webView is never searched, and the
    // exception reports iv_share.
    missingId: {
      id = R.id.iv_contact_phone;
      ImageView ivContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivContactPhone == null) {
        break missingId;
      }

      id = R.id.iv_contact_qq;
      ImageView ivContactQq = ViewBindings.findChildViewById(rootView, id);
      if (ivContactQq == null) {
        break missingId;
      }

      id = R.id.iv_logo_circle;
      CircleImageView ivLogoCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoCircle == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tv_service_money;
      TextView tvServiceMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceMoney == null) {
        break missingId;
      }

      id = R.id.tv_service_name;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.webView;
      ProgressWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new ActivityPhotographyServiceBinding((RelativeLayout) rootView, ivContactPhone,
          ivContactQq, ivLogoCircle, ivShare, layoutBottom, tvServiceMoney, tvServiceName, webView);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
