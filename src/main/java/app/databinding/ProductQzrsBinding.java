package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a home QZRS product item whose only view is the root item view.
 */
public abstract class ProductQzrsBinding extends ViewDataBinding {

  @NonNull
  public final com.qualedex.application.view.ProductQZRSItemView productView;

  protected ProductQzrsBinding(Object bindingComponent, View root, int localFieldCount
      , com.qualedex.application.view.ProductQZRSItemView productView) {
    super(bindingComponent, root, localFieldCount);
    this.productView = productView;
  }
}
