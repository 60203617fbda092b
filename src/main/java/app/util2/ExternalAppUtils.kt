package app.util2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opening another installed app by its package name. */
object ExternalAppUtils {

    /** Starts the app's launcher screen; false when the app is not installed or has none. */
    @JvmStatic
    fun tryOpenApp(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** When the app cannot be started: its page in the app store, or a toast when there is no store. */
    @JvmStatic
    fun openAppFallback(context: Context, packageName: String?) {
        if (packageName.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ScreenUtils.showToast("未安装该应用")
        }
    }
}
