package app.res;

import com.qualedex.application.R;

/**
 * Style (theme) resources for dialogs and popup windows. Each value is the generated R constant.
 */
public final class StyleRes {
    public static final int DIALOG_ALERT = R.style.dialog_alert;
    public static final int DIALOG_DEFAULT = R.style.dialog_default;
    public static final int DialogTheme = R.style.dialog_theme;
    public static final int DialogThemeFull = R.style.dialog_theme_full;
    public static final int PopupWindowStyle = R.style.popup_window_style;
    public static final int dialog_style = R.style.dialog_style;

    private StyleRes() {
    }
}
