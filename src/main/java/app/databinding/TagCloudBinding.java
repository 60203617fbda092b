/*
 * Abstract base holding three TextViews, an ImageView, a TagCloudView and seven more TextViews as
 * public final fields. Each is stored once by the protected constructor after ViewDataBinding is
 * initialised with the component, root and observable-field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.application.view.TagCloudView;

public abstract class TagCloudBinding extends androidx.databinding.ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView captionText;
    public final ImageView iconImage;
    /**
     * The only custom widget type here, so a subclass must cast its view to TagCloudView.
     */
    public final TagCloudView tagCloud;
    public final TextView labelOneText;
    public final TextView labelTwoText;
    public final TextView labelThreeText;
    public final TextView labelFourText;
    public final TextView labelFiveText;
    public final TextView labelSixText;
    public final TextView labelSevenText;

    /**
     * Ten of the twelve view parameters are TextView, so their order must match the fields
     * exactly; a swap compiles and binds the wrong label.
     */
    protected TagCloudBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , TextView subtitleText
        , TextView captionText
        , ImageView iconImage
        , TagCloudView tagCloud
        , TextView labelOneText
        , TextView labelTwoText
        , TextView labelThreeText
        , TextView labelFourText
        , TextView labelFiveText
        , TextView labelSixText
        , TextView labelSevenText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.tagCloud = tagCloud;
        this.labelOneText = labelOneText;
        this.labelTwoText = labelTwoText;
        this.labelThreeText = labelThreeText;
        this.labelFourText = labelFourText;
        this.labelFiveText = labelFiveText;
        this.labelSixText = labelSixText;
        this.labelSevenText = labelSevenText;
    }

}
