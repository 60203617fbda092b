/*
 * Exposes a RecyclerView as the ViewBinding root, returning the private rootRecyclerView field
 * from getRoot, typed as RecyclerView.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentProductParamsBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootRecyclerView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootRecyclerView;
  }
}
