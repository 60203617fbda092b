package tracker;

import log.Logger;

/**
 * Click hook for the list screens: records which listener handled a click.
 */
public final class ClickTracker {

    private static final String TAG = "ClickTracker";

    private ClickTracker() {
    }

    public static void trackClick(Object source) {
        if (source != null) {
            Logger.debug(TAG, "click: " + source.getClass().getName());
        }
    }
}
