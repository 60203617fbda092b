/*
 * Binds the image_button_panel layout. inflate builds the view tree, and bind locates an image, a
 * button, an inner layout and two text views by ID and returns them with the LinearLayout root as
 * final fields. A missing child ends the lookup chain and raises NullPointerException naming the
 * ID that failed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ImageButtonPanelBinding implements ViewBinding {
    public final ImageView iconImage;
    public final Button actionButton;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    private final LinearLayout rootLayout;

    private ImageButtonPanelBinding(
            LinearLayout rootLayout,
            ImageView iconImage,
            Button actionButton,
            LinearLayout footerLayout,
            TextView titleText,
            TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Lookups run in the order panel_image, action_button, content_layout, title_text,
     * subtitle_text and stop at the first miss. Example: if content_layout is absent, id still
     * holds content_layout when control leaves the nested checks, so that name goes into the
     * message.
     */
    public static ImageButtonPanelBinding bind(View view) {
        int id = R.id.panel_image;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = R.id.content_layout;
                // The view with ID content_layout is stored as footerLayout.
                LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
                if (footerLayout != null) {
                    id = R.id.title_text;
                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = R.id.subtitle_text;
                        TextView subtitleText = ViewBindings.findChildViewById(view, id);
                        if (subtitleText != null) {
                            // The cast assumes the passed view is a LinearLayout and throws
                            // ClassCastException otherwise.
                            return new ImageButtonPanelBinding(
                                    (LinearLayout) view,
                                    iconImage,
                                    actionButton,
                                    footerLayout,
                                    titleText,
                                    subtitleText);
                        }
                    }
                }
            }
        }
        // Resolves the numeric ID to its package:type/entry resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageButtonPanelBinding inflate(LayoutInflater inflater) {
        // Behaves like the three-argument form with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static ImageButtonPanelBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself. Attachment happens below only when
        // requested, and that requires a non-null parent.
        View view = inflater.inflate(R.layout.image_button_panel, parent, false);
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
