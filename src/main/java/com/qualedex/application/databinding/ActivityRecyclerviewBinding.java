/*
 * Meets the ViewBinding contract for a screen rooted at a RelativeLayout, with getRoot returning
 * the rootView field typed as RelativeLayout.
 */
package com.qualedex.application.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRecyclerviewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
