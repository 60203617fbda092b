/*
 * Base binding for a toolbar page. It holds a back button, avatar, logo and share images, header,
 * body and footer ConstraintLayouts, a content LinearLayout, a Toolbar and eight text views. A
 * subclass supplies all seventeen views through the protected constructor, which forwards the root
 * and the local field count to ViewDataBinding. The constructor then copies each argument into the
 * final field of the same name. Several parameters share a type, such as the four ImageViews, the
 * three ConstraintLayouts and the eight TextViews. A caller that swaps two of them still compiles
 * but binds the wrong view, so the argument order must match the parameter list.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MainToolbarBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView shareImage;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView footnoteText;

    protected MainToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backButton, LinearLayout contentLayout, ImageView avatarImage,
            ImageView logoImage, ImageView shareImage, ConstraintLayout headerLayout,
            ConstraintLayout bodyLayout, ConstraintLayout footerLayout, Toolbar toolbar,
            TextView titleText, TextView subtitleText, TextView dateText, TextView authorText,
            TextView countText, TextView tagText, TextView summaryText, TextView footnoteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.logoImage = logoImage;
        this.shareImage = shareImage;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.authorText = authorText;
        this.countText = countText;
        this.tagText = tagText;
        this.summaryText = summaryText;
        this.footnoteText = footnoteText;
    }
}
