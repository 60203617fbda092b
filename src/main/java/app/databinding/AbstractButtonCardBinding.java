/*
 * Holds direct references to four card views (a Button, an ImageView, a ConstraintLayout and a
 * TextView) on top of ViewDataBinding. A subclass finds the views and passes them in, and they
 * stay fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class AbstractButtonCardBinding extends androidx.databinding.ViewDataBinding {

  public final Button aboveButton;

  public final ImageView iconView;

  public final ConstraintLayout infoLayout;

  public final TextView titleView;

  protected AbstractButtonCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button aboveButton, ImageView iconView, ConstraintLayout infoLayout, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboveButton = aboveButton;
    this.iconView = iconView;
    this.infoLayout = infoLayout;
    this.titleView = titleView;
  }
}
