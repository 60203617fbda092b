package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Notification helpers for the app's own entries in the notification shade.
 */
object NotificationUtils {

    /** Removes every notification this app has posted. */
    @JvmStatic
    fun clear(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
