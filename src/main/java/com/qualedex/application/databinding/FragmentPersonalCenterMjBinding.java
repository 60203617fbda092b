/*
 * Keeps a RelativeLayout root view and hands it back from getRoot, the one method ViewBinding
 * declares.
 */
package com.qualedex.application.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentPersonalCenterMjBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
