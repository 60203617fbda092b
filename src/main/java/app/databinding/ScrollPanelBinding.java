/*
 * View-binding holder for R.layout.scroll_panel, whose root is a FrameLayout with a button, an
 * image, two LinearLayout panels, a MaxHeightScrollView and a title. inflate builds the tree and
 * passes it to bind. bind looks up the required children by id in a fixed order and returns a
 * holder only when every one is found. A miss throws a NullPointerException naming the first id
 * not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.application.widget.MaxHeightScrollView;

import com.qualedex.application.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollPanelBinding implements ViewBinding {

    /**
     * The same object as frameLayout, because bind passes the cast root for both.
     */
    private final FrameLayout root;

    public final Button button;

    /**
     * Not found by a child lookup; it is the root cast to FrameLayout.
     */
    public final FrameLayout frameLayout;

    public final ImageView imageView;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    public final MaxHeightScrollView scrollView;

    public final TextView titleView;

    private ScrollPanelBinding(FrameLayout root, Button button, FrameLayout frameLayout, ImageView imageView, LinearLayout leftPanel, LinearLayout rightPanel, MaxHeightScrollView scrollView, TextView titleView) {
        this.root = root;
        this.button = button;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.scrollView = scrollView;
        this.titleView = titleView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so layout params from the root XML element are not applied.
     */
    public static ScrollPanelBinding inflate(LayoutInflater infl) {
        return inflate(infl, null, false);
    }

    public static ScrollPanelBinding inflate(LayoutInflater infl, android.view.ViewGroup par, boolean attach) {
        int resId = R.layout.scroll_panel;
        // attachToRoot is always false here, and the view is added afterwards when attach is true.
        // attach true with a null par throws at addView.
        View root = infl.inflate(resId, par, false);
        if (attach) {
            par.addView(root);
        }
        return bind(root);
    }

    public static ScrollPanelBinding bind(View root) {
        // id always holds the id of the view being looked up, so at the throw it names the first
        // missing one. For example, if the button and image exist but scroll_panel_left does not,
        // the message names R.id.scroll_panel_left.
        int id = R.id.scroll_panel_button;
        android.widget.Button button = (android.widget.Button) ViewBindings.findChildViewById(root, id);
        if (button != null) {
            // The root is cast only after the button is found. A root that is not a FrameLayout
            // then throws ClassCastException instead of the missing-view error.
            android.widget.FrameLayout frameLayout = (android.widget.FrameLayout) root;
            id = R.id.scroll_panel_image;
            android.widget.ImageView imageView = (android.widget.ImageView) ViewBindings.findChildViewById(root, id);
            if (imageView != null) {
                id = R.id.scroll_panel_left;
                android.widget.LinearLayout leftPanel = (android.widget.LinearLayout) ViewBindings.findChildViewById(root, id);
                if (leftPanel != null) {
                    id = R.id.scroll_panel_right;
                    android.widget.LinearLayout rightPanel = (android.widget.LinearLayout) ViewBindings.findChildViewById(root, id);
                    if (rightPanel != null) {
                        id = R.id.scroll_panel_scroll;
                        com.qualedex.application.widget.MaxHeightScrollView scrollView = (com.qualedex.application.widget.MaxHeightScrollView) ViewBindings.findChildViewById(root, id);
                        if (scrollView != null) {
                            id = R.id.scroll_panel_title;
                            android.widget.TextView titleView = (android.widget.TextView) ViewBindings.findChildViewById(root, id);
                            if (titleView != null) {
                                return new ScrollPanelBinding(frameLayout, button, frameLayout, imageView, leftPanel, rightPanel, scrollView, titleView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName returns the package-qualified
        // name of that id.
        String resName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
