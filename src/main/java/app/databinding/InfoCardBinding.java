/*
 * Base binding for a card with five text views and an icon image. A subclass supplies the views
 * through the protected constructor, which forwards the root and the local field count to
 * ViewDataBinding. Each view is then stored in a final field and stays fixed for the binding's
 * lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoCardBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView extraText;

    protected InfoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, TextView subtitleText, TextView contentText,
            ImageView iconImage, TextView footerText, TextView extraText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentText = contentText;
        this.iconImage = iconImage;
        this.footerText = footerText;
        this.extraText = extraText;
    }
}
