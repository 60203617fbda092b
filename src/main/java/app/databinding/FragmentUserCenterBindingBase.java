/*
 * Base binding for a user center layout. Its constructor forwards the binding component, root and
 * local field count to ViewDataBinding, then stores twenty-six views in public final fields.
 * Subclasses find the views and must pass them in the exact parameter order.
 */
package app.databinding;

import android.view.View;

public abstract class FragmentUserCenterBindingBase extends androidx.databinding.ViewDataBinding {

    public final com.qualedex.component.widget.DrawableTextView drawableText;
    public final android.widget.ImageView iconOne;
    public final android.widget.ImageView iconTwo;
    public final com.qualedex.component.widget.CircleImageView avatarView;
    public final android.widget.ImageView iconThree;
    public final android.widget.ImageView iconFour;
    public final android.widget.ImageView iconFive;
    public final android.widget.ImageView iconSix;
    public final android.widget.ImageView iconSeven;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutOne;
    public final android.widget.LinearLayout layoutTwo;
    public final android.widget.LinearLayout layoutThree;
    public final android.widget.LinearLayout layoutFour;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutFive;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSix;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSeven;
    public final android.widget.LinearLayout layoutEight;
    public final android.widget.LinearLayout layoutNine;
    public final android.widget.TextView labelOne;
    public final android.widget.TextView labelTwo;
    public final android.widget.TextView labelThree;
    public final android.widget.TextView labelFour;
    public final android.widget.TextView labelFive;
    public final android.widget.TextView labelSix;
    public final android.widget.TextView labelSeven;
    public final android.widget.TextView labelEight;

    /**
     * Most parameters come in runs of one type: seven ImageViews, four ConstraintLayouts, five
     * LinearLayouts and eight TextViews, with avatarView placed between iconTwo and iconThree.
     * Within a run, arguments in the wrong order still compile, and the field names then point at
     * the wrong views.
     */
    protected FragmentUserCenterBindingBase(Object bindingComponent, View root, int localFieldCount, com.qualedex.component.widget.DrawableTextView drawableText
        , android.widget.ImageView iconOne, android.widget.ImageView iconTwo
        , com.qualedex.component.widget.CircleImageView avatarView
        , android.widget.ImageView iconThree, android.widget.ImageView iconFour
        , android.widget.ImageView iconFive, android.widget.ImageView iconSix
        , android.widget.ImageView iconSeven
        , androidx.constraintlayout.widget.ConstraintLayout layoutOne
        , android.widget.LinearLayout layoutTwo, android.widget.LinearLayout layoutThree
        , android.widget.LinearLayout layoutFour
        , androidx.constraintlayout.widget.ConstraintLayout layoutFive
        , androidx.constraintlayout.widget.ConstraintLayout layoutSix
        , androidx.constraintlayout.widget.ConstraintLayout layoutSeven
        , android.widget.LinearLayout layoutEight, android.widget.LinearLayout layoutNine
        , android.widget.TextView labelOne, android.widget.TextView labelTwo
        , android.widget.TextView labelThree, android.widget.TextView labelFour
        , android.widget.TextView labelFive, android.widget.TextView labelSix
        , android.widget.TextView labelSeven, android.widget.TextView labelEight
        ) {
        // Java requires this call before the assignments; every field below stays null until its
        // own assignment runs.
        super(bindingComponent, root, localFieldCount);
        this.drawableText = drawableText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.avatarView = avatarView;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        // layoutOne and layoutFive to layoutSeven are ConstraintLayouts, while layoutTwo to
        // layoutFour, layoutEight and layoutNine are LinearLayouts, so the number in a field's
        // name does not tell its type.
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
        this.layoutEight = layoutEight;
        this.layoutNine = layoutNine;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
    }
}
