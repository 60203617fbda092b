/*
 * Holds a ConstraintLayout root and returns it from getRoot, its only method; it has no child view
 * fields and no inflate or bind method.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutActionbarEdittextBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
