package res;

import com.qualedex.application.R;

/**
 * Icon drawables. Each value is the generated R constant.
 */
public final class IconRes {
    public static final int checkbox_selector = R.drawable.checkbox_selector;

    private IconRes() {
    }
}
