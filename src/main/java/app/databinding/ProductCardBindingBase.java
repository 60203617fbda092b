/*
 * Carries the thirteen view references of the product card as public final fields, so screens can
 * fill the card through this abstract type while ProductCardBinding decides which layout view goes
 * into each one. The constructor first initialises ViewDataBinding with the component, root and
 * local field count, then stores the views in parameter order. Field names follow that parameter
 * order, not the view IDs; for example, titleText receives whichever view the subclass passes
 * first.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.RoundImageView;

public abstract class ProductCardBindingBase extends ViewDataBinding {
    public final TextView titleText;
    public final ImageView avatarImage;
    public final RoundImageView avatarView;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    public final ImageView badgeImage;
    public final TagCloudView tagCloud;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView oldPriceText;
    public final TextView salesText;
    public final TextView shopText;
    public final TextView descText;

    protected ProductCardBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView titleText,
            ImageView avatarImage,
            RoundImageView avatarView,
            LinearLayout topLayout,
            LinearLayout bottomLayout,
            ImageView badgeImage,
            TagCloudView tagCloud,
            TextView nameText,
            TextView priceText,
            TextView oldPriceText,
            TextView salesText,
            TextView shopText,
            TextView descText) {
        // Superclass setup has to run before the field stores. Each argument is stored exactly as
        // given, including null.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.avatarView = avatarView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.badgeImage = badgeImage;
        this.tagCloud = tagCloud;
        this.nameText = nameText;
        this.priceText = priceText;
        this.oldPriceText = oldPriceText;
        this.salesText = salesText;
        this.shopText = shopText;
        this.descText = descText;
    }
}
