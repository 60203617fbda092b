package res;

import com.qualedex.application.R;

/**
 * Values match their names' hex, for example 0x7f140009 = 2132017161.
 */
public final class StringIds {
    public static int string_7f140009 = 2132017161;
    public static int string_7f1400e2 = 2132017378;
    public static int string_7f140205 = 2132017669;
    public static int string_7f140263 = 2132017763;
    public static int string_7f14026f = 2132017775;
    public static int string_7f140270 = 2132017776;

    public static final int permission_camera_title = R.string.permission_camera_title;
    public static final int permission_media_title = R.string.permission_media_title;
    public static final int permission_request_message = R.string.permission_request_message;
    public static final int permission_settings_message = R.string.permission_settings_message;
    public static final int permission_tips_message = R.string.permission_tips_message;
    public static final int permission_tips_title = R.string.permission_tips_title;

    public StringIds() {
    }
}
