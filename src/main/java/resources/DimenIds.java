package resources;

import com.qualedex.application.R;

/**
 * Dimension resources. Each value is the generated R constant.
 */
public final class DimenIds {
    public static final int clearIcon = R.drawable.ic_clear_input;

    private DimenIds() {
    }
}
