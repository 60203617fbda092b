package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

/**
 * Holds the views of the agreement dialog layout (AgreementDialog2): title, agreement content, the
 * line of agreement links and the checkbox confirming they were read. The reject and agree buttons
 * are looked up by id in the dialog itself.
 */
public final class RequestSerializer implements ViewBinding {
    public final TextView titleView;
    public final TextView contentView;
    public final TextView agreementText;
    public final CheckBox agreeCheckBox;
    private final LinearLayout rootLayout;

    private RequestSerializer(
            LinearLayout rootLayout,
            TextView titleView,
            TextView contentView,
            TextView agreementText,
            CheckBox agreeCheckBox) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.contentView = contentView;
        this.agreementText = agreementText;
        this.agreeCheckBox = agreeCheckBox;
    }

    /**
     * Looks up each required child in order; the id variable names the first one missing.
     */
    public static RequestSerializer bind(View view) {
        int id = R.id.title_view;
        TextView titleView = ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = R.id.content_view;
            TextView contentView = ViewBindings.findChildViewById(view, id);
            if (contentView != null) {
                id = R.id.agreement_text;
                TextView agreementText = ViewBindings.findChildViewById(view, id);
                if (agreementText != null) {
                    id = R.id.agree_check_box;
                    CheckBox agreeCheckBox = ViewBindings.findChildViewById(view, id);
                    if (agreeCheckBox != null) {
                        return new RequestSerializer(
                                (LinearLayout) view, titleView, contentView, agreementText, agreeCheckBox);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RequestSerializer inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RequestSerializer inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.agreement_dialog2, parent, false);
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
