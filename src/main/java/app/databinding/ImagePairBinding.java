/*
 * Holds public, final references to two ImageViews, which a subclass resolves from its layout and
 * passes in. ViewDataBinding receives the component, root and observed-field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImagePairBinding extends ViewDataBinding {

    public final ImageView leftIcon;
    public final ImageView rightIcon;

    protected ImagePairBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView leftIcon, ImageView rightIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }
}
