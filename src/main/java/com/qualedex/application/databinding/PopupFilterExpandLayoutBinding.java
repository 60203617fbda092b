/*
 * Implements the ViewBinding contract with one FrameLayout field, rootView, which getRoot returns
 * as the binding's root view.
 */
package com.qualedex.application.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupFilterExpandLayoutBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
