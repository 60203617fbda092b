/*
 * Holds public, final references to a FrameLayout and two plain views, which a subclass finds in
 * its layout and passes to the protected constructor. The component, root and observed-field count
 * go to ViewDataBinding unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding2 extends ViewDataBinding {

    public final FrameLayout frameLayout;
    public final View topDivider;
    public final View bottomDivider;

    protected FrameBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout frameLayout, View topDivider, View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }
}
