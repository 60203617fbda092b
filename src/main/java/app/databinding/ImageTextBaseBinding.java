/*
 * Holds an icon and four text views (title, subtitle, extra text and footer text) as public final
 * fields. Each is set once from the matching argument of the protected constructor, which a
 * subclass calls after finding the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView extraText;
    public final TextView footerText;

    /**
     * The four TextView parameters sit side by side, so a subclass that swaps two of them still
     * compiles.
     */
    protected ImageTextBaseBinding(Object bindingComponent,
                                   View root,
                                   int localFieldCount,
                                   ImageView icon,
                                   TextView title,
                                   TextView subtitle,
                                   TextView extraText,
                                   TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.extraText = extraText;
        this.footerText = footerText;
    }
}
