/*
 * Gives typed access to the views of the button_panel layout. The inflate overloads build the
 * layout and hand the root to bind, which looks up five required child views by ID and stores
 * them, with the root LinearLayout, in a holder whose fields never change. bind can also be called
 * on a view inflated elsewhere, as long as its root is a LinearLayout that contains every required
 * child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ButtonPanelBinding implements ViewBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    private final LinearLayout rootLayout;

    private ButtonPanelBinding(
            LinearLayout rootLayout,
            Button firstButton,
            Button secondButton,
            LinearLayout contentLayout,
            TextView titleText,
            TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Looks children up one ID at a time, and id always holds the ID of the lookup in progress.
     * When a lookup returns null, control falls through to the throw with that ID still set.
     * Example: if first_button is found but action_button is not, the message names action_button
     * and the later IDs are never searched.
     */
    public static ButtonPanelBinding bind(View view) {
        int id = R.id.first_button;
        Button firstButton = ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = R.id.action_button;
            Button secondButton = ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = R.id.content_layout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
                if (contentLayout != null) {
                    id = R.id.title_text;
                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = R.id.subtitle_text;
                        TextView subtitleText = ViewBindings.findChildViewById(view, id);
                        if (subtitleText != null) {
                            // Reached only when all five children exist. The cast throws
                            // ClassCastException if the given root is not a LinearLayout.
                            return new ButtonPanelBinding(
                                    (LinearLayout) view,
                                    firstButton,
                                    secondButton,
                                    contentLayout,
                                    titleText,
                                    subtitleText);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // shows which layout entry is missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static ButtonPanelBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The literal false keeps the inflater from attaching the view, so the parent only
        // supplies layout params. When attachToParent is true, parent must be non-null or addView
        // throws.
        View view = inflater.inflate(R.layout.button_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
