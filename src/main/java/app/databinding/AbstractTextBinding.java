/*
 * Keeps a single TextView reference for a binding; a subclass supplies it, and the base
 * ViewDataBinding holds the root and the local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class AbstractTextBinding extends androidx.databinding.ViewDataBinding {

  public final TextView titleView;

  protected AbstractTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }
}
