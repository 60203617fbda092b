/*
 * Wraps a product card layout whose root is a FrameLayout and exposes eleven child views: the
 * card, three images, three tag views, the title, and the price, original-price and sales texts.
 * inflate builds the view tree from the product_card layout and hands it to bind. bind looks up
 * every child by id in a fixed order and either constructs the binding or throws, naming the first
 * id that is absent. A built binding never changes its references, and getRoot returns the
 * inflated root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.qualedex.application.widget.HorizontalProductTagView;
import com.qualedex.component.widget.RoundImageView;

import com.qualedex.application.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductCardBinding2 implements ViewBinding {
  /**
   * This is the FrameLayout passed to bind itself; it is not looked up by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Bound from the roundImage id.
   */
  @NonNull
  public final RoundImageView avatarImage;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final HorizontalScrollView tagScroll;

  @NonNull
  public final HorizontalProductTagView tagView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView priceView;

  /**
   * Bound from the detailText id.
   */
  @NonNull
  public final TextView originalPriceView;

  @NonNull
  public final TextView salesView;

  private ProductCardBinding2(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull RoundImageView avatarImage, @NonNull ImageView thumbnailImage,
      @NonNull ImageView badgeImage, @NonNull LinearLayout tagLayout,
      @NonNull HorizontalScrollView tagScroll, @NonNull HorizontalProductTagView tagView,
      @NonNull TextView titleView, @NonNull TextView priceView,
      @NonNull TextView originalPriceView, @NonNull TextView salesView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.avatarImage = avatarImage;
    this.thumbnailImage = thumbnailImage;
    this.badgeImage = badgeImage;
    this.tagLayout = tagLayout;
    this.tagScroll = tagScroll;
    this.tagView = tagView;
    this.titleView = titleView;
    this.priceView = priceView;
    this.originalPriceView = originalPriceView;
    this.salesView = salesView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Gives the same result bind would give for a freshly inflated product_card tree. When
   * attachToParent is true, the root is also added to the parent as its last child.
   */
  @NonNull
  public static ProductCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout params without
    // adding the view. Adding it separately below keeps root pointing at the card's own root,
    // whereas an attaching inflate would return the parent.
    View root = inflater.inflate(R.layout.product_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is tried in turn, and the first miss jumps past the return to the throw. For example,
   * if tagView is missing, id still holds the tagView id, and productTitleText onward is never
   * searched.
   */
  @NonNull
  public static ProductCardBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardView;
      // The lookup covers descendants at any depth below the root, so a child does not have to be
      // a direct child of the FrameLayout.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.roundImage;
      RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tagScroll;
      HorizontalScrollView tagScroll = ViewBindings.findChildViewById(rootView, id);
      if (tagScroll == null) {
        break missingId;
      }

      id = R.id.tagView;
      HorizontalProductTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.productTitleText;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView originalPriceView = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceView == null) {
        break missingId;
      }

      id = R.id.salesText;
      TextView salesView = ViewBindings.findChildViewById(rootView, id);
      if (salesView == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; any other root type fails here with
      // ClassCastException, even when every child was found.
      return new ProductCardBinding2((FrameLayout) rootView, cardView, avatarImage, thumbnailImage,
          badgeImage, tagLayout, tagScroll, tagView, titleView, priceView, originalPriceView,
          salesView);
    }
    // Builds the error text from the last id assigned, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
