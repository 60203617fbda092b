package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for an information list row.
 */
public abstract class PriceInfoBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.LinearLayout itemLayout;

  protected PriceInfoBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.LinearLayout itemLayout) {
    super(bindingComponent, root, localFieldCount);
    this.itemLayout = itemLayout;
  }
}
