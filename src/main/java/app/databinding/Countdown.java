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

/**
 * Holds the views of the countdown dialog layout: title, content, the running countdown text and
 * the confirm button.
 */
public final class Countdown implements ViewBinding {
    public final TextView titleView;
    public final TextView contentView;
    public final TextView countdownView;
    public final Button confirmButton;
    private final LinearLayout rootLayout;

    private Countdown(
            LinearLayout rootLayout,
            TextView titleView,
            TextView contentView,
            TextView countdownView,
            Button confirmButton) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.contentView = contentView;
        this.countdownView = countdownView;
        this.confirmButton = confirmButton;
    }

    /**
     * Looks up each required child in order; the id variable names the first one missing.
     */
    public static Countdown bind(View view) {
        int id = R.id.title_view;
        TextView titleView = ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = R.id.content_view;
            TextView contentView = ViewBindings.findChildViewById(view, id);
            if (contentView != null) {
                id = R.id.countdown_view;
                TextView countdownView = ViewBindings.findChildViewById(view, id);
                if (countdownView != null) {
                    id = R.id.confirm_button;
                    Button confirmButton = ViewBindings.findChildViewById(view, id);
                    if (confirmButton != null) {
                        return new Countdown(
                                (LinearLayout) view, titleView, contentView, countdownView, confirmButton);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static Countdown inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static Countdown inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.countdown_dialog, parent, false);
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
