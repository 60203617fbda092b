package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a full-screen card: an image with an action button over it.
 */
public abstract class ActionCardBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView iconImage;

  @NonNull
  public final android.widget.Button actionButton;

  protected ActionCardBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.ImageView iconImage
      , android.widget.Button actionButton) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.actionButton = actionButton;
  }
}
