/*
 * Carries just a LinearLayout root for the ViewBinding contract; getRoot returns it, and the class
 * looks up no child views and has no factory methods.
 */
package com.qualedex.application.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFollowMerchantListFilterToolbarBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
