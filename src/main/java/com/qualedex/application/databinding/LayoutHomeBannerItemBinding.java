/*
 * Types its ViewBinding root as ProductBannerItemView, which getRoot returns as is; the class
 * binds no child views and has no inflate or bind method.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.view.ProductBannerItemView;

public final class LayoutHomeBannerItemBinding implements ViewBinding {
  @NonNull
  private ProductBannerItemView rootView;

  @Override
  @NonNull
  public ProductBannerItemView getRoot() {
    return rootView;
  }
}
