/*
 * Gives typed access to the 27 required views of the fragment_login_platform_new layout, kept in
 * final fields beside the LinearLayout root. They include input fields with their title labels,
 * buttons, a checkbox and several container layouts. inflate builds the tree and passes it to
 * bind, which looks up each view by id in a fixed order and constructs the binding only when every
 * lookup succeeds; otherwise it throws NullPointerException naming the first id it could not find.
 * Ids such as etPassword, ivSeePassword and tvTips also appear in
 * FragmentLoginPlatformBindBinding, but bind here only checks that the ids exist, not which layout
 * produced the tree.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.ClearEditText;

public final class FragmentLoginPlatformNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it must be a LinearLayout, because bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSmsCode;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ClearEditText etAddress;

  @NonNull
  public final ClearEditText etBrand;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView etPasswordTitle;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final TextView etPhoneTitle;

  @NonNull
  public final ClearEditText etShopName;

  @NonNull
  public final ClearEditText etSmsCode;

  @NonNull
  public final TextView etSmsCodeTitle;

  /**
   * A second password EditText with its own id, separate from etPassword; both, and each one's
   * title view, must be present for bind to succeed.
   */
  @NonNull
  public final EditText ettpassword;

  @NonNull
  public final TextView ettpasswordTitle;

  @NonNull
  public final CircleImageView ivHeadimg;

  @NonNull
  public final ImageView ivSeePassword;

  /**
   * The container views from layoutAddress through layoutSupplier are required as well, so a
   * layout that drops a wrapper fails bind even if the fields inside it remain.
   */
  @NonNull
  public final RelativeLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutAgreement;

  @NonNull
  public final RelativeLayout layoutBrand;

  @NonNull
  public final RelativeLayout layoutShopName;

  @NonNull
  public final LinearLayout layoutSupplier;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUsername;

  /**
   * Takes the root followed by the 27 views in field order; it is private, so instances come only
   * from bind after its null checks.
   */
  private FragmentLoginPlatformNewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSmsCode, @NonNull Button btnSubmit, @NonNull CheckBox checkbox,
      @NonNull ClearEditText etAddress, @NonNull ClearEditText etBrand,
      @NonNull EditText etPassword, @NonNull TextView etPasswordTitle,
      @NonNull ClearEditText etPhone, @NonNull TextView etPhoneTitle,
      @NonNull ClearEditText etShopName, @NonNull ClearEditText etSmsCode,
      @NonNull TextView etSmsCodeTitle, @NonNull EditText ettpassword,
      @NonNull TextView ettpasswordTitle, @NonNull CircleImageView ivHeadimg,
      @NonNull ImageView ivSeePassword, @NonNull RelativeLayout layoutAddress,
      @NonNull LinearLayout layoutAgreement, @NonNull RelativeLayout layoutBrand,
      @NonNull RelativeLayout layoutShopName, @NonNull LinearLayout layoutSupplier,
      @NonNull TextView tvAddress, @NonNull TextView tvAgreement, @NonNull TextView tvBrand,
      @NonNull TextView tvShopName, @NonNull TextView tvTips, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnSmsCode = btnSmsCode;
    this.btnSubmit = btnSubmit;
    this.checkbox = checkbox;
    this.etAddress = etAddress;
    this.etBrand = etBrand;
    this.etPassword = etPassword;
    this.etPasswordTitle = etPasswordTitle;
    this.etPhone = etPhone;
    this.etPhoneTitle = etPhoneTitle;
    this.etShopName = etShopName;
    this.etSmsCode = etSmsCode;
    this.etSmsCodeTitle = etSmsCodeTitle;
    this.ettpassword = ettpassword;
    this.ettpasswordTitle = ettpasswordTitle;
    this.ivHeadimg = ivHeadimg;
    this.ivSeePassword = ivSeePassword;
    this.layoutAddress = layoutAddress;
    this.layoutAgreement = layoutAgreement;
    this.layoutBrand = layoutBrand;
    this.layoutShopName = layoutShopName;
    this.layoutSupplier = layoutSupplier;
    this.tvAddress = tvAddress;
    this.tvAgreement = tvAgreement;
    this.tvBrand = tvBrand;
    this.tvShopName = tvShopName;
    this.tvTips = tvTips;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root is not attached and receives no layout params from a container.
   */
  @NonNull
  public static FragmentLoginPlatformNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPlatformNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, because inflating with attach
    // true would return the parent rather than the layout root that bind must receive.
    View root = inflater.inflate(R.layout.fragment_login_platform_new, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPlatformNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block sends every failed lookup to the single throw below, with id still
    // holding the id that was just tried.
    missingId: {
      id = R.id.btnSmsCode;
      // Only descendants of rootView are searched; a rootView that is not a ViewGroup makes every
      // lookup null, so bind reports btnSmsCode.
      Button btnSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSmsCode == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The lookup order decides which id is reported: with both checkbox and tvTips absent, bind
      // stops at checkbox, the third lookup, and never reaches tvTips.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.etAddress;
      // Nested fields like this one are still found when they sit inside a container such as
      // layoutAddress, because each child's whole subtree is searched.
      ClearEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBrand;
      ClearEditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // Field names follow the ids with underscores dropped and the next letter capitalised, so
      // etPassword_title becomes etPasswordTitle and tv_shop_name becomes tvShopName.
      id = R.id.etPassword_title;
      TextView etPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordTitle == null) {
        break missingId;
      }

      id = R.id.etPhone;
      ClearEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etPhoneTitle;
      TextView etPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneTitle == null) {
        break missingId;
      }

      id = R.id.etShopName;
      ClearEditText etShopName = ViewBindings.findChildViewById(rootView, id);
      if (etShopName == null) {
        break missingId;
      }

      id = R.id.etSmsCode;
      ClearEditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.etSmsCode_title;
      TextView etSmsCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCodeTitle == null) {
        break missingId;
      }

      id = R.id.ettpassword;
      EditText ettpassword = ViewBindings.findChildViewById(rootView, id);
      if (ettpassword == null) {
        break missingId;
      }

      id = R.id.ettpassword_title;
      TextView ettpasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (ettpasswordTitle == null) {
        break missingId;
      }

      id = R.id.iv_headimg;
      CircleImageView ivHeadimg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadimg == null) {
        break missingId;
      }

      id = R.id.ivSeePassword;
      ImageView ivSeePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivSeePassword == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      RelativeLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layoutAgreement;
      LinearLayout layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }

      id = R.id.layoutBrand;
      RelativeLayout layoutBrand = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrand == null) {
        break missingId;
      }

      id = R.id.layoutShopName;
      RelativeLayout layoutShopName = ViewBindings.findChildViewById(rootView, id);
      if (layoutShopName == null) {
        break missingId;
      }

      id = R.id.layoutSupplier;
      LinearLayout layoutSupplier = ViewBindings.findChildViewById(rootView, id);
      if (layoutSupplier == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_brand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only after all 27 lookups return non-null. The arguments must follow the
      // constructor's parameter order, because many neighbours share a type and a swapped pair
      // would still compile.
      return new FragmentLoginPlatformNewBinding((LinearLayout) rootView, btnSmsCode, btnSubmit,
          checkbox, etAddress, etBrand, etPassword, etPasswordTitle, etPhone, etPhoneTitle,
          etShopName, etSmsCode, etSmsCodeTitle, ettpassword, ettpasswordTitle, ivHeadimg,
          ivSeePassword, layoutAddress, layoutAgreement, layoutBrand, layoutShopName,
          layoutSupplier, tvAddress, tvAgreement, tvBrand, tvShopName, tvTips, tvUsername);
    }
    // getResourceName turns the numeric id into package:id/name form, so a tree lacking only
    // tv_username gives a message ending in id/tv_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
