/*
 * Abstract data-binding holder for a product detail layout that exposes fourteen views as public
 * final fields. A concrete subclass takes them from its mapped view array and passes them through
 * the protected constructor. The subclass decides which array slot feeds which field, so its casts
 * must follow this constructor's argument order exactly.
 */
package app.databinding;

import android.view.View;

public abstract class DetailBinding2 extends androidx.databinding.ViewDataBinding {

    public final android.widget.LinearLayout container;

    public final android.widget.TextView nameText;

    public final android.widget.TextView priceText;

    public final android.widget.TextView originalPriceText;

    public final android.widget.TextView discountText;

    public final androidx.constraintlayout.widget.ConstraintLayout infoLayout;

    public final android.widget.ImageView coverImage;

    /**
     * The three Guideline fields are ConstraintLayout positioning helpers that are not drawn,
     * exposed the same way as the visible views.
     */
    public final androidx.constraintlayout.widget.Guideline guidelineStart;

    public final androidx.constraintlayout.widget.Guideline guidelineMiddle;

    public final androidx.constraintlayout.widget.Guideline guidelineEnd;

    public final android.widget.LinearLayout actionPanel;

    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;

    public final android.widget.TextView footerText;

    public final android.widget.TextView countText;

    /**
     * Fields are assigned in declaration order. DetailContentBinding passes 0 for visible and its
     * DataBindingComponent as guard, and both go straight to ViewDataBinding.
     */
    protected DetailBinding2(Object guard, View root, int visible, android.widget.LinearLayout container, android.widget.TextView nameText, android.widget.TextView priceText, android.widget.TextView originalPriceText, android.widget.TextView discountText, androidx.constraintlayout.widget.ConstraintLayout infoLayout, android.widget.ImageView coverImage, androidx.constraintlayout.widget.Guideline guidelineStart, androidx.constraintlayout.widget.Guideline guidelineMiddle, androidx.constraintlayout.widget.Guideline guidelineEnd, android.widget.LinearLayout actionPanel, androidx.constraintlayout.widget.ConstraintLayout footerLayout, android.widget.TextView footerText, android.widget.TextView countText) {
        super(guard, root, visible);
        this.container = container;
        this.nameText = nameText;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.infoLayout = infoLayout;
        this.coverImage = coverImage;
        this.guidelineStart = guidelineStart;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineEnd = guidelineEnd;
        this.actionPanel = actionPanel;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.countText = countText;
    }
}
