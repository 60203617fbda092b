/*
 * Uses a ProductItemView as its ViewBinding root, returned by getRoot; no child views are bound
 * and no inflate or bind method is declared.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.view.ProductItemView;

public final class LayoutHomeProductItemBinding implements ViewBinding {
  @NonNull
  private ProductItemView rootView;

  @Override
  @NonNull
  public ProductItemView getRoot() {
    return rootView;
  }
}
