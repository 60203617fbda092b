package res;

import com.qualedex.application.R;

/**
 * Boolean switches kept as resources. Each value is the generated R constant.
 */
public final class BoolRes {
    public static final int privacyItemVisible = R.bool.privacy_item_visible;

    private BoolRes() {
    }
}
