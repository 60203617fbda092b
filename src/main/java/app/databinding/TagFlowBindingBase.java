/*
 * Abstract holder for a layout with two images, a round avatar, a linear layout, a constraint
 * layout, a TagFlowView and five text views, all stored as public final fields. The constructor
 * first runs the ViewDataBinding setup with the component, root and local field count, then
 * assigns the eleven views in parameter order, so a subclass controls which layout view lands in
 * each field. rootConstraint is an ordinary field here, and nothing in this class ties it to the
 * binding's root view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.RoundImageView;
import com.qualedex.component.widget.flowview.TagFlowView;

public abstract class TagFlowBindingBase extends ViewDataBinding {
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final RoundImageView avatarView;
    public final LinearLayout contentLayout;
    public final ConstraintLayout rootConstraint;
    public final TagFlowView tagFlow;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView oldPriceText;
    public final TextView tagText;

    protected TagFlowBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView leftImage,
            ImageView rightImage,
            RoundImageView avatarView,
            LinearLayout contentLayout,
            ConstraintLayout rootConstraint,
            TagFlowView tagFlow,
            TextView titleText,
            TextView subtitleText,
            TextView priceText,
            TextView oldPriceText,
            TextView tagText) {
        super(bindingComponent, root, localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.avatarView = avatarView;
        this.contentLayout = contentLayout;
        this.rootConstraint = rootConstraint;
        this.tagFlow = tagFlow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.oldPriceText = oldPriceText;
        this.tagText = tagText;
    }
}
