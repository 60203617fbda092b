package res;

import com.qualedex.application.R;

/**
 * Tab drawables. Each value is the generated R constant.
 */
public final class TabRes {
    public static final int seasonal_tab_background = R.drawable.seasonal_tab_background;

    private TabRes() {
    }
}
