/*
 * Holds an AppCompat Toolbar as the root view and returns it through the ViewBinding getRoot
 * method.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarTitleBinding implements ViewBinding {
  @NonNull
  private Toolbar root;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return root;
  }
}
