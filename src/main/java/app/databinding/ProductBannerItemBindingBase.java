package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a home banner item whose only view is the root banner item view.
 */
public abstract class ProductBannerItemBindingBase extends ViewDataBinding {

  @NonNull
  public final com.qualedex.application.view.ProductBannerItemView bannerItemView;

  protected ProductBannerItemBindingBase(Object bindingComponent, View root, int localFieldCount
      , com.qualedex.application.view.ProductBannerItemView bannerItemView) {
    super(bindingComponent, root, localFieldCount);
    this.bannerItemView = bannerItemView;
  }
}
