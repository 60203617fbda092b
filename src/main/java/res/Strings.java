package res;

import com.qualedex.application.R;

/**
 * String resources. Each value is the generated R constant.
 */
public final class Strings {
    public static final int CALL_MOBILE = R.string.call_mobile;
    public static final int CALL_PHONE = R.string.call_phone;
    public static final int EMPTY_MESSAGE = R.string.empty_message;
    public static final int LOADING = R.string.loading;

    private Strings() {
    }
}
