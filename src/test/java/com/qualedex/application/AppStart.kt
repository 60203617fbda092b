package com.qualedex.application

import app.http.repository.AuthRepository
import app.util2.AppPreferences
import app.util2.DeviceUtils
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The program's start for the job tests: the launcher's splash (agreement accepted earlier) through to main. */
object AppStart {

    /** Logs in through the app's own repository as a saved login would be, before [main] starts the program. */
    @JvmStatic
    fun logIn(username: String, password: String) {
        AppRun.server()
        val user = runBlocking { AuthRepository.value.requestLogin(username, password) }
        K3Application.getInstance().userManager.setUser(user)
    }

    /** Starts from the launcher's splash and returns the main screen that it opens, once the splash has gone. */
    @JvmStatic
    fun main(): MainActivity {
        AppRun.server()
        AppPreferences.putBoolean("privacy_agreement", true)
        // A returning user: this version's first-run guide has been seen.
        AppPreferences.putInt("preference_app_version_code", DeviceUtils.getVersionCode(RuntimeEnvironment.getApplication()))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppRun.waitFor("the splash to leave") { splash.isFinishing }
        val main: MainActivity = AppRun.open(AppRun.started().first { it.component != null })
        // AppRun.waitFor lays out the window when the host leaves its requested layout pending.
        AppRun.waitFor("the main screen's five pages") {
            (0..4).all { main.supportFragmentManager.findFragmentByTag("f$it")?.view != null }
        }
        return main
    }

    /** Forgets the login that an earlier test left in the app's process-wide user manager. */
    @JvmStatic
    fun logOut() {
        K3Application.getInstance().userManager.logout()
    }
}
