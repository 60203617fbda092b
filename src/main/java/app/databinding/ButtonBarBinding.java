package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a page with three buttons: positive, neutral and negative.
 */
public abstract class ButtonBarBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.Button positiveButton;

  @NonNull
  public final android.widget.Button neutralButton;

  @NonNull
  public final android.widget.Button negativeButton;

  protected ButtonBarBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.Button positiveButton
      , android.widget.Button neutralButton
      , android.widget.Button negativeButton) {
    super(bindingComponent, root, localFieldCount);
    this.positiveButton = positiveButton;
    this.neutralButton = neutralButton;
    this.negativeButton = negativeButton;
  }
}
