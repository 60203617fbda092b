/*
 * Base binding for a screen with a title, toolbar, tab option toolbar, tag cloud and avatar. The
 * constructor forwards the component, root and local field count to ViewDataBinding, then stores
 * eight views in public final fields. Parameters are bound by position, so a subclass must pass
 * the views in exactly this order.
 */
package app.databinding;

import android.view.View;

public abstract class ActivityTabOptionBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView titleText;
    public final android.widget.FrameLayout container;
    public final android.widget.LinearLayout contentLayout;
    public final com.qualedex.component.widget.CircleImageView avatarView;
    public final android.view.View divider;
    public final com.qualedex.application.view.TabOptionToolbar tabOptionToolbar;
    public final com.qualedex.application.view.TagCloudView tagCloudView;
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * divider is typed as a plain View, so any view passed in that position type-checks.
     */
    protected ActivityTabOptionBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleText
        , android.widget.FrameLayout container
        , android.widget.LinearLayout contentLayout
        , com.qualedex.component.widget.CircleImageView avatarView
        , android.view.View divider
        , com.qualedex.application.view.TabOptionToolbar tabOptionToolbar
        , com.qualedex.application.view.TagCloudView tagCloudView
        , androidx.appcompat.widget.Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.container = container;
        this.contentLayout = contentLayout;
        this.avatarView = avatarView;
        this.divider = divider;
        this.tabOptionToolbar = tabOptionToolbar;
        this.tagCloudView = tagCloudView;
        this.toolbar = toolbar;
    }
}
