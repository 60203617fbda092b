/*
 * Abstract holder for a detail layout with two buttons, a title and subtitle, a content layout, a
 * MaxHeightScrollView and four plain View references. The constructor passes the component, root
 * and local field count to ViewDataBinding, then stores each view unchanged in a public final
 * field, so a concrete subclass decides which layout view fills each field. dividerView,
 * topDivider, bottomDivider and overlayView are typed as plain View, so only View methods are
 * available on them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.widget.MaxHeightScrollView;

public abstract class ScrollDetailBindingBase extends ViewDataBinding {
    public final Button leftButton;
    public final Button rightButton;
    public final View dividerView;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final MaxHeightScrollView scrollView;
    public final View topDivider;
    public final View bottomDivider;
    public final View overlayView;

    protected ScrollDetailBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button leftButton,
            Button rightButton,
            View dividerView,
            LinearLayout contentLayout,
            TextView titleText,
            TextView subtitleText,
            MaxHeightScrollView scrollView,
            View topDivider,
            View bottomDivider,
            View overlayView) {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.scrollView = scrollView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.overlayView = overlayView;
    }
}
