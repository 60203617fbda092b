/*
 * Binds the views of the activity_search_mult layout to typed fields so callers can reach them
 * without repeated findViewById calls. A caller either uses one of the inflate overloads, which
 * builds the layout and hands its root to bind, or calls bind directly on a root inflated
 * elsewhere. bind looks up each required child by id in a fixed order. Only when every lookup
 * succeeds does it pass them all to the private constructor; the first missing id stops the
 * lookups and is reported by name in a NullPointerException. Apart from the stored view
 * references, the resulting object holds no state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchMultBinding implements ViewBinding {
  /**
   * Root of the layout, returned through getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and is set only by the private constructor. bind reaches that
   * constructor only after all lookups return non-null, so a binding object never holds a null
   * view.
   */
  @NonNull
  public final ImageView btnScrollTop;

  @NonNull
  public final LinearLayout layoutPopularity;

  @NonNull
  public final LinearLayout layoutRecommendKeyword;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout merchantLayout;

  @NonNull
  public final ProductListFilterToolbar productListFilterToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvAbout;

  @NonNull
  public final RecyclerView rvLike;

  @NonNull
  public final RecyclerView rvMerchant;

  @NonNull
  public final StatusLayout statusLayout;

  @NonNull
  public final TagCloudView tgRecommendKeyword;

  @NonNull
  public final TextView tvAboutTitle;

  @NonNull
  public final TextView tvEmptyMessage;

  /**
   * Private, so bind is the only way to create an instance. Several parameters share a type (three
   * RecyclerViews, four LinearLayouts), so a swapped argument would still compile; the order must
   * match the field list.
   */
  private ActivitySearchMultBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnScrollTop,
      @NonNull LinearLayout layoutPopularity, @NonNull LinearLayout layoutRecommendKeyword,
      @NonNull LinearLayout llEmpty, @NonNull LinearLayout merchantLayout,
      @NonNull ProductListFilterToolbar productListFilterToolbar, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvAbout,
      @NonNull RecyclerView rvLike, @NonNull RecyclerView rvMerchant,
      @NonNull StatusLayout statusLayout, @NonNull TagCloudView tgRecommendKeyword,
      @NonNull TextView tvAboutTitle, @NonNull TextView tvEmptyMessage) {
    this.rootView = rootView;
    this.btnScrollTop = btnScrollTop;
    this.layoutPopularity = layoutPopularity;
    this.layoutRecommendKeyword = layoutRecommendKeyword;
    this.llEmpty = llEmpty;
    this.merchantLayout = merchantLayout;
    this.productListFilterToolbar = productListFilterToolbar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rvAbout = rvAbout;
    this.rvLike = rvLike;
    this.rvMerchant = rvMerchant;
    this.statusLayout = statusLayout;
    this.tgRecommendKeyword = tgRecommendKeyword;
    this.tvAboutTitle = tvAboutTitle;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. The root's layout_ attributes are
   * then not turned into layout parameters, because there is no parent to generate them.
   */
  @NonNull
  public static ActivitySearchMultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given. The parent still shapes the
    // root's layout parameters, but inflate returns the layout's own root rather than the parent,
    // and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_search_mult, parent, false);
    // Attaching is done by hand, so a non-null parent is required whenever attachToParent is true;
    // otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchMultBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Labeled block. The only successful exit is the return inside it, so any code reached after
    // the block means some lookup returned null.
    missingId: {
      id = R.id.btnScrollTop;
      // The generic result is cast to the declared variable type on assignment. A view of another
      // class under this id therefore throws ClassCastException instead of producing null.
      ImageView btnScrollTop = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollTop == null) {
        break missingId;
      }

      id = R.id.layout_popularity;
      LinearLayout layoutPopularity = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopularity == null) {
        break missingId;
      }

      id = R.id.layout_recommend_keyword;
      LinearLayout layoutRecommendKeyword = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendKeyword == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.merchantLayout;
      LinearLayout merchantLayout = ViewBindings.findChildViewById(rootView, id);
      if (merchantLayout == null) {
        break missingId;
      }

      id = R.id.productListFilterToolbar;
      ProductListFilterToolbar productListFilterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (productListFilterToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence, so only the first absent view is reported. For
      // example, with both rv_about and rv_like missing, the message names rv_about and rv_like is
      // never checked.
      id = R.id.rv_about;
      RecyclerView rvAbout = ViewBindings.findChildViewById(rootView, id);
      if (rvAbout == null) {
        break missingId;
      }

      id = R.id.rv_like;
      RecyclerView rvLike = ViewBindings.findChildViewById(rootView, id);
      if (rvLike == null) {
        break missingId;
      }

      id = R.id.rv_merchant;
      RecyclerView rvMerchant = ViewBindings.findChildViewById(rootView, id);
      if (rvMerchant == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      StatusLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.tg_recommend_keyword;
      TagCloudView tgRecommendKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tgRecommendKeyword == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView tvAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      // rootView itself is cast to LinearLayout; a root of another class throws ClassCastException
      // here, after every child lookup has already passed.
      return new ActivitySearchMultBinding((LinearLayout) rootView, btnScrollTop, layoutPopularity,
          layoutRecommendKeyword, llEmpty, merchantLayout, productListFilterToolbar, recyclerView,
          refreshLayout, rvAbout, rvLike, rvMerchant, statusLayout, tgRecommendKeyword,
          tvAboutTitle, tvEmptyMessage);
    }
    // Turns the failed numeric id into its package:type/entry resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, which matches the @NonNull promise on
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
