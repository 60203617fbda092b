package theme;

import com.qualedex.application.R;

/**
 * Animation resources. Each value is the generated R constant.
 */
public final class AnimIds {
    public static final int activity_close_exit = R.anim.activity_close_exit;
    public static final int activity_open_enter = R.anim.activity_open_enter;
    public static final int activity_stay = R.anim.activity_stay;

    private AnimIds() {
    }
}
