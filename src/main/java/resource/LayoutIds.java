package resource;

import com.qualedex.application.R;

/**
 * Layout resources under the names the screens, dialogs and views use. Each value is the generated R constant.
 */
public final class LayoutIds {
    public static final int load_more_footer = R.layout.load_more_footer;
    public static final int refresh_header = R.layout.refresh_header;

    private LayoutIds() {
    }
}
