package res;

import com.qualedex.application.R;

/**
 * Layout resources. Each value is the generated R constant.
 */
public final class Layouts {
    public static final int MERCHANT_SEARCH = R.layout.activity_merchant_search;

    private Layouts() {
    }
}
