package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a detail page: a top block of texts, a list, and a bottom block with two buttons.
 */
public abstract class OrderDetailBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.LinearLayout topLayout;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView descText;

  @NonNull
  public final android.widget.TextView countText;

  @NonNull
  public final android.widget.TextView tagText;

  @NonNull
  public final android.widget.TextView priceText;

  @NonNull
  public final android.widget.TextView originalPriceText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView listView;

  @NonNull
  public final android.widget.LinearLayout bottomLayout;

  @NonNull
  public final android.widget.Button firstButton;

  @NonNull
  public final android.widget.Button secondButton;

  protected OrderDetailBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.LinearLayout topLayout
      , android.widget.TextView titleText
      , android.widget.TextView subtitleText
      , android.widget.TextView descText
      , android.widget.TextView countText
      , android.widget.TextView tagText
      , android.widget.TextView priceText
      , android.widget.TextView originalPriceText
      , androidx.recyclerview.widget.RecyclerView listView
      , android.widget.LinearLayout bottomLayout
      , android.widget.Button firstButton
      , android.widget.Button secondButton) {
    super(bindingComponent, root, localFieldCount);
    this.topLayout = topLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descText = descText;
    this.countText = countText;
    this.tagText = tagText;
    this.priceText = priceText;
    this.originalPriceText = originalPriceText;
    this.listView = listView;
    this.bottomLayout = bottomLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }
}
