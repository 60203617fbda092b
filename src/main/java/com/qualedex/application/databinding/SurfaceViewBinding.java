/*
 * Holds a plain View as the root and returns it through the ViewBinding getRoot method.
 */
package com.qualedex.application.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SurfaceViewBinding implements ViewBinding {
  @NonNull
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
