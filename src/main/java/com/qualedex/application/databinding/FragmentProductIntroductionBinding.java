/*
 * Gives typed access to every required view of the fragment_product_introduction layout. inflate
 * builds the view tree, and bind looks up each child id in a fixed order. If any child is missing,
 * bind stops at the first one and throws with that id's resource name. Otherwise it passes the
 * found views to the private constructor, which stores them in final fields. The root must be a
 * LinearLayout, and getRoot hands it back to whoever attaches or displays it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.application.widget.MyStandardVideoPlayer;
import com.qualedex.component.widget.RoundImageView;
import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

public final class FragmentProductIntroductionBinding implements ViewBinding {
  /**
   * Holds the rootView passed to bind, cast to LinearLayout. It is the only field that is not
   * public, so callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView btnLocation;

  @NonNull
  public final TextView btnSwitch;

  @NonNull
  public final TextView btnSwitchImg;

  @NonNull
  public final ImageView ivDelist;

  /**
   * RoundImageView and the other custom widget types are filled by the same generic lookup as
   * platform views. The element carrying this id in the layout must be of that class, or a
   * subclass of it.
   */
  @NonNull
  public final RoundImageView ivMerchantLogo;

  @NonNull
  public final LinearLayout layoutDeposit;

  @NonNull
  public final LinearLayout layoutIntroduce;

  @NonNull
  public final RelativeLayout layoutMedia;

  /**
   * The field is typed TextView even though its name reads as a layout.
   * ViewBindings.findChildViewById is generic, so the cast happens when the result is assigned in
   * bind. If the layout_merchant element is not a TextView, bind throws ClassCastException rather
   * than the missing-view exception.
   */
  @NonNull
  public final TextView layoutMerchant;

  @NonNull
  public final ConstraintLayout layoutProductEnd;

  @NonNull
  public final LinearLayout llCleanPrice;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final ImageView rbMerchantLevel;

  @NonNull
  public final TagCloudView tgColor;

  /**
   * This field is a LinearLayout, unlike tgColor, tgRemark, tgSize and tgSupport, which are
   * TagCloudView. Changing the layout element for tg_merchant to a tag cloud would need this type
   * changed as well.
   */
  @NonNull
  public final LinearLayout tgMerchant;

  @NonNull
  public final TagCloudView tgRemark;

  @NonNull
  public final TagCloudView tgSize;

  @NonNull
  public final TagCloudView tgSupport;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCleanMoneySn;

  @NonNull
  public final TextView tvCleanMoneyZn;

  @NonNull
  public final TextView tvCleanTag;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDelistTime;

  @NonNull
  public final TextView tvIntroduce1;

  @NonNull
  public final TextView tvIntroduce2;

  @NonNull
  public final TextView tvIntroduce3;

  @NonNull
  public final TextView tvLoaded;

  @NonNull
  public final TextView tvMerchantName;

  @NonNull
  public final TextView tvMoneySn;

  @NonNull
  public final TextView tvMoneyZn;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvProductCharacters;

  @NonNull
  public final TextView tvProductEnd;

  @NonNull
  public final TextView tvProductEndNum;

  @NonNull
  public final TextView tvProductEndRemark;

  @NonNull
  public final TextView tvProductExittime;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvUpdateDate;

  @NonNull
  public final UltraPagerView ultraPagerView;

  @NonNull
  public final MyStandardVideoPlayer videoPlayer;

  /**
   * It is declared as plain View, so any element type under view_introduce is accepted and no cast
   * can fail here.
   */
  @NonNull
  public final View viewIntroduce;

  private FragmentProductIntroductionBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView btnLocation, @NonNull TextView btnSwitch, @NonNull TextView btnSwitchImg,
      @NonNull ImageView ivDelist, @NonNull RoundImageView ivMerchantLogo,
      @NonNull LinearLayout layoutDeposit, @NonNull LinearLayout layoutIntroduce,
      @NonNull RelativeLayout layoutMedia, @NonNull TextView layoutMerchant,
      @NonNull ConstraintLayout layoutProductEnd, @NonNull LinearLayout llCleanPrice,
      @NonNull LinearLayout llPrice, @NonNull LinearLayout llSwitch,
      @NonNull ImageView rbMerchantLevel, @NonNull TagCloudView tgColor,
      @NonNull LinearLayout tgMerchant, @NonNull TagCloudView tgRemark,
      @NonNull TagCloudView tgSize, @NonNull TagCloudView tgSupport, @NonNull TextView tvAddress,
      @NonNull TextView tvCleanMoneySn, @NonNull TextView tvCleanMoneyZn,
      @NonNull TextView tvCleanTag, @NonNull TextView tvDate, @NonNull TextView tvDelistTime,
      @NonNull TextView tvIntroduce1, @NonNull TextView tvIntroduce2,
      @NonNull TextView tvIntroduce3, @NonNull TextView tvLoaded, @NonNull TextView tvMerchantName,
      @NonNull TextView tvMoneySn, @NonNull TextView tvMoneyZn, @NonNull TextView tvNew,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvProductCharacters,
      @NonNull TextView tvProductEnd, @NonNull TextView tvProductEndNum,
      @NonNull TextView tvProductEndRemark, @NonNull TextView tvProductExittime,
      @NonNull TextView tvProductName, @NonNull TextView tvSize, @NonNull TextView tvUpdateDate,
      @NonNull UltraPagerView ultraPagerView, @NonNull MyStandardVideoPlayer videoPlayer,
      @NonNull View viewIntroduce) {
    // Each field is written once here and, being final, never changes afterwards. An instance
    // always refers to the same views it was bound to.
    this.rootLayout = rootLayout;
    this.btnLocation = btnLocation;
    this.btnSwitch = btnSwitch;
    this.btnSwitchImg = btnSwitchImg;
    this.ivDelist = ivDelist;
    this.ivMerchantLogo = ivMerchantLogo;
    this.layoutDeposit = layoutDeposit;
    this.layoutIntroduce = layoutIntroduce;
    this.layoutMedia = layoutMedia;
    this.layoutMerchant = layoutMerchant;
    this.layoutProductEnd = layoutProductEnd;
    this.llCleanPrice = llCleanPrice;
    this.llPrice = llPrice;
    this.llSwitch = llSwitch;
    this.rbMerchantLevel = rbMerchantLevel;
    this.tgColor = tgColor;
    this.tgMerchant = tgMerchant;
    this.tgRemark = tgRemark;
    this.tgSize = tgSize;
    this.tgSupport = tgSupport;
    this.tvAddress = tvAddress;
    this.tvCleanMoneySn = tvCleanMoneySn;
    this.tvCleanMoneyZn = tvCleanMoneyZn;
    this.tvCleanTag = tvCleanTag;
    this.tvDate = tvDate;
    this.tvDelistTime = tvDelistTime;
    this.tvIntroduce1 = tvIntroduce1;
    this.tvIntroduce2 = tvIntroduce2;
    this.tvIntroduce3 = tvIntroduce3;
    this.tvLoaded = tvLoaded;
    this.tvMerchantName = tvMerchantName;
    this.tvMoneySn = tvMoneySn;
    this.tvMoneyZn = tvMoneyZn;
    this.tvNew = tvNew;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvProductCharacters = tvProductCharacters;
    this.tvProductEnd = tvProductEnd;
    this.tvProductEndNum = tvProductEndNum;
    this.tvProductEndRemark = tvProductEndRemark;
    this.tvProductExittime = tvProductExittime;
    this.tvProductName = tvProductName;
    this.tvSize = tvSize;
    this.tvUpdateDate = tvUpdateDate;
    this.ultraPagerView = ultraPagerView;
    this.videoPlayer = videoPlayer;
    this.viewIntroduce = viewIntroduce;
  }

  /**
   * Returns the same LinearLayout that bind received, not a new view. Callers can use it, for
   * example, as the view a fragment returns from onCreateView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentProductIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to generate layout parameters for
    // the root. The root's own layout_ attributes are then not applied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, even when the caller asks to attach.
    // With true, LayoutInflater.inflate returns the parent rather than the inflated layout, and
    // bind would then cast the wrong view. Passing parent still lets the root's layout parameters
    // be generated from that parent.
    View root = inflater.inflate(R.layout.fragment_product_introduction, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    // The view is added only after it has been inflated with its layout parameters set.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens whether or not the view was attached, so a missing child id fails here in
    // both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentProductIntroductionBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported.
    int id;
    // Any failed lookup breaks out of this block and skips the return. Control then falls through
    // to the error path, so no partly built binding is ever returned.
    missingId: {
      id = R.id.btn_location;
      // findChildViewById returns null when no view under rootView has this id. The result is cast
      // to the declared local type, here TextView.
      TextView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        // Lookups run in the same order as the constructor parameters, and the first miss wins. If
        // both tv_new and tv_size are absent, only tv_new is reported, because its check comes
        // first.
        break missingId;
      }

      id = R.id.btn_switch;
      TextView btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.btn_switch_img;
      TextView btnSwitchImg = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchImg == null) {
        break missingId;
      }

      id = R.id.iv_delist;
      ImageView ivDelist = ViewBindings.findChildViewById(rootView, id);
      if (ivDelist == null) {
        break missingId;
      }

      id = R.id.iv_merchant_logo;
      RoundImageView ivMerchantLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchantLogo == null) {
        break missingId;
      }

      // R.id names mix camelCase, such as layoutDeposit, with snake_case, such as ll_price. Each
      // one must match the android:id in the layout exactly, or the code does not compile against
      // R.
      id = R.id.layoutDeposit;
      LinearLayout layoutDeposit = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeposit == null) {
        break missingId;
      }

      id = R.id.layout_introduce;
      LinearLayout layoutIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntroduce == null) {
        break missingId;
      }

      id = R.id.layoutMedia;
      RelativeLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.layout_merchant;
      TextView layoutMerchant = ViewBindings.findChildViewById(rootView, id);
      if (layoutMerchant == null) {
        break missingId;
      }

      id = R.id.layoutProductEnd;
      ConstraintLayout layoutProductEnd = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductEnd == null) {
        break missingId;
      }

      id = R.id.ll_clean_price;
      LinearLayout llCleanPrice = ViewBindings.findChildViewById(rootView, id);
      if (llCleanPrice == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.rb_merchant_level;
      ImageView rbMerchantLevel = ViewBindings.findChildViewById(rootView, id);
      if (rbMerchantLevel == null) {
        break missingId;
      }

      id = R.id.tg_color;
      TagCloudView tgColor = ViewBindings.findChildViewById(rootView, id);
      if (tgColor == null) {
        break missingId;
      }

      id = R.id.tg_merchant;
      LinearLayout tgMerchant = ViewBindings.findChildViewById(rootView, id);
      if (tgMerchant == null) {
        break missingId;
      }

      id = R.id.tg_remark;
      TagCloudView tgRemark = ViewBindings.findChildViewById(rootView, id);
      if (tgRemark == null) {
        break missingId;
      }

      id = R.id.tg_size;
      TagCloudView tgSize = ViewBindings.findChildViewById(rootView, id);
      if (tgSize == null) {
        break missingId;
      }

      id = R.id.tg_support;
      TagCloudView tgSupport = ViewBindings.findChildViewById(rootView, id);
      if (tgSupport == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_clean_money_sn;
      TextView tvCleanMoneySn = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanMoneySn == null) {
        break missingId;
      }

      id = R.id.tv_clean_money_zn;
      TextView tvCleanMoneyZn = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanMoneyZn == null) {
        break missingId;
      }

      id = R.id.tv_clean_tag;
      TextView tvCleanTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanTag == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_delist_time;
      TextView tvDelistTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDelistTime == null) {
        break missingId;
      }

      id = R.id.tv_introduce1;
      TextView tvIntroduce1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce1 == null) {
        break missingId;
      }

      id = R.id.tv_introduce2;
      TextView tvIntroduce2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce2 == null) {
        break missingId;
      }

      id = R.id.tv_introduce3;
      TextView tvIntroduce3 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce3 == null) {
        break missingId;
      }

      id = R.id.tv_loaded;
      TextView tvLoaded = ViewBindings.findChildViewById(rootView, id);
      if (tvLoaded == null) {
        break missingId;
      }

      id = R.id.tv_merchant_name;
      TextView tvMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantName == null) {
        break missingId;
      }

      id = R.id.tv_money_sn;
      TextView tvMoneySn = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneySn == null) {
        break missingId;
      }

      id = R.id.tv_money_zn;
      TextView tvMoneyZn = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyZn == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_characters;
      TextView tvProductCharacters = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCharacters == null) {
        break missingId;
      }

      id = R.id.tv_product_end;
      TextView tvProductEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEnd == null) {
        break missingId;
      }

      id = R.id.tv_product_end_num;
      TextView tvProductEndNum = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEndNum == null) {
        break missingId;
      }

      id = R.id.tv_product_end_remark;
      TextView tvProductEndRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEndRemark == null) {
        break missingId;
      }

      id = R.id.tv_product_exittime;
      TextView tvProductExittime = ViewBindings.findChildViewById(rootView, id);
      if (tvProductExittime == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_update_date;
      TextView tvUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDate == null) {
        break missingId;
      }

      id = R.id.ultraPagerView;
      // UltraPagerView and MyStandardVideoPlayer are matched by type at this assignment like any
      // other view. They need no special handling during binding.
      UltraPagerView ultraPagerView = ViewBindings.findChildViewById(rootView, id);
      if (ultraPagerView == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      MyStandardVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.view_introduce;
      View viewIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (viewIntroduce == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, matching the layout's root element.
      // Binding some other view that happens to contain these ids would throw ClassCastException
      // here, after all lookups had succeeded.
      return new FragmentProductIntroductionBinding((LinearLayout) rootView, btnLocation,
          btnSwitch, btnSwitchImg, ivDelist, ivMerchantLogo, layoutDeposit, layoutIntroduce,
          layoutMedia, layoutMerchant, layoutProductEnd, llCleanPrice, llPrice, llSwitch,
          rbMerchantLevel, tgColor, tgMerchant, tgRemark, tgSize, tgSupport, tvAddress,
          tvCleanMoneySn, tvCleanMoneyZn, tvCleanTag, tvDate, tvDelistTime, tvIntroduce1,
          tvIntroduce2, tvIntroduce3, tvLoaded, tvMerchantName, tvMoneySn, tvMoneyZn, tvNew,
          tvOriginalPrice, tvProductCharacters, tvProductEnd, tvProductEndNum, tvProductEndRemark,
          tvProductExittime, tvProductName, tvSize, tvUpdateDate, ultraPagerView, videoPlayer,
          viewIntroduce);
    }
    // This line is reached only through a break, so id still holds the lookup that just failed.
    // For example, a missing tv_date gives getResourceName's full name, in package:id/tv_date
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the missing view, with a message naming the resource so the
    // mismatched layout can be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
