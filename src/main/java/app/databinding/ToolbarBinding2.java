/*
 * View-binding holder for a toolbar layout whose root is itself a Toolbar with a divider and two
 * text views. It offers only bind, which RoundImageBinding and SearchFormBinding2 call on their
 * slot 1 view. bind casts the root, looks up three children in order and throws an error naming
 * the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.qualedex.application.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding2 implements ViewBinding {

    /**
     * root and toolbar are the same object, because bind passes the cast root for both.
     */
    private final Toolbar root;

    public final Toolbar toolbar;

    public final View dividerView;

    public final TextView primaryText;

    public final TextView secondaryText;

    private ToolbarBinding2(Toolbar root, Toolbar toolbar, View dividerView, TextView primaryText, TextView secondaryText) {
        this.root = root;
        this.toolbar = toolbar;
        this.dividerView = dividerView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }

    public static ToolbarBinding2 bind(View root) {
        // The root is cast first, so a root of another type throws ClassCastException before any
        // child lookup.
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) root;
        // id tracks the current lookup, so the error names the first missing child. For example,
        // the message names R.id.toolbar_primary_text when the divider exists but that text does
        // not.
        int id = R.id.toolbar_divider;
        View dividerView = ViewBindings.findChildViewById(root, id);
        if (dividerView != null) {
            id = R.id.toolbar_primary_text;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(root, id);
            if (primaryText != null) {
                id = R.id.toolbar_secondary_text;
                TextView secondaryText = (TextView) ViewBindings.findChildViewById(root, id);
                if (secondaryText != null) {
                    return new ToolbarBinding2(toolbar, toolbar, dividerView, primaryText, secondaryText);
                }
            }
        }
        // getResourceName gives the package-qualified name of the id left in id.
        String resName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
