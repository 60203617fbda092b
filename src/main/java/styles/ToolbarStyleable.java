package styles;

import com.qualedex.application.R;

/**
 * The Toolbar styleable and the indexes of the two text appearances read from it. Each value is the
 * generated R constant.
 */
public final class ToolbarStyleable {
    public static final int[] attrs = R.styleable.Toolbar;
    public static final int titleTextAppearance = R.styleable.Toolbar_titleTextAppearance;
    public static final int subtitleTextAppearance = R.styleable.Toolbar_subtitleTextAppearance;

    private ToolbarStyleable() {
    }
}
