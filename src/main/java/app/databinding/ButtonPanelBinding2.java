/*
 * View-binding holder for R.layout.button_panel, whose root is a LinearLayout with four required
 * children. inflate builds the view tree and hands it to bind. bind looks up each child by id in a
 * fixed order and returns a holder only when all four are found. Otherwise it throws an error
 * naming the first id that was missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.qualedex.application.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding2 implements ViewBinding {

    /**
     * The view bind received, cast to LinearLayout.
     */
    private final android.widget.LinearLayout root;

    public final android.widget.Button actionButton;

    public final android.widget.LinearLayout contentLayout;

    public final android.widget.TextView titleView;

    public final android.widget.TextView subtitleView;

    private ButtonPanelBinding2(android.widget.LinearLayout root, android.widget.Button actionButton, android.widget.LinearLayout contentLayout, android.widget.TextView titleView, android.widget.TextView subtitleView) {
        this.root = root;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root element's layout params are not resolved against any
     * container.
     */
    public static ButtonPanelBinding2 inflate(LayoutInflater infl) {
        return inflate(infl, null, false);
    }

    public static ButtonPanelBinding2 inflate(LayoutInflater infl, android.view.ViewGroup par, boolean attach) {
        int resId = R.layout.button_panel;
        // attachToRoot is always false here, and the view is added by hand when attach is true.
        // attach true with a null par throws a NullPointerException at addView.
        View root = infl.inflate(resId, par, false);
        if (attach) {
            par.addView(root);
        }
        return bind(root);
    }

    public static ButtonPanelBinding2 bind(View root) {
        // id is reassigned before each lookup, so after a null result it still holds that view's
        // id. For example, a missing title leaves id at R.id.button_panel_title.
        int id = R.id.button_panel_action;
        android.widget.Button actionButton = (android.widget.Button) ViewBindings.findChildViewById(root, id);
        if (actionButton != null) {
            id = R.id.button_panel_content;
            android.widget.LinearLayout contentLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(root, id);
            if (contentLayout != null) {
                id = R.id.button_panel_title;
                android.widget.TextView titleView = (android.widget.TextView) ViewBindings.findChildViewById(root, id);
                if (titleView != null) {
                    id = R.id.button_panel_subtitle;
                    android.widget.TextView subtitleView = (android.widget.TextView) ViewBindings.findChildViewById(root, id);
                    if (subtitleView != null) {
                        return new ButtonPanelBinding2((android.widget.LinearLayout) root, actionButton, contentLayout, titleView, subtitleView);
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName gives the package-qualified name of
        // that id.
        String resName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
