/*
 * Registers high-importance notification channels on Android O and later. Each channel uses the
 * default notification sound, lights, a launcher badge and a fixed vibration pattern. On earlier
 * versions every call does nothing. createDefaultChannel is a shortcut that uses the id "default".
 */
package app.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import app.filter.ChannelFactory;
import app.util2.VersionUtils;

public class NotificationHelper {
    public static void createDefaultChannel(Context context) {
        createNotificationChannel(context, "default", "应用消息通知");
    }

    public static void createNotificationChannel(Context context, String id, String name) {
        // Channels exist only from Android O, so older versions return before touching
        // NotificationManager.
        if (!VersionUtils.isOreoOrLater()) return;

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationChannel channel = ChannelFactory.createChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

        channel.setDescription("新消息通知");
        channel.enableLights(true);
        channel.shouldShowLights();
        channel.setShowBadge(true);
        channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.enableVibration(true);//设置震动
        // The first value is the delay before vibrating, and the rest alternate between on and off
        // durations, all in milliseconds.
        channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
        notificationManager.createNotificationChannel(channel);
    }
}
