package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a home product item whose only view is the root product item view.
 */
public abstract class ProductItemBinding extends ViewDataBinding {

  @NonNull
  public final com.qualedex.application.view.ProductItemView productView;

  protected ProductItemBinding(Object bindingComponent, View root, int localFieldCount
      , com.qualedex.application.view.ProductItemView productView) {
    super(bindingComponent, root, localFieldCount);
    this.productView = productView;
  }
}
