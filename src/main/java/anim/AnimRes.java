package anim;

import com.qualedex.application.R;

/**
 * Activity transition animations. Each value is the generated R constant.
 */
public final class AnimRes {
    public static final int enter = R.anim.activity_open_enter;
    public static final int exit = R.anim.activity_close_exit;
    public static final int stay = R.anim.activity_stay;

    private AnimRes() {
    }
}
