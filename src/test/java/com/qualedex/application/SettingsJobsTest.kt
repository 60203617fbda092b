package com.qualedex.application

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.http.repository.CommonRepository
import app.http.repository.MerchantProfileRepository
import app.update.UpdateDialogFragment
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTTransmitMessage
import com.qualedex.application.service.GtPushIntentService
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.message.MessageListActivity
import com.qualedex.application.ui.message.MessageManageActivity
import com.qualedex.application.ui.setting.FeedbackActivity
import com.qualedex.application.ui.setting.LoginDeviceManageActivity
import com.qualedex.application.ui.setting.PermissionSettingsActivity
import com.qualedex.application.ui.setting.PhoneInfoActivity
import com.qualedex.application.ui.setting.PlatformSDKActivity
import com.qualedex.application.ui.setting.SettingActivity
import com.qualedex.application.ui.webview.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 8 and 66–75: messages and push, the settings screen and what it opens, feedback and the update check. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Main tab 4 (logged in as demo, a seller) → the settings button of the seller centre. */
    private fun settings(): SettingActivity {
        AppStart.logIn("demo", "demo123")
        val page = centre(AppStart.main())
        AppRun.started()
        AppRun.tap(page.requireView().findViewById<View>(R.id.imageThree)!!)
        return AppRun.open(AppRun.started().single())
    }

    /** The personal centre that main tab 4 (我的) shows for the logged-in user. */
    private fun centre(main: MainActivity): Fragment {
        AppRun.tap(main.window.decorView, "我的")
        AppRun.waitFor("the personal tab") { main.supportFragmentManager.findFragmentByTag("f4")?.view != null }
        val personal = main.supportFragmentManager.findFragmentByTag("f4")!!
        var page: Fragment? = null
        AppRun.waitFor("the seller centre") {
            page = personal.childFragmentManager.findFragmentById(R.id.fragmentContainer)
            page?.view != null
        }
        return page!!
    }

    /** Taps the row of a screen that shows this word and returns the intents it started. */
    private fun Activity.tapRow(word: String): List<Intent> {
        AppRun.started()
        AppRun.tap(window.decorView, word)
        return AppRun.started()
    }

    private fun Dialog.tap(text: String) = AppRun.tap(window!!.decorView, text)

    private fun list(activity: Activity): RecyclerView =
        AppRun.views(activity.window.decorView).filterIsInstance<RecyclerView>().first()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun pushedAndEmergencyMessagesAreListedAndMarkedRead() {
        AppStart.logIn("qinghe", "qinghe123")
        val main = AppStart.main()

        // Getui hands a pass-through payload to the app's intent service: it is stored and notified.
        val service = Robolectric.buildService(GtPushIntentService::class.java).create().get()
        val payload = """{"type":1,"title":"系统通知","msg":"您的店铺已开通","url":"https://example.com/notice"}"""
        // The SDK calls back on its own worker thread.
        kotlin.concurrent.thread { service.onReceiveMessageData(service, GTTransmitMessage(payload.toByteArray())) }.join()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        AppRun.waitFor("the push notification") { notifications.allNotifications.isNotEmpty() }
        val tap = shadowOf(notifications.allNotifications.last().contentIntent).savedIntent
        assertEquals(WebViewActivity::class.java.name, tap.component!!.className)
        assertEquals("https://example.com/notice", tap.getStringExtra("url"))

        // The legacy message provider answers on its authority.
        app.contentResolver.query(Uri.parse("content://cn.k3.xinkuan5.provider.message/message"), null, null, null, null)!!
            .use { assertEquals(0, it.count) }

        // Message centre (the supplier centre's message button): the system box shows the pushed message unread,
        // the emergency box the server's notices.
        val page = centre(main)
        AppRun.started()
        AppRun.tap(page.requireView().findViewById<View>(R.id.imageView3)!!)
        val centre: MessageManageActivity = AppRun.open(AppRun.started().single())
        AppRun.waitFor("the unread count") { text(centre, R.id.main_middle_title) == "1" }
        assertEquals("您的店铺已开通", text(centre, R.id.main_middle_desc))

        // Mark all read.
        AppRun.tap(centre.findViewById<View>(R.id.main_header_image)!!)
        ShadowDialog.getLatestDialog().tap("确定")
        AppRun.waitFor("the unread count to go") { !centre.findViewById<View>(R.id.main_middle_title)!!.isShown }

        centre.tapRow("系统消息").single().let { intent ->
            val box: MessageListActivity = AppRun.open(intent)
            AppRun.waitFor("the system messages") { list(box).adapter!!.itemCount == 1 && list(box).childCount == 1 }
            AppRun.seen(list(box).getChildAt(0))
        }
        centre.tapRow("紧急通知").single().let { intent ->
            val box: MessageListActivity = AppRun.open(intent)
            AppRun.waitFor("the emergency notices") { list(box).adapter!!.itemCount > 0 }
        }
    }

    /** Job 8: an urgent push (type 2, level 6) while the main screen is in front leaves a notification with nothing to open; it can still be swiped away. */
    @Test
    fun urgentPushOnTheMainScreenCanBeSwipedAway() {
        AppStart.logIn("qinghe", "qinghe123")
        AppStart.main()
        val service = Robolectric.buildService(GtPushIntentService::class.java).create().get()
        val payload = """{"type":2,"level":6,"title":"系统通知","msg":"您的店铺已开通"}"""
        kotlin.concurrent.thread { service.onReceiveMessageData(service, GTTransmitMessage(payload.toByteArray())) }.join()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        AppRun.waitFor("the push notification") { notifications.allNotifications.isNotEmpty() }
        assertEquals(0, notifications.allNotifications.last().flags and android.app.Notification.FLAG_ONGOING_EVENT)
    }

    @Test
    fun pushSwitchIsSavedOnTheServer() {
        val settings = settings()
        val switch = settings.findViewById<SwitchCompat>(R.id.settingsSwitch)!!
        assertTrue(switch.isChecked)

        AppRun.seen(switch)
        switch.isPressed = true
        switch.performClick()
        ShadowDialog.getLatestDialog().tap("确定")
        AppRun.waitFor("push to be off") { switch.isEnabled && !switch.isChecked }
        assertFalse(PushManager.getInstance().isPushTurnedOn(app))
        assertEquals(0, runBlocking { MerchantProfileRepository.value.requestUserInfo() }.is_message_push)

        AppRun.seen(switch)
        switch.isPressed = true
        switch.performClick()
        AppRun.waitFor("push to be on") { switch.isEnabled && switch.isChecked }
        assertTrue(PushManager.getInstance().isPushTurnedOn(app))
        assertEquals(1, runBlocking { MerchantProfileRepository.value.requestUserInfo() }.is_message_push)
    }

    @Test
    fun clearingTheCacheEmptiesIt() {
        val settings = settings()
        val cached = File(settings.cacheDir, "image_cache/a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        settings.tapRow("清除缓存")
        AppRun.waitFor("the cache to be cleared") { ShadowToast.getTextOfLatestToast() == "缓存已清除" }
        assertFalse(cached.exists())
        assertEquals("0KB", text(settings, R.id.settingsText16))
    }

    @Test
    fun permissionsSdkListRatingAndPages() {
        val settings = settings()

        val permissions: PermissionSettingsActivity = AppRun.open(settings.tapRow("权限设置").single())
        val system = permissions.tapRow("相机权限设置").single()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.action)
        assertEquals("package:" + app.packageName, system.dataString)

        val sdks: PlatformSDKActivity = AppRun.open(settings.tapRow("第三方SDK目录").single())
        AppRun.seen(AppRun.text(sdks.window.decorView, "第三方SDK目录")!!)
        AppRun.seen(AppRun.views(sdks.window.decorView).first { it is TextView && it.text.contains("个推") })

        assertEquals("market://details?id=" + app.packageName, settings.tapRow("给我们评分").single().dataString)
        for ((row, url) in listOf("关于我们" to "User/AboutUs", "隐私政策" to "", "ICP备案查询" to "beian.miit.gov.cn")) {
            val page = settings.tapRow(row).single()
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertTrue(page.getStringExtra("url")!!.contains(url))
        }
    }

    @Test
    fun phoneInfoSharesACrashLog() {
        val settings = settings()
        val dir = File(settings.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "crash").apply { mkdirs() }
        File(dir, "crash_2026-12-14_10-00-00_000.log").writeText("java.lang.IllegalStateException")
        shadowOf(settings.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })

        val phone: PhoneInfoActivity = AppRun.open(settings.tapRow("关于手机").single())
        assertTrue(text(phone, R.id.subtitleText).startsWith("手机型号："))

        // Holding the model for five seconds shows the crash logs.
        AppRun.seen(phone.findViewById<View>(R.id.subtitleText)!!).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        AppRun.waitFor("the crash logs") { list(phone).adapter!!.itemCount == 1 && list(phone).childCount == 1 }
        AppRun.tap(list(phone).getChildAt(0).findViewById<CheckBox>(R.id.crashLogCheckBox)!!)
        AppRun.started()
        AppRun.tap(phone.window.decorView, "分享到微信")
        AppRun.waitFor("the share") { shadowOf(app).peekNextStartedActivity() != null }
        val share = AppRun.started().single()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.tencent.mm", share.`package`)
        assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("crash_2026-12-14_10-00-00_000.log"))
    }

    @Test
    fun loggedInDevices() {
        val settings = settings()
        val page = settings.tapRow("登录设备管理").single()
        assertTrue(page.getStringExtra("url")!!.contains("equipment_management"))
        // The page loads its address signed once: one set of the signed parameters, one sign.
        val web: WebViewActivity = AppRun.open(page)
        val loaded = shadowOf(AppRun.views(web.window.decorView).filterIsInstance<WebView>().first()).lastLoadedUrl
        assertEquals(1, Regex("[?&]sign=").findAll(loaded).count())

        // The native device list, started as the host would.
        val devices: LoginDeviceManageActivity = AppRun.open(Intent(settings, LoginDeviceManageActivity::class.java))
        AppRun.waitFor("the devices") { list(devices).adapter!!.itemCount > 0 && list(devices).childCount > 0 }
        AppRun.seen(list(devices).getChildAt(0))
    }

    @Test
    fun feedbackIsRefusedWhenEmptyAndKeptByTheServer() {
        AppStart.logIn("demo", "demo123")
        AppStart.main()
        // No button in the program starts it: started as the host would.
        val feedback: FeedbackActivity = AppRun.open(Intent(app, FeedbackActivity::class.java))
        AppRun.tap(feedback.window.decorView, "提交")
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast())

        AppRun.type(feedback.findViewById<EditText>(R.id.firstEdit)!!, "希望增加按价格筛选")
        AppRun.type(feedback.findViewById<EditText>(R.id.secondEdit)!!, "13800000001")
        AppRun.tap(feedback.window.decorView, "提交")
        AppRun.waitFor("the feedback to be sent") { feedback.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // The server answers it with a notice to the user.
        val notices = runBlocking { CommonRepository.instance.requestEmergencyNotice(1) }.list.orEmpty()
        assertTrue(notices.any { it.title == "反馈已收到" })
    }

    @Test
    fun updateCheckOffersANewerVersionOnly() {
        val settings = settings()
        // The installed app is the server's current release, 1.0.0 (1).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 1
        settings.tapRow("检查更新")
        AppRun.waitFor("the check") { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

        AppRun.server().releaseVersion("1.1.0", 2, "按价格筛选")
        try {
            settings.tapRow("检查更新")
            AppRun.waitFor("the update dialog") { settings.supportFragmentManager.findFragmentByTag("update")?.view != null }
            val dialog = settings.supportFragmentManager.findFragmentByTag("update") as UpdateDialogFragment
            AppRun.seen(AppRun.text(dialog.requireView(), "已有新版本：1.1.0")!!)
            assertFalse(dialog.isForceUpdate())
            // 取消 closes it.
            AppRun.tap(dialog.requireView(), "取消")
            AppRun.waitFor("the update dialog to close") { settings.supportFragmentManager.findFragmentByTag("update") == null }
        } finally {
            AppRun.server().releaseVersion("1.0.0", 1, "首个版本")
        }
    }
}
