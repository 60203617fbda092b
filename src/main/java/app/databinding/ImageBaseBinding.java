/*
 * Exposes a single ImageView as the public icon field, set once through the protected constructor
 * by a subclass that has looked the view up in an inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBaseBinding extends ViewDataBinding {

    public final ImageView icon;

    protected ImageBaseBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
    }
}
