package app.util2

import android.os.Build

/** Checks of the Android version the app runs on. */
object VersionUtils {

    @JvmStatic
    fun isAndroidQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isBelowAndroidQ(): Boolean = !isAndroidQOrLater()

    @JvmStatic
    fun isOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
