package resource;

import com.qualedex.application.R;

/**
 * String resources. Each value is the generated R constant.
 */
public final class StringIds {
    public static final int footer_hint_loading = R.string.footer_hint_loading;
    public static final int footer_hint_normal = R.string.footer_hint_normal;
    public static final int footer_hint_ready = R.string.footer_hint_ready;
    public static final int header_hint_normal = R.string.header_hint_normal;
    public static final int header_hint_ready = R.string.header_hint_ready;
    public static final int header_hint_refreshing = R.string.header_hint_refreshing;

    private StringIds() {
    }
}
