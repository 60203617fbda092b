/*
 * Base binding for a scrolling page with a Toolbar that exposes a title, subtitle, icon, footer,
 * the ScrollView and twelve labels as public final fields. Each field is set once in the
 * constructor from the argument of the same name, after ViewDataBinding has been given the data,
 * root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollToolbarBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final TextView footerText;
    public final ScrollView scrollContainer;
    public final Toolbar toolbar;
    /**
     * The twelve labels are all TextViews, so a caller passing them positionally could reorder
     * them without any compile error; the parameter order matches these declarations.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    public final TextView labelEight;
    public final TextView labelNine;
    public final TextView labelTen;
    public final TextView labelEleven;
    public final TextView labelTwelve;

    /**
     * Arguments are stored without checks, so a view that a subclass could not find arrives as
     * null and stays null.
     */
    protected ScrollToolbarBinding(Object data, View root, int localFieldCount, TextView titleText, TextView subtitleText, ImageView iconImage, TextView footerText, ScrollView scrollContainer, Toolbar toolbar, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix, TextView labelSeven, TextView labelEight, TextView labelNine, TextView labelTen, TextView labelEleven, TextView labelTwelve) {
        super(data, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.footerText = footerText;
        this.scrollContainer = scrollContainer;
        this.toolbar = toolbar;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
    }
}
