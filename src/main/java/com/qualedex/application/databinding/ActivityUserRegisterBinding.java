/*
 * Binds the views of the activity_user_register layout to typed public fields: text inputs,
 * buttons, a checkbox, labels and their container layouts. Either inflate overload builds the
 * layout and passes the new root to bind, and bind can also be called on a root inflated
 * elsewhere. bind fetches each required child by id in a fixed sequence and builds the binding
 * only when all are present; otherwise it throws a NullPointerException naming the first absent
 * id. No state is kept beyond the view references, so a binding is valid only as long as its root
 * view is in use.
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
import com.qualedex.component.widget.ClearEditText;

public final class ActivityUserRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the ids. Underscores become camel case (R.id.etPassword_title gives
   * etPasswordTitle), and a leading capital is kept, as in LayoutRegLogoTips.
   */
  @NonNull
  public final LinearLayout LayoutRegLogoTips;

  @NonNull
  public final Button btnSmsCode;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Several inputs are typed as the project's ClearEditText rather than EditText. The typed lookup
   * in bind therefore requires the layout to declare that class, or a subclass, under these ids.
   */
  @NonNull
  public final ClearEditText etAddress;

  @NonNull
  public final ClearEditText etBrand;

  /**
   * etPassword and ettpassword are separate ids, each with its own title label, and both are plain
   * EditText rather than ClearEditText.
   */
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView etPasswordTitle;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final TextView etPhoneTitle;

  @NonNull
  public final ClearEditText etQq;

  @NonNull
  public final ClearEditText etShopName;

  @NonNull
  public final ClearEditText etSmsCode;

  @NonNull
  public final TextView etSmsCodeTitle;

  @NonNull
  public final ClearEditText etWechat;

  @NonNull
  public final EditText ettpassword;

  @NonNull
  public final TextView ettpasswordTitle;

  @NonNull
  public final ImageView ivRegLogo;

  @NonNull
  public final ImageView ivSeePassword;

  @NonNull
  public final RelativeLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutAgreement;

  @NonNull
  public final RelativeLayout layoutBrand;

  @NonNull
  public final LinearLayout layoutShop;

  @NonNull
  public final RelativeLayout layoutShopName;

  @NonNull
  public final RelativeLayout layoutWechat;

  @NonNull
  public final RelativeLayout layoutqq;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvQq;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvWechat;

  /**
   * Private and reached only from bind, after every lookup has produced a non-null view, so each
   * public field stays non-null for the life of the object. Many parameters share a type
   * (TextView, ClearEditText, RelativeLayout), so a swapped argument would compile silently; the
   * argument order must match the field list.
   */
  private ActivityUserRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LayoutRegLogoTips, @NonNull Button btnSmsCode, @NonNull Button btnSubmit,
      @NonNull CheckBox checkbox, @NonNull ClearEditText etAddress, @NonNull ClearEditText etBrand,
      @NonNull EditText etPassword, @NonNull TextView etPasswordTitle, @NonNull ClearEditText etPhone,
      @NonNull TextView etPhoneTitle, @NonNull ClearEditText etQq, @NonNull ClearEditText etShopName,
      @NonNull ClearEditText etSmsCode, @NonNull TextView etSmsCodeTitle,
      @NonNull ClearEditText etWechat, @NonNull EditText ettpassword,
      @NonNull TextView ettpasswordTitle, @NonNull ImageView ivRegLogo, @NonNull ImageView ivSeePassword,
      @NonNull RelativeLayout layoutAddress, @NonNull LinearLayout layoutAgreement,
      @NonNull RelativeLayout layoutBrand, @NonNull LinearLayout layoutShop,
      @NonNull RelativeLayout layoutShopName, @NonNull RelativeLayout layoutWechat,
      @NonNull RelativeLayout layoutqq, @NonNull TextView tvAddress, @NonNull TextView tvAgreement,
      @NonNull TextView tvBrand, @NonNull TextView tvQq, @NonNull TextView tvShopName,
      @NonNull TextView tvWechat) {
    this.rootView = rootView;
    this.LayoutRegLogoTips = LayoutRegLogoTips;
    this.btnSmsCode = btnSmsCode;
    this.btnSubmit = btnSubmit;
    this.checkbox = checkbox;
    this.etAddress = etAddress;
    this.etBrand = etBrand;
    this.etPassword = etPassword;
    this.etPasswordTitle = etPasswordTitle;
    this.etPhone = etPhone;
    this.etPhoneTitle = etPhoneTitle;
    this.etQq = etQq;
    this.etShopName = etShopName;
    this.etSmsCode = etSmsCode;
    this.etSmsCodeTitle = etSmsCodeTitle;
    this.etWechat = etWechat;
    this.ettpassword = ettpassword;
    this.ettpasswordTitle = ettpasswordTitle;
    this.ivRegLogo = ivRegLogo;
    this.ivSeePassword = ivSeePassword;
    this.layoutAddress = layoutAddress;
    this.layoutAgreement = layoutAgreement;
    this.layoutBrand = layoutBrand;
    this.layoutShop = layoutShop;
    this.layoutShopName = layoutShopName;
    this.layoutWechat = layoutWechat;
    this.layoutqq = layoutqq;
    this.tvAddress = tvAddress;
    this.tvAgreement = tvAgreement;
    this.tvBrand = tvBrand;
    this.tvQq = tvQq;
    this.tvShopName = tvShopName;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left unattached and its layout_ attributes are not
   * turned into layout parameters.
   */
  @NonNull
  public static ActivityUserRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. A given parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_user_register, parent, false);
    // Attaching, when requested, is done by hand. With a null parent and attachToParent true, this
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserRegisterBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; the throw after the block reads it to name the
    // missing view.
    int id;
    // Each successful lookup falls through to the next one. A null result breaks out of this
    // labeled block and skips the constructor call entirely.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported. For example, with etPhone and tvWechat both missing, the message names etPhone.
      id = R.id.LayoutRegLogoTips;
      LinearLayout LayoutRegLogoTips = ViewBindings.findChildViewById(rootView, id);
      if (LayoutRegLogoTips == null) {
        break missingId;
      }

      id = R.id.btnSmsCode;
      Button btnSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSmsCode == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.etAddress;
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

      // Here the id has an underscore and the field does not. The id is referenced by its R
      // constant, so renaming it in the layout without updating this line stops the build.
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

      id = R.id.etQq;
      ClearEditText etQq = ViewBindings.findChildViewById(rootView, id);
      if (etQq == null) {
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

      id = R.id.etSmsCodeTitle;
      TextView etSmsCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCodeTitle == null) {
        break missingId;
      }

      id = R.id.etWechat;
      ClearEditText etWechat = ViewBindings.findChildViewById(rootView, id);
      if (etWechat == null) {
        break missingId;
      }

      // ettpassword and its title are looked up independently of etPassword, so the layout must
      // contain both pairs for bind to succeed.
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

      id = R.id.ivRegLogo;
      ImageView ivRegLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivRegLogo == null) {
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

      id = R.id.layoutShop;
      LinearLayout layoutShop = ViewBindings.findChildViewById(rootView, id);
      if (layoutShop == null) {
        break missingId;
      }

      id = R.id.layoutShopName;
      RelativeLayout layoutShopName = ViewBindings.findChildViewById(rootView, id);
      if (layoutShopName == null) {
        break missingId;
      }

      id = R.id.layoutWechat;
      RelativeLayout layoutWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechat == null) {
        break missingId;
      }

      id = R.id.layoutqq;
      RelativeLayout layoutqq = ViewBindings.findChildViewById(rootView, id);
      if (layoutqq == null) {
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

      // From here the ids are snake case (tv_brand, tv_qq, tv_shop_name, tv_wechat), while the
      // fields keep camel case.
      id = R.id.tv_brand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      TextView tvQq = ViewBindings.findChildViewById(rootView, id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Passing a view of any other class throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new ActivityUserRegisterBinding((LinearLayout) rootView, LayoutRegLogoTips, btnSmsCode,
          btnSubmit, checkbox, etAddress, etBrand, etPassword, etPasswordTitle, etPhone,
          etPhoneTitle, etQq, etShopName, etSmsCode, etSmsCodeTitle, etWechat, ettpassword,
          ettpasswordTitle, ivRegLogo, ivSeePassword, layoutAddress, layoutAgreement, layoutBrand,
          layoutShop, layoutShopName, layoutWechat, layoutqq, tvAddress, tvAgreement, tvBrand, tvQq,
          tvShopName, tvWechat);
    }
    // getResourceName turns the stored numeric id into its package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. A view that is present but of the
    // wrong class fails earlier, inside the lookup chain, with a ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
