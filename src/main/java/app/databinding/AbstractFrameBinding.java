/*
 * Keeps one FrameLayout reference for a binding; a subclass finds that view and passes it in, and
 * the constructor hands the root up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

public abstract class AbstractFrameBinding extends androidx.databinding.ViewDataBinding {

  public final FrameLayout frameLayout;

  protected AbstractFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }
}
