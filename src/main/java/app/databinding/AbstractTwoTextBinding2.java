/*
 * Holds two TextView references, key1View and key2View. Both have the same type, so a subclass
 * must pass them in the declared order for each to reach its intended field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class AbstractTwoTextBinding2 extends androidx.databinding.ViewDataBinding {

  public final TextView key1View;

  public final TextView key2View;

  protected AbstractTwoTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView key1View, TextView key2View) {
    super(_bindingComponent, _root, _localFieldCount);
    this.key1View = key1View;
    this.key2View = key2View;
  }
}
