/*
 * Holds a CoordinatorLayout from androidx as root and returns it from getRoot, the single method
 * of the ViewBinding interface.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentPersonalCenterCjBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return this.rootView;
  }
}
