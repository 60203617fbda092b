/*
 * Wraps NotificationChannel construction, so callers get a new channel from an id, a display name
 * and an importance.
 */
package app.filter;

import android.app.NotificationChannel;

public final class ChannelFactory {
    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
