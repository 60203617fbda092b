/*
 * Binds a LinearLayout root that holds one TagGridView with ID tag_grid. bind casts the root,
 * finds the grid and returns both in a holder whose fields never change, or throws
 * NullPointerException with the resource name when the grid is missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.view.TagGridView;

import com.qualedex.application.R;

public final class TagGridLayoutBinding implements ViewBinding {
    public final LinearLayout contentLayout;
    public final TagGridView tagGrid;
    private final LinearLayout rootLayout;

    private TagGridLayoutBinding(
            LinearLayout rootLayout,
            LinearLayout contentLayout,
            TagGridView tagGrid) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.tagGrid = tagGrid;
    }

    public static TagGridLayoutBinding bind(View view) {
        // The root also serves as contentLayout, so getRoot and contentLayout return the same
        // view. If the root is not a LinearLayout, the cast throws ClassCastException before any
        // lookup.
        LinearLayout contentLayout = (LinearLayout) view;
        int id = R.id.tag_grid;
        TagGridView tagGrid = ViewBindings.findChildViewById(view, id);
        if (tagGrid == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new TagGridLayoutBinding(contentLayout, contentLayout, tagGrid);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
