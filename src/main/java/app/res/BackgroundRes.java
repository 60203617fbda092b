package app.res;

import com.qualedex.application.R;

/**
 * Background drawables. Each value is the generated R constant.
 */
public final class BackgroundRes {
    public static final int bg_filter_item_normal = R.drawable.bg_filter_item_normal;
    public static final int bg_filter_item_selected = R.drawable.bg_filter_item_selected;

    private BackgroundRes() {
    }
}
