/*
 * Exposes the five text views that InfoTextsBinding resolves from its layout as public final
 * fields. They are assigned in parameter order after ViewDataBinding is set up with the component,
 * root and local field count. The abstract type lets code use these views without depending on the
 * concrete binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InfoTextsBindingBase extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView priceText;
    public final TextView stockText;

    protected InfoTextsBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView titleText,
            TextView subtitleText,
            TextView descriptionText,
            TextView priceText,
            TextView stockText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.priceText = priceText;
        this.stockText = stockText;
    }
}
