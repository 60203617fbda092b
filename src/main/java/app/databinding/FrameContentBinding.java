/*
 * Binds the frame_content layout. inflate creates the view tree and passes it to bind, which
 * requires four child views by ID and stores them, with the FrameLayout root, in a holder whose
 * fields never change. A view already inflated from a compatible layout can be passed to bind
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class FrameContentBinding implements ViewBinding {
    public final LinearLayout contentLayout;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    private final FrameLayout rootFrame;

    private FrameContentBinding(
            FrameLayout rootFrame,
            LinearLayout contentLayout,
            ImageView iconImage,
            TextView titleText,
            TextView subtitleText) {
        this.rootFrame = rootFrame;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Each step sets id before searching, so if a lookup fails the exception below reports exactly
     * that ID. Example: with inner_layout and icon_image present but title_text absent, the
     * message names title_text and subtitle_text is never searched.
     */
    public static FrameContentBinding bind(View view) {
        int id = R.id.inner_layout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage != null) {
                id = R.id.title_text;
                TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = R.id.subtitle_text;
                    TextView subtitleText = ViewBindings.findChildViewById(view, id);
                    if (subtitleText != null) {
                        // The root must be a FrameLayout. Otherwise the cast throws
                        // ClassCastException even though every child was found.
                        return new FrameContentBinding(
                                (FrameLayout) view,
                                contentLayout,
                                iconImage,
                                titleText,
                                subtitleText);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrameContentBinding inflate(LayoutInflater inflater) {
        // Inflates detached and with no parent, so the root has no layout params derived from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static FrameContentBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while the parent still
        // supplies layout params. If attachToParent is true and parent is null, the call fails at
        // addView.
        View view = inflater.inflate(R.layout.frame_content, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }
}
