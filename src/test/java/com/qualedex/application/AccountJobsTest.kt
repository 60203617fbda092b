package com.qualedex.application

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.http.repository.AuthRepository
import app.login.LoginFragment
import app.net.ClientUtils
import app.personal.SellerCenterFragment
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.setting.AccountCloseApplyActivity
import com.qualedex.application.ui.setting.AccountCloseReasonActivity
import com.qualedex.application.ui.setting.AccountCloseVerifyActivity
import com.qualedex.application.ui.setting.SettingActivity
import com.qualedex.application.ui.user.BindMobile1Activity
import com.qualedex.application.ui.user.BindMobile2Activity
import com.qualedex.application.ui.user.BindMobile3Activity
import com.qualedex.application.ui.user.PasswordForgetAccountActivity
import com.qualedex.application.ui.user.PasswordForgetModifyActivity
import com.qualedex.application.ui.user.PasswordForgetVerifyActivity
import com.qualedex.application.ui.user.PasswordModifyActivity
import com.qualedex.application.ui.user.PasswordModifyVerifyActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.charset.StandardCharsets

/**
 * Jobs 14-18: recover a forgotten password, change the password, change the phone, log out
 * and close the account, each from the program's start (personal tab -> settings, or the login form).
 * Tests that change an account use one of their own, added to the server as a sign-up would.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val seen = ArrayList<Intent>()

    /** Waits until the app starts the screen of this type, then opens it as the system would. */
    private fun <T : Activity> opened(type: Class<T>): T {
        var intent: Intent? = null
        AppRun.waitFor(type.simpleName) {
            seen += AppRun.started()
            intent = seen.lastOrNull { it.component?.className == type.name }
            intent != null
        }
        seen.clear()
        return AppRun.open(intent!!)
    }

    private fun Activity.type(id: Int, text: String) = AppRun.type(findViewById(id)!!, text)

    private fun Activity.click(id: Int) = AppRun.tap(findViewById<View>(id)!!)

    private fun texts(view: View): List<String> = AppRun.views(view).mapNotNull { (it as? TextView)?.text?.toString() }

    /** Asks for an SMS code on a verify screen, enters the code that the server sent and submits it. */
    private fun Activity.verifyBySms(send: Int, input: Int, submit: Int, mobile: String) {
        click(send)
        type(input, smsCode(mobile))
        click(submit)
    }

    private fun smsCode(mobile: String): String {
        var code: String? = null
        AppRun.waitFor("the SMS code to $mobile") { code = AppRun.server().smsCode(mobile); code != null }
        return code!!
    }

    private fun loginFails(username: String, password: String): Boolean =
        runCatching { runBlocking { AuthRepository.value.requestLogin(username, password) } }.isFailure

    /** The password form closes with 密码修改成功; the server then takes the new password and refuses the old one. */
    private fun passwordChanged(form: Activity, username: String, old: String, new: String, mobile: String) {
        AppRun.waitFor("the password change") { form.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(mobile, runBlocking { AuthRepository.value.requestLogin(username, new) }.mobile)
        assertTrue(loginFails(username, old))
    }

    /** Main tab 4 (personal centre) and the child it shows: the login form, or the seller's / user's centre. */
    private fun personal(main: MainActivity): Fragment {
        AppRun.tap(main.findViewById<View>(R.id.navPersonal)!!)
        val tab = main.supportFragmentManager.findFragmentByTag("f4")!!
        AppRun.waitFor("the personal tab") { tab.childFragmentManager.findFragmentById(R.id.fragmentContainer)?.view != null }
        return tab.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    }

    /** The settings button of the personal centre. */
    private fun settings(main: MainActivity): SettingActivity {
        val center = personal(main)
        AppRun.tap(center.requireView().findViewById<View>(if (center is SellerCenterFragment) R.id.imageThree else R.id.imageView4)!!)
        return opened(SettingActivity::class.java)
    }

    /** Opens the settings row [id]. */
    private fun settingsRow(id: Int) = settings(AppStart.main()).click(id)

    @Test
    fun forgottenPasswordIsResetBySmsFromTheLoginForm() {
        AppRun.server().addUser("forget14", "oldpass14", "13700000014")
        AppStart.logOut()
        val login = personal(AppStart.main()) as LoginFragment
        AppRun.tap(login.requireView(), "忘记密码")

        val account = opened(PasswordForgetAccountActivity::class.java)
        account.click(R.id.submit_button)
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        // The picture code that the screen shows for this device.
        val ieid = ClientUtils.bytesToHex(ClientUtils.md5(K3Application.getInstance().userManager.udid!!.toByteArray(StandardCharsets.UTF_8)))!!
        var picture: String? = null
        AppRun.waitFor("the picture code") { picture = AppRun.server().captchaCode(ieid); picture != null }
        account.type(R.id.form_search_field, "forget14")
        account.type(R.id.form_input_field, picture!!)
        account.click(R.id.submit_button)

        val verify = opened(PasswordForgetVerifyActivity::class.java)
        assertEquals("13700000014", (AppRun.seen(verify.findViewById(R.id.mobileInput)!!) as TextView).text.toString())
        verify.click(R.id.sendCodeButton)
        val code = smsCode("13700000014")
        verify.type(R.id.codeInput, "000000".takeIf { it != code } ?: "111111")
        verify.click(R.id.submitButton)
        AppRun.waitFor("the wrong code refused") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        verify.type(R.id.codeInput, code)
        verify.click(R.id.submitButton)

        val modify = opened(PasswordForgetModifyActivity::class.java)
        modify.type(R.id.secondInput, "newpass14")
        modify.type(R.id.firstInput, "newpass15")
        modify.click(R.id.confirmButton)
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        modify.type(R.id.firstInput, "newpass14")
        modify.click(R.id.confirmButton)
        passwordChanged(modify, "forget14", "oldpass14", "newpass14", "13700000014")
    }

    @Test
    fun passwordIsChangedFromSettingsWithTheOldOneOrBySms() {
        AppRun.server().addUser("change15", "oldpass15", "13700000015")
        AppStart.logIn("change15", "oldpass15")
        settingsRow(R.id.layoutPassword)

        val verify = opened(PasswordModifyVerifyActivity::class.java)
        assertEquals("13700000015", (AppRun.seen(verify.findViewById(R.id.clear_input)!!) as TextView).text.toString())
        verify.click(R.id.primary_button)

        val modify = opened(PasswordModifyActivity::class.java)
        modify.type(R.id.input2, "wrongold")
        modify.type(R.id.input3, "newpass15")
        modify.type(R.id.input4, "newpass15")
        modify.click(R.id.button1)
        AppRun.waitFor("the old password refused") { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        modify.type(R.id.input2, "oldpass15")
        modify.click(R.id.button1)
        passwordChanged(modify, "change15", "oldpass15", "newpass15", "13700000015")

        // By an SMS code instead: the change keeps this login, which the next start still finds.
        AppStart.logIn("change15", "newpass15")
        settingsRow(R.id.layoutPassword)
        opened(PasswordModifyVerifyActivity::class.java).verifyBySms(R.id.clear_input_title, R.id.plain_input, R.id.button1, "13700000015")
        val bySms = opened(PasswordForgetModifyActivity::class.java)
        bySms.type(R.id.firstInput, "smspass15")
        bySms.type(R.id.secondInput, "smspass15")
        bySms.click(R.id.confirmButton)
        AppRun.waitFor("the change by SMS") { bySms.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        AppStart.main()
        assertTrue(K3Application.getInstance().userManager.hasLoggedInUser())
    }

    @Test
    fun phoneIsChangedFromSettingsBySmsToBothNumbers() {
        AppRun.server().addUser("phone16", "oldpass16", "13700000016")
        AppStart.logIn("phone16", "oldpass16")
        settingsRow(R.id.layoutBindMobile)

        val old = opened(BindMobile1Activity::class.java)
        assertEquals("13700000016", (AppRun.seen(old.findViewById(R.id.edit_input)!!) as TextView).text.toString())
        old.verifyBySms(R.id.action_text, R.id.edit_text, R.id.submit_button, "13700000016")

        val new = opened(BindMobile2Activity::class.java)
        new.type(R.id.searchClearInput, "13700000116")
        new.verifyBySms(R.id.searchText, R.id.searchEditText, R.id.actionButton, "13700000116")

        val password = opened(BindMobile3Activity::class.java)
        password.type(R.id.formClearInput, "newpass16")
        password.type(R.id.formEditText, "newpass16")
        password.click(R.id.actionButton)
        AppRun.waitFor("the change") { ShadowToast.getTextOfLatestToast() == "换绑成功，请重新登录" }
        assertFalse(K3Application.getInstance().userManager.hasLoggedInUser())

        assertEquals("13700000116", runBlocking { AuthRepository.value.requestLogin("phone16", "newpass16") }.mobile)
    }

    @Test
    fun logOutFromSettings() {
        AppStart.logIn("demo", "demo123")
        val settings = settings(AppStart.main())
        settings.click(R.id.layoutLogout)
        val confirm = ShadowDialog.getLatestDialog()
        AppRun.tap(confirm.window!!.decorView, settings.getString(R.string.confirm))

        AppRun.waitFor("the logout") { settings.isFinishing }
        assertFalse(K3Application.getInstance().userManager.hasLoggedInUser())
    }

    @Test
    fun accountIsClosedFromSettingsUnlessItHoldsABalance() {
        fun applyToClose() {
            settingsRow(R.id.layoutAccountClose)
            val apply = opened(AccountCloseApplyActivity::class.java)
            assertFalse(apply.findViewById<View>(R.id.X0)!!.isEnabled)
            apply.click(R.id.O2)
            apply.click(R.id.X0)
        }
        // The server refuses while the account holds a balance (qinghe holds 120.50).
        AppStart.logIn("qinghe", "qinghe123")
        applyToClose()
        AppRun.waitFor("the balance refusal") {
            ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).any { t -> t.contains("余额120.50") } }
        }

        AppRun.server().addUser("close18", "pass18", "13700000018")
        AppStart.logIn("close18", "pass18")
        applyToClose()

        val verify = opened(AccountCloseVerifyActivity::class.java)
        verify.click(R.id.send_code)
        val code = smsCode("13700000018")
        AppRun.type(AppRun.views(verify.window.decorView).first { it is android.widget.EditText }, code)
        verify.click(R.id.submit)

        val reason = opened(AccountCloseReasonActivity::class.java)
        reason.type(R.id.nameInput, "13700000018")
        reason.type(R.id.phoneInput, "不再使用")
        reason.click(R.id.submitButton)
        AppRun.waitFor("the close") { ShadowToast.getTextOfLatestToast() == "注销申请已提交" }
        assertFalse(K3Application.getInstance().userManager.hasLoggedInUser())
        assertTrue(loginFails("close18", "pass18"))
    }
}
