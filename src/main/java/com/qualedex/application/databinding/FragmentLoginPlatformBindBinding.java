/*
 * Gives typed access to the nine required views of the fragment_login_platform_bind layout, kept
 * in final fields beside the LinearLayout root. The inflate overloads build the view tree and pass
 * it to bind. bind looks up each view by id in a fixed order and creates the instance only when
 * every lookup succeeds. Otherwise it throws NullPointerException naming the first absent id, so a
 * caller never gets a partly filled binding.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.ClearEditText;

public final class FragmentLoginPlatformBindBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts it to LinearLayout, so a layout with another root type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView etPasswordTitle;

  @NonNull
  public final ClearEditText etUsername;

  @NonNull
  public final TextView etUsernameTitle;

  @NonNull
  public final CircleImageView ivHeadimg;

  @NonNull
  public final ImageView ivSeePassword;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUsername;

  private FragmentLoginPlatformBindBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLogin, @NonNull EditText etPassword, @NonNull TextView etPasswordTitle,
      @NonNull ClearEditText etUsername, @NonNull TextView etUsernameTitle,
      @NonNull CircleImageView ivHeadimg, @NonNull ImageView ivSeePassword,
      @NonNull TextView tvTips, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etPasswordTitle = etPasswordTitle;
    this.etUsername = etUsername;
    this.etUsernameTitle = etUsernameTitle;
    this.ivHeadimg = ivHeadimg;
    this.ivSeePassword = ivSeePassword;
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
  public static FragmentLoginPlatformBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPlatformBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand, because inflating with
    // attach true would return the parent instead of the layout's own root, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.fragment_login_platform_bind, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPlatformBindBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets every failed lookup jump to the single throw below, with id still
    // holding the id just tried.
    missingId: {
      id = R.id.btn_login;
      // The search covers the subtree of each child of rootView at any depth, but not rootView
      // itself; if rootView is not a ViewGroup, every lookup returns null and bind reports
      // btn_login.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPassword_title;
      TextView etPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordTitle == null) {
        break missingId;
      }

      id = R.id.et_username;
      ClearEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.et_username_title;
      TextView etUsernameTitle = ViewBindings.findChildViewById(rootView, id);
      if (etUsernameTitle == null) {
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

      // Reached only when all nine lookups return non-null; the cast is the last check made on the
      // root.
      return new FragmentLoginPlatformBindBinding((LinearLayout) rootView, btnLogin, etPassword,
          etPasswordTitle, etUsername, etUsernameTitle, ivHeadimg, ivSeePassword, tvTips,
          tvUsername);
    }
    // getResourceName turns the numeric id into package:id/name form, so a tree that has every
    // earlier view but lacks tvTips gives a message ending in id/tvTips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
