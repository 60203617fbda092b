package app.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import ad.ServiceLocator
import app.databinding.AbstractLoginFormBinding
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import app.res.AppConfig
import app.session.LoadingState
import app.util.ShareHelper
import app.viewmodel.LoginViewModel
import app.viewmodel.UserRequestError
import cn.sharesdk.framework.ShareSDK
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseFragment
import com.qualedex.application.ui.login.LoginPlatformAccountTypeActivity
import com.qualedex.application.ui.user.BindMobile1Activity
import com.qualedex.application.ui.user.PasswordForgetAccountActivity

/**
 * 登录：短信验证码登录与账号密码登录两种方式，另有微信 / QQ 授权登录。
 *
 * Hosted by LoginActivity and by the personal-center tab when nobody is logged in. The view model
 * is the host activity's, so LoginActivity sees loggedIn and finishes.
 *
 * Views (fields of the binding): codeLayout / passwordFormLayout are the two mode tabs (texts
 * subtitleView / submitView, markers leftIcon / rightIcon); phoneLayout holds the SMS form
 * (clearCodeInput mobile, usernameInput code, actionButton "获取验证码"), socialLayout the password
 * form (clearUsernameInput account, codeInput password, eyeIcon shows the password);
 * registerButton logs in, loginButton registers, forgotView opens password recovery, rootLayout
 * holds the WeChat / QQ entries (hintView, errorView), agreementBox + titleView the agreement.
 */
class LoginFragment : BaseFragment<AbstractLoginFormBinding>(R.layout.fragment_login), View.OnClickListener {

    companion object {
        private const val MODE_SMS = 0
        private const val MODE_PASSWORD = 1
        private const val VERIFY_CODE_SECONDS = 60
    }

    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }
    private var mode = MODE_SMS
    private var passwordVisible = false
    private var countDownTimer: CountDownTimer? = null

    override fun initView(binding: AbstractLoginFormBinding) {
        observeViewModel()

        binding.codeLayout.setOnClickListener(this)
        binding.passwordFormLayout.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.registerButton.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)
        binding.forgotView.setOnClickListener(this)
        binding.eyeIcon.setOnClickListener(this)
        binding.hintView.setOnClickListener(this)
        binding.errorView.setOnClickListener(this)
        binding.titleView.setOnClickListener(this)

        binding.subtitleView.text = "验证码登录"
        binding.submitView.text = "密码登录"
        binding.clearCodeInput.hint = "请输入手机号"
        binding.usernameInput.hint = "请输入验证码"
        binding.clearUsernameInput.hint = "请输入用户名或手机号"
        binding.codeInput.hint = "请输入密码"
        binding.codeInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.actionButton.text = "获取验证码"
        binding.registerButton.text = "登录"
        binding.loginButton.text = "注册"
        binding.forgotView.text = "忘记密码"
        binding.hintView.text = "微信登录"
        binding.errorView.text = "QQ登录"
        binding.titleView.text = "我已阅读并同意《用户协议》和《隐私政策》"
        binding.agreementBox.isChecked = ServiceLocator.agreementChecked
        binding.agreementBox.setOnCheckedChangeListener { _, isChecked ->
            ServiceLocator.agreementChecked = isChecked
        }

        showMode(mode)
        // A countdown still running in the view model (the view was recreated) carries on.
        val remaining = viewModel.getCountdown()
        if (remaining > 0) {
            startCountdown(remaining)
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(viewLifecycleOwner) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog("登录中，请稍后...", false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        viewModel.authorizing.observe(viewLifecycleOwner) { running ->
            if (running == true) showLoadingDialog("授权中，请稍后...", true) else dismissLoadingDialog()
        }
        viewModel.messages.observe(viewLifecycleOwner) { message ->
            message?.message?.let { toast(it) }
        }
        viewModel.errorEvents.observe(viewLifecycleOwner) { error -> onRequestError(error) }
        viewModel.verifyCodeSeconds.observe(viewLifecycleOwner) { seconds ->
            toast("验证码已发送")
            startCountdown(viewModel.remainingMillis(seconds * 1000L))
        }
        viewModel.loginResult.observe(viewLifecycleOwner) { user -> onLoggedIn(user) }
        viewModel.smsLoginResult.observe(viewLifecycleOwner) { user -> onLoggedIn(user) }
        viewModel.bindResult.observe(viewLifecycleOwner) { user -> onLoggedIn(user) }
    }

    override fun onClick(view: View) {
        val binding = getBinding() ?: return
        when (view) {
            binding.codeLayout -> showMode(MODE_SMS)
            binding.passwordFormLayout -> showMode(MODE_PASSWORD)
            binding.actionButton -> requestVerifyCode()
            binding.registerButton -> submitLogin()
            binding.loginButton -> MerchantHelper.showOptionsDialog(activity)
            binding.forgotView -> startActivity(Intent(requireContext(), PasswordForgetAccountActivity::class.java))
            binding.eyeIcon -> togglePasswordVisibility()
            binding.hintView -> authorize(ShareHelper.wechatName)
            binding.errorView -> authorize(ShareHelper.qqName)
            binding.titleView -> AppNavigator.openWebPageWithTitle(requireContext(), "隐私政策", AppConfig.webPrivacyAgreement)
        }
    }

    private fun showMode(newMode: Int) {
        val binding = getBinding() ?: return
        mode = newMode
        val sms = newMode == MODE_SMS
        binding.phoneLayout.visibility = if (sms) View.VISIBLE else View.GONE
        binding.socialLayout.visibility = if (sms) View.GONE else View.VISIBLE
        binding.leftIcon.visibility = if (sms) View.VISIBLE else View.INVISIBLE
        binding.rightIcon.visibility = if (sms) View.INVISIBLE else View.VISIBLE
        binding.subtitleView.isSelected = sms
        binding.submitView.isSelected = !sms
    }

    private fun checkAgreement(): Boolean {
        if (getBinding()?.agreementBox?.isChecked != true) {
            toast("请先阅读并同意用户协议和隐私政策")
            return false
        }
        return true
    }

    private fun requestVerifyCode() {
        val mobile = getBinding()?.clearCodeInput?.text?.toString()?.trim().orEmpty()
        if (mobile.length != 11) {
            toast("请输入正确的手机号")
            return
        }
        if (viewModel.getCountdown() > 0) {
            return
        }
        viewModel.requestVerifyCode(VERIFY_CODE_SECONDS, mobile, null)
    }

    private fun submitLogin() {
        val binding = getBinding() ?: return
        if (!checkAgreement()) return
        if (mode == MODE_SMS) {
            val mobile = binding.clearCodeInput.text?.toString()?.trim().orEmpty()
            val code = binding.usernameInput.text?.toString()?.trim().orEmpty()
            when {
                mobile.length != 11 -> toast("请输入正确的手机号")
                TextUtils.isEmpty(code) -> toast("请输入验证码")
                else -> viewModel.requestSmsLogin(mobile, code)
            }
        } else {
            val account = binding.clearUsernameInput.text?.toString()?.trim().orEmpty()
            val password = binding.codeInput.text?.toString().orEmpty()
            when {
                TextUtils.isEmpty(account) -> toast("请输入用户名或手机号")
                TextUtils.isEmpty(password) -> toast("请输入密码")
                password.length < 6 -> toast("密码不能小于6位")
                else -> viewModel.requestLogin(account, password)
            }
        }
    }

    private fun authorize(platformName: String) {
        if (!checkAgreement()) return
        val platform = ShareSDK.getPlatform(platformName)
        if (platform == null) {
            toast("暂不支持该登录方式")
            return
        }
        viewModel.authorize(platform)
    }

    private fun onLoggedIn(user: User?) {
        if (user == null) return
        // Only a user bound to the session that asked for it is taken.
        if (!viewModel.checkUserSession(user)) return
        // The login state goes out to its listeners (the Me tab swaps the form for the user's centre).
        AppNavigator.enableTracking()
        if (!user.isMobileVerified) {
            // 未绑定手机号则先绑定
            viewModel.runIfPendingSession {
                startActivity(Intent(requireContext(), BindMobile1Activity::class.java))
            }
            return
        }
        viewModel.markLoggedIn()
    }

    private fun onRequestError(error: UserRequestError?) {
        if (error == null) return
        when (error.type) {
            "is_bind" -> {
                // 第三方账号尚未绑定：选择绑定已有账号或注册新账号
                val shareUser = viewModel.shareUser ?: return
                shareUser.platformName = viewModel.platformName
                K3Application.getInstance().userManager.shareUser = shareUser
                startActivity(Intent(requireContext(), LoginPlatformAccountTypeActivity::class.java))
            }
            "verify_code" -> {
                viewModel.resetCountdown()
                resetCountdownButton()
                toast(error.msg)
            }
            else -> toast(error.msg)
        }
    }

    private fun startCountdown(millis: Long) {
        val button = getBinding()?.actionButton ?: return
        countDownTimer?.cancel()
        button.isEnabled = false
        countDownTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                getBinding()?.actionButton?.text = "${millisUntilFinished / 1000}s后重新获取"
            }

            override fun onFinish() {
                resetCountdownButton()
            }
        }.start()
    }

    private fun resetCountdownButton() {
        countDownTimer?.cancel()
        countDownTimer = null
        getBinding()?.actionButton?.let {
            it.isEnabled = true
            it.text = "获取验证码"
        }
    }

    /**
     * 切换明文和密文
     */
    private fun togglePasswordVisibility() {
        val input = getBinding()?.codeInput ?: return
        passwordVisible = !passwordVisible
        input.inputType = if (passwordVisible) {
            InputType.TYPE_CLASS_TEXT
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        input.setSelection(input.text?.length ?: 0)
    }

    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }
}
