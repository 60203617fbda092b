package com.qualedex.application

import android.app.Dialog
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.res.AppConfig
import app.net.UrlSigner
import app.util2.AppPreferences
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.splash.GuideActivity
import dialog.AgreementDialog
import com.qualedex.application.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.security.Permission

/**
 * The program's start against the server replacement: splash with the privacy agreement, its advert,
 * then main with the home tab. Run alone (-Dtest=StartTest) it is the start command, and prints the screens it opens.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun startSplash(): SplashActivity {
        AppRun.server()
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** Waits for the splash to hand over, opens the screen it started, and returns it once its home tab shows products from the server. */
    private fun followToMain(splash: SplashActivity): MainActivity {
        AppRun.waitFor("the splash to leave") { splash.isFinishing }
        // A first start of this version also opens the guide over main (job 4).
        val next = AppRun.started().first { it.component?.className == MainActivity::class.java.name }
        println("[start] splash opened ${next.component!!.shortClassName}")
        val main: MainActivity = AppRun.open(next)
        val home = main.supportFragmentManager.findFragmentByTag("f0")!!
        println("[start] main shows its home tab ${home.javaClass.name}")
        val recommended = home.requireView().findViewById<android.view.ViewGroup>(R.id.productRecommendView)!!
            .getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        AppRun.waitFor("the home tab's products") { (recommended.adapter?.itemCount ?: 0) > 0 }
        println("[start] home shows ${recommended.adapter!!.itemCount} recommended products from the server")
        return main
    }

    @Test
    fun firstStartWithAgreementOpensMain() {
        val splash = startSplash()
        val agreement: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(agreement.isShowing)
        // The privacy link opens the agreement page that the server serves; the dialog stays.
        AppRun.tap(agreement.window!!.decorView, "《隐私政策》")
        val privacy = AppRun.started().single().getStringExtra("url")!!
        assertTrue(privacy, privacy.startsWith(AppConfig.apiHost + "agreement/privacy"))
        assertTrue(URL(UrlSigner.signUrlIfAllowed(privacy)).readText().contains("<title>隐私政策</title>"))
        AppRun.tap(agreement.window!!.decorView, "同意")

        // The launch advert shows; its skip text leaves at once.
        val skip = splash.findViewById<TextView>(R.id.cardTitle)!!
        AppRun.waitFor("the launch advert") { skip.isShown }
        AppRun.tap(skip)
        assertTrue(splash.isFinishing)
        followToMain(splash)
        assertTrue(AppPreferences.getBoolean("privacy_agreement"))

        // A second start skips the agreement.
        val again = startSplash()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AgreementDialog })
        followToMain(again)
    }

    @Test
    fun declinedAgreementLeavesTheApp() {
        val splash = startSplash()
        val agreement: Dialog = ShadowDialog.getLatestDialog()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
        })
        try {
            AppRun.tap(agreement.window!!.decorView, "不同意")
            fail("declining kept the app running")
        } catch (expected: SecurityException) {
            assertEquals("exit 0", expected.message)
        } finally {
            System.setSecurityManager(previous)
        }
        assertFalse(AppPreferences.getBoolean("privacy_agreement"))
        assertFalse(splash.isFinishing)
    }

    /** Job 4: a new version shows the guide over main; the last page's button ends it. */
    @Test
    fun newVersionShowsTheGuide() {
        AppPreferences.putBoolean("privacy_agreement", true)
        AppPreferences.putInt("preference_app_version_code", -1)
        val splash = startSplash()
        AppRun.waitFor("the splash to leave") { splash.isFinishing }
        val next = AppRun.started().filter { it.component != null }
        assertEquals(setOf(MainActivity::class.java.name, GuideActivity::class.java.name), next.map { it.component!!.className }.toSet())
        val guide: GuideActivity = AppRun.open(next.single { it.component!!.className == GuideActivity::class.java.name })
        val pager = guide.findViewById<ViewPager2>(R.id.view_pager2)!!
        AppRun.seen(pager)
        assertNull(AppRun.text(pager, "立即体验")?.takeIf { it.isShown })
        pager.currentItem = 2 // the user swipes to the last page
        AppRun.waitFor("the last page") { AppRun.text(pager, "立即体验")?.isShown == true }
        AppRun.tap(pager, "立即体验")
        assertTrue(guide.isFinishing)
    }

    @Test
    fun startWithSavedLoginKeepsTheUser() {
        AppPreferences.putBoolean("privacy_agreement", true)
        AppStart.logIn("demo", "demo123")

        followToMain(startSplash())
        assertTrue(K3Application.getInstance().userManager.hasLoggedInUser())
        assertEquals("5001", K3Application.getInstance().userManager.user.user_id)
    }
}
