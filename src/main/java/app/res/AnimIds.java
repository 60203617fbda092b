package app.res;

import com.qualedex.application.R;

/**
 * Animation resources. Each value is the generated R constant.
 */
public final class AnimIds {
    public static final int text_switch_in = R.anim.text_switch_in;
    public static final int text_switch_out = R.anim.text_switch_out;

    private AnimIds() {
    }
}
