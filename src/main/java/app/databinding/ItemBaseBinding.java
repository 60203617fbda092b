/*
 * Holds the five views of a list item row as public final fields: left and right icons, a
 * LinearLayout container, a title and an AppCompatTextView subtitle. Each is stored from the
 * same-named argument of the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewDataBinding {

    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final LinearLayout container;
    public final TextView titleText;
    public final AppCompatTextView subtitleText;

    /**
     * leftIcon and rightIcon share a type, so a subclass that passes them in the wrong order still
     * compiles.
     */
    protected ItemBaseBinding(Object bindingComponent,
                              View root,
                              int localFieldCount,
                              ImageView leftIcon,
                              ImageView rightIcon,
                              LinearLayout container,
                              TextView titleText,
                              AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
