package app.res;

import com.qualedex.application.R;

/**
 * View and tag ids. Each value is the generated R constant.
 */
public final class Ids {
    public static final int LOADING_TEXT = R.id.loading_text;

    private Ids() {
    }
}
