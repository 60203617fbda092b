package app.res;

import com.qualedex.application.R;

/**
 * Drawable resources. Each value is the generated R constant.
 */
public final class DrawableIds {
    public static final int capsule_thumb = R.drawable.capsule_thumb;
    public static final int capsule_track = R.drawable.capsule_track;
    public static final int indicator_dot = R.drawable.indicator_dot;

    private DrawableIds() {
    }
}
