package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for one page of the image browser.
 */
public abstract class PhotoPageBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.FrameLayout pageLayout;

  protected PhotoPageBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.FrameLayout pageLayout) {
    super(bindingComponent, root, localFieldCount);
    this.pageLayout = pageLayout;
  }
}
