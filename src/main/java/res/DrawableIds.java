package res;

import com.qualedex.application.R;

/**
 * Drawable resources. Each value is the generated R constant.
 */
public final class DrawableIds {
    public static final int DIALOG_BUTTON_BACKGROUND = R.drawable.dialog_button_background;
    public static final int inputBackground = R.drawable.input_background;
    public static final int inputDisabledBackground = R.drawable.input_disabled_background;

    private DrawableIds() {
    }
}
