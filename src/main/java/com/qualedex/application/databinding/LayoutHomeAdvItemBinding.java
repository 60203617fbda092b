/*
 * Its ViewBinding root is typed as ProductAdvItemView, so getRoot hands callers that view type
 * directly; no child views or factory methods exist.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.view.ProductAdvItemView;

public final class LayoutHomeAdvItemBinding implements ViewBinding {
  @NonNull
  private ProductAdvItemView rootView;

  @Override
  @NonNull
  public ProductAdvItemView getRoot() {
    return rootView;
  }
}
