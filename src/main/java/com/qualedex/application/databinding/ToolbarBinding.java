/*
 * Holds a Material AppBarLayout as the root view and returns it through the ViewBinding getRoot
 * method.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private AppBarLayout root;

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return root;
  }
}
