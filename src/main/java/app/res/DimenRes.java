package app.res;

import com.qualedex.application.R;

/**
 * Dimension resources for the filter popups and the tab strip. Each value is the generated R constant.
 */
public final class DimenRes {
    public static final int filter_popup_height = R.dimen.filter_popup_height;
    public static final int filter_window_height = R.dimen.filter_window_height;
    public static final int tab_strip_height = R.dimen.tab_strip_height;
    public static final int tab_strip_height_seasonal = R.dimen.tab_strip_height_seasonal;

    private DimenRes() {
    }
}
