/*
 * View binding whose root is a single ImageView. bind wraps the view it is given as is and does
 * not search its children.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class RootImageViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootImage;

  private RootImageViewBinding(@NonNull ImageView rootImage) {
    this.rootImage = rootImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootImage;
  }

  @NonNull
  public static RootImageViewBinding bind(@NonNull View view) {
    // A null view is rejected with a NullPointerException whose message is rootView. A view that
    // is not an ImageView fails the cast below with a ClassCastException.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    return new RootImageViewBinding((ImageView) view);
  }
}
