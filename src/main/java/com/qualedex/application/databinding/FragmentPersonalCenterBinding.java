/*
 * Keeps a FrameLayout root view and returns it from getRoot, the one method the ViewBinding
 * interface declares.
 */
package com.qualedex.application.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentPersonalCenterBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
