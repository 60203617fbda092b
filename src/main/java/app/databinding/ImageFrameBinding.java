package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a screen with a background image and a fragment container.
 */
public abstract class ImageFrameBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.FrameLayout fragmentContainer;

  protected ImageFrameBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.ImageView image
      , android.widget.FrameLayout fragmentContainer) {
    super(bindingComponent, root, localFieldCount);
    this.image = image;
    this.fragmentContainer = fragmentContainer;
  }
}
