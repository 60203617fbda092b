package res;

import com.qualedex.application.R;

/**
 * Style resources. Each value is the generated R constant.
 */
public final class StyleIds {
    public static final int DIALOG_THEME = R.style.dialog_theme;

    private StyleIds() {
    }
}
