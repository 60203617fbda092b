package statusbar

import android.app.Activity
import android.content.res.Configuration

/**
 * Status-bar icon colour for the full-screen startup screens: dark icons on the light theme,
 * light icons in night mode.
 */
object StatusBarUtils {

    @JvmStatic
    fun applyStatusBarIconAppearance(activity: Activity) {
        val nightMode = activity.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        ui.topsnackbar.StatusBarUtils.setLightStatusBar(activity, !nightMode)
    }
}
