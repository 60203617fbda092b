package res;

import com.qualedex.application.R;

/**
 * View and tag ids. Each value is the generated R constant.
 */
public final class Ids {
    public static final int tag_initial_height = R.id.tag_initial_height;
    public static final int tag_initial_margin = R.id.tag_initial_margin;
    public static final int tag_initial_padding = R.id.tag_initial_padding;
    public static final int tag_safe_area_top_spacer = R.id.tag_safe_area_top_spacer;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_left = R.id.toolbar_left;
    public static final int toolbar_title = R.id.toolbar_title;

    private Ids() {
    }
}
