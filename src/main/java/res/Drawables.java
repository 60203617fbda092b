package res;

import com.qualedex.application.R;

/**
 * Drawable resources. Each value is the generated R constant.
 */
public final class Drawables {
    public static final int ICON_BACK = R.drawable.ic_back;

    private Drawables() {
    }
}
