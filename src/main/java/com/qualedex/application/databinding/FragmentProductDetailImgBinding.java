/*
 * Keeps a RecyclerView as the root view and returns it from getRoot, the single ViewBinding
 * method.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentProductDetailImgBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return this.rootView;
  }
}
