package theme;

import com.qualedex.application.R;

/**
 * Colour resources. Each value is the generated R constant.
 */
public final class ColorIds {
    public static final int navigation_bar = R.color.navigation_bar;

    private ColorIds() {
    }
}
