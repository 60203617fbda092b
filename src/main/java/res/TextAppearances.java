package res;

import com.qualedex.application.R;

/**
 * Text appearance styles. Each value is the generated R constant.
 */
public final class TextAppearances {
    public static final int navLabelActive = R.style.K3UI_BottomNavCheckedText;
    public static final int navLabelInactive = R.style.K3UI_BottomNavNormalText;

    private TextAppearances() {
    }
}
