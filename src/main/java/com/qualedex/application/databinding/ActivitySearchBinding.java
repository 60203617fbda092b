/*
 * Meets the ViewBinding contract for a FrameLayout-rooted screen, with getRoot returning the
 * rootView field typed as FrameLayout.
 */
package com.qualedex.application.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
