package resource;

import com.qualedex.application.R;

/**
 * View and tag ids. Each value is the generated R constant.
 */
public final class Ids {
    public static final int footer_content = R.id.footer_content;
    public static final int footer_hint = R.id.footer_hint;
    public static final int footer_progress = R.id.footer_progress;
    public static final int header_arrow = R.id.header_arrow;
    public static final int header_hint = R.id.header_hint;
    public static final int header_progress = R.id.header_progress;

    private Ids() {
    }
}
