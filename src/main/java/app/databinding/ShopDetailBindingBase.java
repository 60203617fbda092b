/*
 * Abstract ViewDataBinding that holds the twenty-three views of a detail layout as public final
 * fields: seven ImageViews, one CircleImageView, three ConstraintLayouts, five LinearLayouts and
 * seven TextViews. The constructor stores each argument in its field once. Callers then read the
 * views straight from the binding, and no field can be replaced after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;

public abstract class ShopDetailBindingBase extends ViewDataBinding {

    public final ImageView avatarImage;
    public final ImageView badgeImage;
    public final CircleImageView avatarView;
    /**
     * iconOne to iconFive share one type, so only the argument order in a subclass decides which
     * view each receives.
     */
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    /**
     * headerLayout, summaryLayout and detailLayout are ConstraintLayouts; the other four layouts
     * and the two columns are LinearLayouts.
     */
    public final ConstraintLayout headerLayout;
    public final LinearLayout infoLayout;
    public final LinearLayout actionLayout;
    public final LinearLayout footerLayout;
    public final ConstraintLayout summaryLayout;
    public final ConstraintLayout detailLayout;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    /**
     * Seven TextViews in a row share one type, so a subclass that passes them out of order still
     * compiles but puts each text in the wrong field.
     */
    public final TextView nameText;
    public final TextView priceText;
    public final TextView countText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final TextView noteText;


    /**
     * Parameters mirror the field order exactly. Because many neighbours share a type, the
     * compiler catches a misordered argument only where the types differ, such as avatarView, a
     * CircleImageView.
     */
    protected ShopDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView avatarImage
            , ImageView badgeImage
            , CircleImageView avatarView
            , ImageView iconOne
            , ImageView iconTwo
            , ImageView iconThree
            , ImageView iconFour
            , ImageView iconFive
            , ConstraintLayout headerLayout
            , LinearLayout infoLayout
            , LinearLayout actionLayout
            , LinearLayout footerLayout
            , ConstraintLayout summaryLayout
            , ConstraintLayout detailLayout
            , LinearLayout leftColumn
            , LinearLayout rightColumn
            , TextView nameText
            , TextView priceText
            , TextView countText
            , TextView titleText
            , TextView subtitleText
            , TextView statusText
            , TextView noteText
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.avatarView = avatarView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.headerLayout = headerLayout;
        this.infoLayout = infoLayout;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
        this.summaryLayout = summaryLayout;
        this.detailLayout = detailLayout;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.nameText = nameText;
        this.priceText = priceText;
        this.countText = countText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.noteText = noteText;
    }
}
