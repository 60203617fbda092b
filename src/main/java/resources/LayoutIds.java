package resources;

import com.qualedex.application.R;

/**
 * Layout resources under the names the screens, dialogs and views use. Each value is the generated R constant.
 */
public final class LayoutIds {
    public static final int layout_top_snack_bar = R.layout.layout_top_snack_bar;

    private LayoutIds() {
    }
}
