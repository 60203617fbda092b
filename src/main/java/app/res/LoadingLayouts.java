package app.res;

import com.qualedex.application.R;

/**
 * Layouts of the loading popup. Each value is the generated R constant.
 */
public final class LoadingLayouts {
    public static final int LOADING_POPUP = R.layout.layout_loading_popup;

    private LoadingLayouts() {
    }
}
