/*
 * Holds an ObservableScrollView from the component widget package as root and returns it from
 * getRoot, the only method ViewBinding declares.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qualedex.component.widget.observable.ObservableScrollView;

public final class FragmentProductComplaintErrorBinding implements ViewBinding {
  @NonNull
  private ObservableScrollView rootView;

  @Override
  @NonNull
  public ObservableScrollView getRoot() {
    return this.rootView;
  }
}
