package res;

import com.qualedex.application.R;

/**
 * Colour resources. Each value is the generated R constant.
 */
public final class ColorIds {
    public static final int colorDanger = R.color.color_danger;
    public static final int colorNavigationBar = R.color.color_navigation_bar;
    public static final int colorPrimary = R.color.color_primary;
    public static final int colorSuccess = R.color.color_success;
    public static final int colorToolbar = R.color.color_toolbar;

    private ColorIds() {
    }
}
