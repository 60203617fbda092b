/*
 * Implements ViewBinding with one FilterAttributeItemView field, rootView, which getRoot returns
 * typed as that custom view rather than a layout class.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.widget.FilterAttributeItemView;

public final class PopupFilterAttributeViewBinding implements ViewBinding {
  @NonNull
  private FilterAttributeItemView rootView;

  @Override
  @NonNull
  public FilterAttributeItemView getRoot() {
    return rootView;
  }
}
