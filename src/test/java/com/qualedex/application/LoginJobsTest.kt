package com.qualedex.application

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.databinding.AbstractLoginFormBinding
import app.databinding.AbstractRelativePanelBinding
import app.databinding.EditFormBindingBase
import app.databinding.FilterFormBinding
import app.databinding.FormBaseBinding
import app.databinding.TabsBindingBase
import app.http.repository.AuthRepository
import app.login.LoginFragment
import app.merchant.AppNavigator
import app.personal.SellerCenterFragment
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.login.LoginPlatformAccountTypeActivity
import com.qualedex.application.ui.login.LoginPlatformAuthActivity
import com.qualedex.application.ui.login.RegisterActivity
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 9-13: log in by SMS code or password, with WeChat / QQ (bind or create), register as supplier or seller. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    private val users get() = K3Application.getInstance().userManager

    private fun <T : ViewDataBinding> bindingOf(activity: Activity): T =
        DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!

    /** Waits until the app starts an activity of [type], then opens it as the system would. */
    private fun <T : Activity> opened(type: Class<T>): T {
        var intent: Intent? = null
        AppRun.waitFor("${type.simpleName} to start") {
            intent = intent ?: AppRun.started().lastOrNull { it.component?.className == type.name }
            intent != null
        }
        return AppRun.open(intent!!)
    }

    /** Submits a wrong SMS code, which the server refuses (nobody is logged in), then the right one. */
    private fun wrongCodeThenRight(code: String, input: TextView, submit: View) {
        AppRun.type(input, if (code == "000000") "111111" else "000000")
        AppRun.tap(submit)
        toastShows("验证码错误")
        assertFalse(users.hasLoggedInUser())
        AppRun.type(input, code)
        AppRun.tap(submit)
    }

    /** Ticks the agreement box as the user does, unless an earlier screen left it ticked. */
    private fun tick(box: android.widget.CheckBox) {
        if (!box.isChecked) AppRun.tap(box)
        assertTrue(box.isChecked)
    }

    /** The text of a view that the user can see. */
    private fun shown(view: View): String = (AppRun.seen(view) as TextView).text.toString()

    private fun toastShows(text: String) = AppRun.waitFor("the toast '$text'") { ShadowToast.getTextOfLatestToast() == text }

    /** The logged-out Me tab (main tab 4) and the login form it hosts. */
    private fun meTab(main: MainActivity): Fragment {
        AppRun.tap(main.findViewById<View>(R.id.navPersonal)!!)
        AppRun.waitFor("the Me tab") { main.supportFragmentManager.findFragmentByTag("f4")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("f4")!!
    }

    /** The login form of LoginActivity, opened as the app opens it (AppNavigator.openLogin). */
    private fun loginActivityForm(main: MainActivity): AbstractLoginFormBinding {
        AppRun.started()
        AppNavigator.openLogin(main)
        val login = opened(LoginActivity::class.java)
        val form = login.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginFragment
        return form.getBinding()!!.also { tick(it.agreementBox) }
    }

    /** Sends an SMS code to [mobile] with [button] and returns the code the server texted. */
    private fun smsCode(mobile: String, button: View): String {
        AppRun.tap(button)
        AppRun.waitFor("the SMS code to $mobile") { AppRun.server().smsCode(mobile) != null }
        return AppRun.server().smsCode(mobile)
    }

    @Test
    fun job9_logInByPhoneAndSmsCode() {
        AppStart.logOut()
        val main = AppStart.main()
        val me = meTab(main)
        val form = (me.childFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginFragment).getBinding()!!
        AppRun.type(form.clearCodeInput, "13800000001")
        val code = smsCode("13800000001", form.actionButton)
        toastShows("验证码已发送")
        tick(form.agreementBox)

        wrongCodeThenRight(code, form.usernameInput, form.registerButton)
        AppRun.waitFor("the login") { users.hasLoggedInUser() }
        assertEquals("5001", users.user.user_id)
        AppRun.waitFor("the seller centre on the Me tab") {
            me.childFragmentManager.findFragmentById(R.id.fragmentContainer) is SellerCenterFragment
        }
    }

    @Test
    fun job10_logInByAccountAndPassword() {
        AppStart.logOut()
        val form = loginActivityForm(AppStart.main())
        AppRun.tap(form.root, "密码登录")
        AppRun.type(form.clearUsernameInput, "demo")
        AppRun.tap(form.root, "登录")
        toastShows("请输入密码")

        AppRun.type(form.codeInput, "wrong-password")
        AppRun.tap(form.registerButton)
        toastShows("账号或密码错误")
        assertFalse(users.hasLoggedInUser())

        AppRun.type(form.codeInput, "demo123")
        AppRun.tap(form.registerButton)
        AppRun.waitFor("the login") { users.hasLoggedInUser() }
        assertEquals("demo", users.user.username)
    }

    /** From the login form's WeChat / QQ button through the account-type choice to the quick-login tabs. */
    private fun platformLogin(main: MainActivity, button: String): TabsBindingBase {
        AppRun.tap(loginActivityForm(main).root, button)
        val accountType = opened(LoginPlatformAccountTypeActivity::class.java)
        AppRun.tap(bindingOf<AbstractRelativePanelBinding>(accountType).leftPanel)
        val auth = opened(LoginPlatformAuthActivity::class.java)
        return bindingOf(auth)
    }

    private fun <T : ViewDataBinding> tab(tabs: TabsBindingBase, activity: Activity, index: Int): T {
        AppRun.tap(tabs.tabs.getTabAt(index)!!.view)
        val fragments = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
        AppRun.waitForPage("tab $index", tabs.viewPager, index) { fragments.findFragmentByTag("f$index")?.view?.isShown == true }
        return DataBindingUtil.getBinding(fragments.findFragmentByTag("f$index")!!.requireView())!!
    }

    @Test
    fun job11_logInWithWeChatOrQqThenBindOrCreate() {
        // WeChat, not yet bound: bind it to the existing account demo.
        AppStart.logOut()
        ShareSDK.setPlatformUser(Wechat.NAME, PlatformDb("wx-open-11", "微信昵称", "", "m"))
        val main = AppStart.main()
        val tabs = platformLogin(main, "微信登录")
        val auth = tabs.root.context as LoginPlatformAuthActivity
        val bind: EditFormBindingBase = tab(tabs, auth, 1)
        assertEquals("微信昵称", shown(bind.helperText))
        assertEquals(auth.getString(R.string.login_platform_bind_weixin), bind.errorText.text.toString())
        AppRun.type(bind.clearInput, "demo")
        AppRun.type(bind.inputEdit, "demo123")
        AppRun.tap(bind.submitButton)
        AppRun.waitFor("the bound login") { users.hasLoggedInUser() && auth.isFinishing }
        assertEquals("5001", users.user.user_id)
        assertEquals("5001", runBlocking { AuthRepository.value.requestIsBind("wx-open-11", "", "weixin") }.user_id)

        // QQ, not yet bound: create a new account for it.
        AppStart.logOut()
        ShareSDK.setPlatformUser(QQ.NAME, PlatformDb("qq-open-11", "QQ昵称", "", "f"))
        val qqTabs = platformLogin(main, "QQ登录")
        val qqAuth = qqTabs.root.context as LoginPlatformAuthActivity
        val create: FormBaseBinding = tab(qqTabs, qqAuth, 0)
        AppRun.type(create.phoneInput, "13900001111")
        AppRun.type(create.emailInput, smsCode("13900001111", create.confirmButton))
        AppRun.type(create.codeInput, "qqpass11")
        AppRun.type(create.remarkInput, "qqpass11")
        tick(create.agreeCheck)
        AppRun.tap(create.cancelButton)
        AppRun.waitFor("the new account") { users.hasLoggedInUser() && qqAuth.isFinishing }
        assertEquals("13900001111", users.user.mobile)
        assertEquals(users.user.user_id, runBlocking { AuthRepository.value.requestIsBind("qq-open-11", "", "qq") }.user_id)
        ShareSDK.setPlatformUser(Wechat.NAME, null)
        ShareSDK.setPlatformUser(QQ.NAME, null)
    }

    /** The login form's register button, then the role the user picks in the app's options dialog. */
    private fun register(option: String): Pair<RegisterActivity, FilterFormBinding> {
        AppStart.logOut()
        val form = loginActivityForm(AppStart.main())
        AppRun.tap(form.root, "注册")
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, option)
        if (option == "供应商入驻") {
            // The supplier role asks once more before registering (content_dialog).
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton)!!)
        }
        val activity = opened(RegisterActivity::class.java)
        // The agreement shown on opening: tick it and go on.
        val agreement = ShadowDialog.getLatestDialog().window!!.decorView
        tick(agreement.findViewById(R.id.agree_check_box)!!)
        AppRun.tap(agreement, "同意并继续")
        assertFalse(activity.isFinishing)
        return activity to bindingOf(activity)
    }

    @Test
    fun job12_registerAsSupplier() {
        val (activity, form) = register("供应商入驻")
        assertEquals("供货商家注册", shown(activity.findViewById(R.id.toolbar_title)!!))
        AppRun.type(form.emailEdit, "13900001212")
        AppRun.type(form.nameEdit, smsCode("13900001212", form.confirmButton))
        AppRun.type(form.codeEdit, "supply12")
        AppRun.type(form.passwordEdit, "supply12")
        AppRun.type(form.cityEdit, "青禾新店")
        AppRun.waitFor("the brand check") { form.phoneEdit.text.toString().isNotEmpty() }
        AppRun.type(form.zipEdit, "杭州市四季青")
        AppRun.type(form.addressEdit, "12345")
        tick(form.agreeCheckBox)
        AppRun.tap(form.cancelButton)

        val auth = opened(MerchantIdentityAuthActivity::class.java)
        assertTrue(users.hasLoggedInUser())
        assertEquals(1, users.user.type)
        assertEquals("13900001212", users.user.mobile)

        // 以后再说 goes home; 我的 asks for the documents (after the start's notice) and keeps 去认证 to the upload screen.
        AppRun.tap(auth.window.decorView, "以后再说")
        val me = meTab(opened(MainActivity::class.java)).requireView()
        fun dialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView
        AppRun.waitFor("the documents asked for") {
            val asks = dialog()?.let { AppRun.text(it, "请上传认证资料") != null }
            if (asks == false) AppRun.tap(dialog()!!, "确定")
            asks == true
        }
        AppRun.tap(dialog()!!, "确定")
        AppRun.tap(me, "去认证")
        opened(MerchantIdentityAuthActivity::class.java)
    }

    @Test
    fun job13_registerAsOnlineSeller() {
        val (activity, form) = register("商家入驻")
        assertEquals("网销卖家注册", shown(activity.findViewById(R.id.toolbar_title)!!))
        AppRun.type(form.emailEdit, "13900001313")
        val code = smsCode("13900001313", form.confirmButton)
        toastShows("验证码已发送，请注意查收")
        AppRun.type(form.codeEdit, "seller13")
        AppRun.type(form.passwordEdit, "seller13")
        AppRun.type(form.addressEdit, "13131313")
        tick(form.agreeCheckBox)

        wrongCodeThenRight(code, form.nameEdit, form.cancelButton)
        opened(MainActivity::class.java)
        assertEquals(0, users.user.type)
        assertEquals("13900001313", users.user.mobile)
    }
}
