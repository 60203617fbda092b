package anim;

import com.qualedex.application.R;

/**
 * Activity transition animations. Each value is the generated R constant.
 */
public final class TransitionRes {
    public static final int enter = R.anim.fade_in;
    public static final int exit = R.anim.fade_out;

    private TransitionRes() {
    }
}
