/*
 * Holds the icon image and the title and subtitle text views of one layout, each set once by a
 * subclass constructor that passes the inflated views in that order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbstractListItemBinding extends androidx.databinding.ViewDataBinding {

  protected AbstractListItemBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView iconImage, TextView titleText, TextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView subtitleText;
}
