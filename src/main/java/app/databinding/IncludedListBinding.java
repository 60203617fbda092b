package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Binds an included block whose views the including layout does not read; getRoot returns its LinearLayout root.
 */
public final class IncludedListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private IncludedListBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static IncludedListBinding bind(@NonNull View view) {
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new IncludedListBinding((LinearLayout) view);
  }
}
