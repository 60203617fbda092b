/*
 * Binds the profile-editing layout: it inflates R.layout.activity_myprofile_modify, finds each
 * child view by id and keeps each one as a public final field. Callers can then read the form's
 * edit boxes, labels, sex radio buttons and submit button without their own findViewById calls.
 * Both inflate overloads end in bind, and bind is the only place that resolves views. A successful
 * bind gives a binding whose every field is non-null. If the layout lacks any expected id, bind
 * fails at once with a NullPointerException naming that id.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

/**
 * Holds one reference per id-bearing view in the layout, plus the root. Instances come only from
 * bind, because the constructor is private.
 */
public final class ActivityMyprofileModifyBinding implements ViewBinding {
  /**
   * Top view of the inflated tree, which bind casts to LinearLayout. getRoot hands it out to
   * whoever displays or attaches the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etBrand;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNetstore;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etQq;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutBrande;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutModifyTips;

  /**
   * Looked up by R.id.layout_name in bind. Several fields here map to snake-case ids such as
   * layout_phone, rg_sex, tv_email and tv_username, so search the layout by those ids, not by the
   * field names.
   */
  @NonNull
  public final ConstraintLayout layoutName;

  @NonNull
  public final LinearLayout layoutNetstore;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final LinearLayout layoutQq;

  @NonNull
  public final LinearLayout layoutSex;

  @NonNull
  public final RadioButton rbBoy;

  @NonNull
  public final RadioButton rbGirl;

  @NonNull
  public final RadioGroup rgSex;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMerchantModifyTips;

  @NonNull
  public final TextView tvModifyTips;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameModifyCount;

  @NonNull
  public final TextView tvNameModifyWait;

  @NonNull
  public final TextView tvNetstore;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvQq;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only stores views that bind has already found and null-checked, and does no lookups itself.
   * Seven parameters are EditText and fourteen are TextView, so a swapped argument at the call
   * site would still compile and quietly bind the wrong view.
   */
  private ActivityMyprofileModifyBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etAddress, @NonNull EditText etBrand, @NonNull EditText etEmail,
      @NonNull EditText etName, @NonNull EditText etNetstore, @NonNull EditText etPhone,
      @NonNull EditText etQq, @NonNull LinearLayout layoutAddress,
      @NonNull LinearLayout layoutBrande, @NonNull LinearLayout layoutEmail,
      @NonNull LinearLayout layoutModifyTips, @NonNull ConstraintLayout layoutName,
      @NonNull LinearLayout layoutNetstore, @NonNull LinearLayout layoutPhone,
      @NonNull LinearLayout layoutQq, @NonNull LinearLayout layoutSex, @NonNull RadioButton rbBoy,
      @NonNull RadioButton rbGirl, @NonNull RadioGroup rgSex, @NonNull TextView tvAddress,
      @NonNull TextView tvBrand, @NonNull TextView tvEmail, @NonNull TextView tvMerchantModifyTips,
      @NonNull TextView tvModifyTips, @NonNull TextView tvName, @NonNull TextView tvNameModifyCount,
      @NonNull TextView tvNameModifyWait, @NonNull TextView tvNetstore, @NonNull TextView tvPhone,
      @NonNull TextView tvQq, @NonNull TextView tvSex, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etAddress = etAddress;
    this.etBrand = etBrand;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etNetstore = etNetstore;
    this.etPhone = etPhone;
    this.etQq = etQq;
    this.layoutAddress = layoutAddress;
    this.layoutBrande = layoutBrande;
    this.layoutEmail = layoutEmail;
    this.layoutModifyTips = layoutModifyTips;
    this.layoutName = layoutName;
    this.layoutNetstore = layoutNetstore;
    this.layoutPhone = layoutPhone;
    this.layoutQq = layoutQq;
    this.layoutSex = layoutSex;
    this.rbBoy = rbBoy;
    this.rbGirl = rbGirl;
    this.rgSex = rgSex;
    this.tvAddress = tvAddress;
    this.tvBrand = tvBrand;
    this.tvEmail = tvEmail;
    this.tvMerchantModifyTips = tvMerchantModifyTips;
    this.tvModifyTips = tvModifyTips;
    this.tvName = tvName;
    this.tvNameModifyCount = tvNameModifyCount;
    this.tvNameModifyWait = tvNameModifyWait;
    this.tvNetstore = tvNetstore;
    this.tvPhone = tvPhone;
    this.tvQq = tvQq;
    this.tvSex = tvSex;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout_ attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityMyprofileModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to build layout params during inflation, attaches only when asked, and then
   * binds.
   */
  @NonNull
  public static ActivityMyprofileModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own top view rather than
    // parent. bind needs that top view, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_myprofile_modify, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView in a fixed order, then builds the binding. rootView
   * must be this layout's LinearLayout top view, as the cast before the return assumes.
   */
  @NonNull
  public static ActivityMyprofileModifyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block with id still set to the view being
    // sought, and reaching the return means all lookups succeeded. For example, if etEmail is
    // absent, btnSubmit, etAddress and etBrand are found, id is R.id.etEmail at the break, and the
    // exception names that id. Later views are never searched, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.btnSubmit;
      // findChildViewById searches the views beneath rootView, so an id carried by rootView itself
      // would not match. Its result is cast to the declared type, so a view of another class under
      // this id throws ClassCastException.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBrand;
      EditText etBrand = ViewBindings.findChildViewById(rootView, id);
      if (etBrand == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNetstore;
      EditText etNetstore = ViewBindings.findChildViewById(rootView, id);
      if (etNetstore == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etQq;
      EditText etQq = ViewBindings.findChildViewById(rootView, id);
      if (etQq == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      LinearLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layoutBrande;
      LinearLayout layoutBrande = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrande == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutModifyTips;
      LinearLayout layoutModifyTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutModifyTips == null) {
        break missingId;
      }

      id = R.id.layout_name;
      ConstraintLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layoutNetstore;
      LinearLayout layoutNetstore = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetstore == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layout_qq;
      LinearLayout layoutQq = ViewBindings.findChildViewById(rootView, id);
      if (layoutQq == null) {
        break missingId;
      }

      id = R.id.layoutSex;
      LinearLayout layoutSex = ViewBindings.findChildViewById(rootView, id);
      if (layoutSex == null) {
        break missingId;
      }

      id = R.id.rbBoy;
      RadioButton rbBoy = ViewBindings.findChildViewById(rootView, id);
      if (rbBoy == null) {
        break missingId;
      }

      id = R.id.rbGirl;
      RadioButton rbGirl = ViewBindings.findChildViewById(rootView, id);
      if (rbGirl == null) {
        break missingId;
      }

      id = R.id.rg_sex;
      RadioGroup rgSex = ViewBindings.findChildViewById(rootView, id);
      if (rgSex == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvMerchantModifyTips;
      TextView tvMerchantModifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantModifyTips == null) {
        break missingId;
      }

      id = R.id.tvModifyTips;
      TextView tvModifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyTips == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNameModifyCount;
      TextView tvNameModifyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNameModifyCount == null) {
        break missingId;
      }

      id = R.id.tvNameModifyWait;
      TextView tvNameModifyWait = ViewBindings.findChildViewById(rootView, id);
      if (tvNameModifyWait == null) {
        break missingId;
      }

      id = R.id.tv_netstore;
      TextView tvNetstore = ViewBindings.findChildViewById(rootView, id);
      if (tvNetstore == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_qq;
      TextView tvQq = ViewBindings.findChildViewById(rootView, id);
      if (tvQq == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException instead of the missing-view error.
      return new ActivityMyprofileModifyBinding((LinearLayout) rootView, btnSubmit, etAddress,
          etBrand, etEmail, etName, etNetstore, etPhone, etQq, layoutAddress, layoutBrande,
          layoutEmail, layoutModifyTips, layoutName, layoutNetstore, layoutPhone, layoutQq,
          layoutSex, rbBoy, rbGirl, rgSex, tvAddress, tvBrand, tvEmail, tvMerchantModifyTips,
          tvModifyTips, tvName, tvNameModifyCount, tvNameModifyWait, tvNetstore, tvPhone, tvQq,
          tvSex, tvUsername);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown during inflation, not later when a field is used, so a layout out of step with this
    // binding fails as soon as the screen is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
