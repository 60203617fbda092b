/*
 * Binds user_indentity_auth_activity: a LinearLayout root with eighteen required children, namely
 * two Buttons, one plain View, seven EditTexts, four RoundImageViews and four FrameLayouts.
 * inflate builds the tree and optionally attaches it to a parent, then calls bind. bind resolves
 * each child by id in a fixed order and stops at the first one missing, and only when all are
 * present does it call the private constructor, which stores them. No field is reassigned after
 * construction.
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

import com.qualedex.application.R;
import com.qualedex.component.widget.RoundImageView;

public final class UserIndentityAuthActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSubmit;

  /**
   * Typed as plain View, so dialog_line can be any widget without a cast failure.
   */
  @NonNull
  public final View dialogLine;

  /**
   * The seven EditText fields are exposed as they are; the binding never reads or writes their
   * text.
   */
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

  /**
   * RoundImageView fields are assigned from generic lookups, so a view of another class under
   * these ids throws ClassCastException on assignment.
   */
  @NonNull
  public final RoundImageView ivCard1;

  @NonNull
  public final RoundImageView ivCard2;

  @NonNull
  public final RoundImageView ivCard3;

  @NonNull
  public final RoundImageView ivLicense;

  /**
   * Each FrameLayout is resolved independently of the RoundImageView with the matching suffix, and
   * the binding keeps no link between the two.
   */
  @NonNull
  public final FrameLayout layoutCard1;

  @NonNull
  public final FrameLayout layoutCard2;

  @NonNull
  public final FrameLayout layoutCard3;

  @NonNull
  public final FrameLayout layoutLicense;

  /**
   * Parameter order matches both the field order and the lookup order in bind, so adding a view
   * means changing all three together.
   */
  private UserIndentityAuthActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnSubmit, @NonNull View dialogLine, @NonNull EditText etCardNo,
      @NonNull EditText etMerchantAddress, @NonNull EditText etMerchantLegal,
      @NonNull EditText etMerchantName, @NonNull EditText etTaxNo, @NonNull EditText etUsername,
      @NonNull EditText etValidDate, @NonNull RoundImageView ivCard1,
      @NonNull RoundImageView ivCard2, @NonNull RoundImageView ivCard3,
      @NonNull RoundImageView ivLicense, @NonNull FrameLayout layoutCard1,
      @NonNull FrameLayout layoutCard2, @NonNull FrameLayout layoutCard3,
      @NonNull FrameLayout layoutLicense) {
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserIndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserIndentityAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's LinearLayout root;
    // parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.user_indentity_auth_activity, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, so parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserIndentityAuthActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null one ends the search. For example, if both
    // et_taxNo and iv_license are missing, the message names et_taxNo because it is checked
    // earlier.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dialog_line;
      // A lookup typed as plain View can fail only on absence, never on type.
      View dialogLine = rootView.findViewById(id);
      if (dialogLine == null) {
        break missingId;
      }

      id = R.id.et_cardNo;
      EditText etCardNo = rootView.findViewById(id);
      if (etCardNo == null) {
        break missingId;
      }

      id = R.id.et_merchantAddress;
      EditText etMerchantAddress = rootView.findViewById(id);
      if (etMerchantAddress == null) {
        break missingId;
      }

      id = R.id.et_merchantLegal;
      EditText etMerchantLegal = rootView.findViewById(id);
      if (etMerchantLegal == null) {
        break missingId;
      }

      id = R.id.et_merchantName;
      EditText etMerchantName = rootView.findViewById(id);
      if (etMerchantName == null) {
        break missingId;
      }

      id = R.id.et_taxNo;
      EditText etTaxNo = rootView.findViewById(id);
      if (etTaxNo == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.et_validDate;
      EditText etValidDate = rootView.findViewById(id);
      if (etValidDate == null) {
        break missingId;
      }

      id = R.id.iv_card_1;
      RoundImageView ivCard1 = rootView.findViewById(id);
      if (ivCard1 == null) {
        break missingId;
      }

      id = R.id.iv_card_2;
      RoundImageView ivCard2 = rootView.findViewById(id);
      if (ivCard2 == null) {
        break missingId;
      }

      id = R.id.iv_card_3;
      RoundImageView ivCard3 = rootView.findViewById(id);
      if (ivCard3 == null) {
        break missingId;
      }

      id = R.id.iv_license;
      RoundImageView ivLicense = rootView.findViewById(id);
      if (ivLicense == null) {
        break missingId;
      }

      id = R.id.layout_card_1;
      FrameLayout layoutCard1 = rootView.findViewById(id);
      if (layoutCard1 == null) {
        break missingId;
      }

      id = R.id.layout_card_2;
      FrameLayout layoutCard2 = rootView.findViewById(id);
      if (layoutCard2 == null) {
        break missingId;
      }

      id = R.id.layout_card_3;
      FrameLayout layoutCard3 = rootView.findViewById(id);
      if (layoutCard3 == null) {
        break missingId;
      }

      id = R.id.layout_license;
      FrameLayout layoutLicense = rootView.findViewById(id);
      if (layoutLicense == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // eighteen lookups have succeeded.
      return new UserIndentityAuthActivityBinding((LinearLayout) rootView, btnBack, btnSubmit,
          dialogLine, etCardNo, etMerchantAddress, etMerchantLegal, etMerchantName, etTaxNo,
          etUsername, etValidDate, ivCard1, ivCard2, ivCard3, ivLicense, layoutCard1, layoutCard2,
          layoutCard3, layoutLicense);
    }
    // id holds the lookup that broke out, turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
