package utils;

import app.util2.ScreenUtils;

/**
 * The name the older Java screens use for app.util2.ScreenUtils; every helper is inherited.
 */
public final class ThreadUtils extends ScreenUtils {

    private ThreadUtils() {
    }
}
