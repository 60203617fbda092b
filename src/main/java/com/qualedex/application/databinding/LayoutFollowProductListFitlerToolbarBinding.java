/*
 * Provides getRoot over a LinearLayout root field, as ViewBinding requires; no child views are
 * bound and no inflate or bind method is declared.
 */
package com.qualedex.application.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFollowProductListFitlerToolbarBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
