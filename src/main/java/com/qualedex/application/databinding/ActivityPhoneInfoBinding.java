/*
 * getRoot returns the ScrollView held in rootView, which completes the ViewBinding contract. No
 * child view fields are declared here.
 */
package com.qualedex.application.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPhoneInfoBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
