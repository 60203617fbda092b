package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Binds the included status header at the foot of the home list; getRoot returns its FrameLayout root.
 */
public final class StatusHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  private StatusHeaderBinding(@NonNull FrameLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static StatusHeaderBinding bind(@NonNull View view) {
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new StatusHeaderBinding((FrameLayout) view);
  }
}
