/*
 * Maps the merchant profile screen's view tree, rooted at a CoordinatorLayout, to typed public
 * fields so callers reach each child view without their own lookups. Callers either call inflate,
 * which inflates the layout without attaching it, adds it to the parent when asked, and passes the
 * root to bind, or they call bind directly on a root they already have. bind looks up twenty-one
 * child views by ID in a fixed order and stops at the first one that is absent, throwing with that
 * ID's resource name. The constructor runs only after every lookup succeeds, so no field of a
 * returned instance is null.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.application.R;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.TitleCenterToolbar;
import com.qualedex.component.widget.CircleImageView;

public final class ActivityMerchantProfileBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind fills it by casting the view it was given to CoordinatorLayout, so a
   * root of another type fails with ClassCastException, but only after all twenty-one child
   * lookups have succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final CircleImageView ivMerchantLogo;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llMobile;

  /**
   * Typed as RelativeLayout despite its prefix. In bind, assigning the lookup result to this type
   * throws ClassCastException if the layout declares ll_profile as any other kind of view.
   */
  @NonNull
  public final RelativeLayout llProfile;

  @NonNull
  public final ImageView rbMerchantLevel;

  /**
   * Custom view type from this app. Its behaviour is not defined here; this binding only locates
   * it by ID.
   */
  @NonNull
  public final TagCloudView tgList;

  @NonNull
  public final TitleCenterToolbar toolbar;

  @NonNull
  public final TextView tvAddress1;

  @NonNull
  public final TextView tvAddress2;

  @NonNull
  public final TextView tvAddress3;

  @NonNull
  public final TextView tvAddress4;

  @NonNull
  public final TextView tvMerchantName;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvPinpai;

  @NonNull
  public final TextView tvPinpaiAlter;

  @NonNull
  public final TextView tvShopname;

  @NonNull
  public final TextView tvShopnameAlter;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only once all the null
   * checks have passed.
   */
  private ActivityMerchantProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull TextView btnFollow,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ImageView ivCover,
      @NonNull CircleImageView ivMerchantLogo, @NonNull LinearLayout llAddress,
      @NonNull LinearLayout llMobile, @NonNull RelativeLayout llProfile,
      @NonNull ImageView rbMerchantLevel, @NonNull TagCloudView tgList,
      @NonNull TitleCenterToolbar toolbar, @NonNull TextView tvAddress1,
      @NonNull TextView tvAddress2, @NonNull TextView tvAddress3, @NonNull TextView tvAddress4,
      @NonNull TextView tvMerchantName, @NonNull TextView tvMobile, @NonNull TextView tvPinpai,
      @NonNull TextView tvPinpaiAlter, @NonNull TextView tvShopname,
      @NonNull TextView tvShopnameAlter) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.btnFollow = btnFollow;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.ivCover = ivCover;
    this.ivMerchantLogo = ivMerchantLogo;
    this.llAddress = llAddress;
    this.llMobile = llMobile;
    this.llProfile = llProfile;
    this.rbMerchantLevel = rbMerchantLevel;
    this.tgList = tgList;
    this.toolbar = toolbar;
    this.tvAddress1 = tvAddress1;
    this.tvAddress2 = tvAddress2;
    this.tvAddress3 = tvAddress3;
    this.tvAddress4 = tvAddress4;
    this.tvMerchantName = tvMerchantName;
    this.tvMobile = tvMobile;
    this.tvPinpai = tvPinpai;
    this.tvPinpaiAlter = tvPinpaiAlter;
    this.tvShopname = tvShopname;
    this.tvShopnameAlter = tvShopnameAlter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchantProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result has no parent and the layout params written on
    // the root in XML are not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchantProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so bind() receives
    // the inflated root itself and not the parent. Passing true would hand back the parent
    // instead.
    // The older version of activity_merchant_profile (a CoordinatorLayout); the newer data-binding
    // layout of that name (UserProfileBinding, MyProfileStoreActivity) has a LinearLayout root.
    View root = inflater.inflate(R.layout.activity_merchant_profile_legacy, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchantProfileBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so that after a break it still holds the ID that was not
    // found and the error message names that view.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below.
    // The lookups run in order and stop at the first miss; if both btn_follow and ivCover were
    // absent, only btn_follow is reported.
    missingId: {
      id = R.id.appbarLayout;
      // findChildViewById searches the views under rootView. Its result is cast to the declared
      // local type, so a view with the right ID but the wrong class throws ClassCastException at
      // this assignment instead of being reported as missing.
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      TextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivMerchantLogo;
      CircleImageView ivMerchantLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchantLogo == null) {
        break missingId;
      }

      id = R.id.llAddress;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.llMobile;
      LinearLayout llMobile = ViewBindings.findChildViewById(rootView, id);
      if (llMobile == null) {
        break missingId;
      }

      id = R.id.ll_profile;
      RelativeLayout llProfile = ViewBindings.findChildViewById(rootView, id);
      if (llProfile == null) {
        break missingId;
      }

      id = R.id.rbMerchantLevel;
      ImageView rbMerchantLevel = ViewBindings.findChildViewById(rootView, id);
      if (rbMerchantLevel == null) {
        break missingId;
      }

      id = R.id.tgList;
      TagCloudView tgList = ViewBindings.findChildViewById(rootView, id);
      if (tgList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleCenterToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddress1;
      TextView tvAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress1 == null) {
        break missingId;
      }

      id = R.id.tvAddress2;
      TextView tvAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress2 == null) {
        break missingId;
      }

      id = R.id.tvAddress3;
      TextView tvAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress3 == null) {
        break missingId;
      }

      id = R.id.tvAddress4;
      TextView tvAddress4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress4 == null) {
        break missingId;
      }

      id = R.id.tvMerchantName;
      TextView tvMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvPinpai;
      TextView tvPinpai = ViewBindings.findChildViewById(rootView, id);
      if (tvPinpai == null) {
        break missingId;
      }

      id = R.id.tvPinpaiAlter;
      TextView tvPinpaiAlter = ViewBindings.findChildViewById(rootView, id);
      if (tvPinpaiAlter == null) {
        break missingId;
      }

      id = R.id.tvShopname;
      TextView tvShopname = ViewBindings.findChildViewById(rootView, id);
      if (tvShopname == null) {
        break missingId;
      }

      id = R.id.tvShopnameAlter;
      TextView tvShopnameAlter = ViewBindings.findChildViewById(rootView, id);
      if (tvShopnameAlter == null) {
        break missingId;
      }

      // Reached only when all twenty-one views were found. The arguments must stay in the
      // constructor's parameter order, since several neighbours share the type TextView and a swap
      // would still compile.
      return new ActivityMerchantProfileBinding((CoordinatorLayout) rootView, appbarLayout,
          btnFollow, collapsingToolbarLayout, ivCover, ivMerchantLogo, llAddress, llMobile,
          llProfile, rbMerchantLevel, tgList, toolbar, tvAddress1, tvAddress2, tvAddress3,
          tvAddress4, tvMerchantName, tvMobile, tvPinpai, tvPinpaiAlter, tvShopname,
          tvShopnameAlter);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, so
    // the message names the view, for example ending in id/btn_follow. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, not a dedicated exception type, so a caller catching it
    // cannot tell a missing view from any other null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
