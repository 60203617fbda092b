package resources;

import com.qualedex.application.R;

/**
 * View and tag ids. Each value is the generated R constant.
 */
public final class Ids {
    public static final int toolbarImage = R.id.toolbar_image;
    public static final int toolbarTitle = R.id.toolbar_title;

    private Ids() {
    }
}
