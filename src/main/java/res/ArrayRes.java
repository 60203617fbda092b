package res;

import com.qualedex.application.R;

/**
 * Array resources. Each value is the generated R constant.
 */
public final class ArrayRes {
    public static final int nightModeOptions = R.array.night_mode_options;

    private ArrayRes() {
    }
}
