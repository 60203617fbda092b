/*
 * Binds a view tree rooted at a LinearLayout and exposes eighteen typed children: two buttons, a
 * plain divider view, seven EditTexts, four RoundImageViews and four FrameLayouts. inflate turns
 * R.layout.merchant_indentity_auth_activity into a view tree and passes its root to bind, and the
 * one-argument inflate does the same with no parent. bind resolves every child by id before it
 * calls the private constructor, so a binding either has all fields set or is never created.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.component.widget.RoundImageView;

public final class MerchantIndentityAuthActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSubmit;

  /**
   * Typed as plain View, so any view class found at dialog_line is accepted without a cast
   * failure.
   */
  @NonNull
  public final View dialogLine;

  @NonNull
  public final EditText etCardNo;

  @NonNull
  public final EditText etMerchantAddress;

  @NonNull
  public final EditText etMerchantLegal;

  @NonNull
  public final EditText etMerchantName;

  @NonNull
  public final EditText etTaxNo;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final EditText etValidDate;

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
   * Private, so instances come only from bind, which null-checks every argument first and so keeps
   * the NonNull annotations true.
   */
  private MerchantIndentityAuthActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBack, @NonNull Button btnSubmit, @NonNull View dialogLine,
      @NonNull EditText etCardNo, @NonNull EditText etMerchantAddress,
      @NonNull EditText etMerchantLegal, @NonNull EditText etMerchantName,
      @NonNull EditText etTaxNo, @NonNull EditText etUsername, @NonNull EditText etValidDate,
      @NonNull RoundImageView ivCard1, @NonNull RoundImageView ivCard2,
      @NonNull RoundImageView ivCard3, @NonNull RoundImageView ivLicense,
      @NonNull FrameLayout layoutCard1, @NonNull FrameLayout layoutCard2,
      @NonNull FrameLayout layoutCard3, @NonNull FrameLayout layoutLicense) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.dialogLine = dialogLine;
    this.etCardNo = etCardNo;
    this.etMerchantAddress = etMerchantAddress;
    this.etMerchantLegal = etMerchantLegal;
    this.etMerchantName = etMerchantName;
    this.etTaxNo = etTaxNo;
    this.etUsername = etUsername;
    this.etValidDate = etValidDate;
    this.ivCard1 = ivCard1;
    this.ivCard2 = ivCard2;
    this.ivCard3 = ivCard3;
    this.ivLicense = ivLicense;
    this.layoutCard1 = layoutCard1;
    this.layoutCard2 = layoutCard2;
    this.layoutCard3 = layoutCard3;
    this.layoutLicense = layoutLicense;
  }

  /**
   * Returns the LinearLayout produced by bind's cast, which is the same view that was inflated or
   * passed in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantIndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantIndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflate would otherwise return parent instead of the inflated
    // root, and bind needs the root itself. Attaching is done afterward with addView, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.merchant_indentity_auth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantIndentityAuthActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Children are checked in field order, from btnBack to layoutLicense. If several are absent,
      // only the earliest is reported: with etTaxNo and ivCard2 both missing, the message carries
      // the resource name of et_taxNo.
      id = R.id.btnBack;
      // findChildViewById returns a generic type, so a view of the wrong class at this id fails
      // with ClassCastException at the assignment rather than returning null.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dialog_line;
      View dialogLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogLine == null) {
        break missingId;
      }

      id = R.id.et_cardNo;
      EditText etCardNo = ViewBindings.findChildViewById(rootView, id);
      if (etCardNo == null) {
        break missingId;
      }

      id = R.id.et_merchantAddress;
      EditText etMerchantAddress = ViewBindings.findChildViewById(rootView, id);
      if (etMerchantAddress == null) {
        break missingId;
      }

      id = R.id.et_merchantLegal;
      EditText etMerchantLegal = ViewBindings.findChildViewById(rootView, id);
      if (etMerchantLegal == null) {
        break missingId;
      }

      id = R.id.et_merchantName;
      EditText etMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (etMerchantName == null) {
        break missingId;
      }

      id = R.id.et_taxNo;
      EditText etTaxNo = ViewBindings.findChildViewById(rootView, id);
      if (etTaxNo == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.et_validDate;
      EditText etValidDate = ViewBindings.findChildViewById(rootView, id);
      if (etValidDate == null) {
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

      id = R.id.iv_license;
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

      id = R.id.layout_license;
      FrameLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout, and it runs
      // only after all eighteen lookups have succeeded.
      return new MerchantIndentityAuthActivityBinding((LinearLayout) rootView, btnBack, btnSubmit,
          dialogLine, etCardNo, etMerchantAddress, etMerchantLegal, etMerchantName, etTaxNo,
          etUsername, etValidDate, ivCard1, ivCard2, ivCard3, ivLicense, layoutCard1, layoutCard2,
          layoutCard3, layoutLicense);
    }
    // getResourceName maps the failing numeric id to its resource name for the message, and it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
