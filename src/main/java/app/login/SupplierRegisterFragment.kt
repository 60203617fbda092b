/*
 * Runs the phone-binding registration screen that follows a third-party login, in one of two modes
 * chosen by userType: 1 collects brand, brand short name and address and calls
 * registerSupplierAndLogin, any other value calls requestRegisterSellerAndLogin. initView reads
 * the mode, wires the LiveData observers, builds the agreement text and click listeners, then
 * resumes any countdown already stored in the view model. Verification codes go through
 * sendSignupVerifyCode and drive a countdown on confirmButton. Brand names are checked by
 * requestSupplierRepeatCheck; brandChecked and the stored "registration.brand_submit" flag carry
 * that result between the observers and submitRegistration.
 */
package app.login

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseFragment
import com.qualedex.application.ui.login.LoginPlatformAuthActivity
import dialog.VerifyCodeDialog
import app.databinding.FormBaseBinding
import app.merchant.AppNavigator
import app.res.AppConfig
import app.res.ResourceIds
import app.session.LoadingState
import app.util.LinkTextBuilder
import app.viewmodel.AuthResultType
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import ui.topsnackbar.ImageLoader

class SupplierRegisterFragment : BaseFragment<FormBaseBinding>(R.layout.fragment_login_platform_new), View.OnClickListener {

    /**
     * Scoped to the activity, so the flags, elapsedTime and LiveData are shared with the activity
     * and outlive this fragment's view.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(UserViewModel::class.java) }

    /**
     * True only after the repeat check for the current brand text has succeeded; any edit or a
     * failed check sets it back to false, and submitRegistration will not register while it is
     * false.
     */
    private var brandChecked = false
    /**
     * Set once in initView; 1 is the brand-collecting mode and also the default when the host
     * activity is not LoginPlatformAuthActivity.
     */
    private var userType = 1
    private var countDownTimer: CountDownTimer? = null
    /**
     * Posted on nicknameInput with a 1000 ms delay and removed on every edit and in onDestroyView,
     * so only the last pending check runs.
     */
    private val brandCheckRunnable = Runnable { checkBrandAfterDelay() }

    private fun isBrandSubmitted(): Boolean {
        return viewModel.isFlagSet("registration.brand_submit")
    }

    /**
     * Runs only once asyncTaskResult accepts a CREATE_ACCOUNT page state; the toast differs by
     * mode, and the flow is then set back to CREATE_ACCOUNT on the view model.
     */
    private fun onCreateAccountSuccess(user: User) {
        AppNavigator.enableTracking()
        if (userType == 1) {
            toast("资料提交成功")
        } else {
            toast("注册绑定成功")
        }
        viewModel.setFlow(AuthResultType.CREATE_ACCOUNT)
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(viewLifecycleOwner) {
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }

        viewModel.messages.observe(viewLifecycleOwner) {
            it?.message?.let { message -> toast(message) }
        }

        // 101 is the request code passed by requestVerifyCode and the dialog retry; other results
        // are ignored. A positive elapsedTime reuses the stored remaining time, otherwise a fresh
        // 60000 ms countdown is started.
        viewModel.verifyCodeResult.observe(viewLifecycleOwner) {
            when (it) {
                101 -> {
                    toast("验证码已发送，请注意查收")
                    if (viewModel.elapsedTime > 0) {
                        startServerCountdown()
                    } else {
                        startDefaultCountdown()
                    }
                }
                else -> {}
            }
        }

        viewModel.pageState.observe(viewLifecycleOwner) {
            if (it.flow == AuthResultType.CREATE_ACCOUNT) {
                if (viewModel.asyncTaskResult(it)) {
                    onCreateAccountSuccess(it.user)
                }
            }
        }

        // Fires when a brand repeat check succeeds: the returned value fills passwordInput, which
        // submitRegistration later reads as the brand short name. The success toast shows only
        // when the check was started by a submit, and the flag is cleared afterwards, so the user
        // taps submit again to register.
        viewModel.mobileByUsername.observe(viewLifecycleOwner) {
            binding?.passwordInput?.setText(it)
            brandChecked = true
            if (isBrandSubmitted()) {
                toast("店招检测通过")
            }
            saveBrandSubmitFlag(false)
        }

        viewModel.merchantLicense.observe(viewLifecycleOwner, {
            // Because && binds tighter than ||, the platformFlow condition applies only to
            // "platform_login"; the other four types always pass this filter.
            it.type == "signup_verify_code" ||
                    it.type == "supplier_repeat_check" ||
                    it.type == "register_seller" ||
                    it.type == "register_supplier" ||
                    it.type == "platform_login"
                    && it.platformFlow == AuthResultType.CREATE_ACCOUNT
        }) {
            handleErrorResponse(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown(intervalL: Long) {
        // Clears any running timer first, so repeated calls never leave two timers updating the
        // button.
        cancelCountdown()
        if (intervalL <= 0) {
            // Passes clear = false, so a zero or negative time re-enables the button without
            // calling clearQueue.
            resetVerifyButton(false)
            return
        }
        binding?.confirmButton?.isEnabled = false
        // Rounds up to whole seconds, e.g. 59001 ms gives (59001 + 999) / 1000 = 60, so the label
        // never shows 0 while time remains.
        binding?.confirmButton?.text = ((intervalL + 999L) / 1000L).toString() + getString(R.string.seconds_suffix)
        val timer = object : CountDownTimer(intervalL, 1000L) {
            override fun onFinish() {
                resetVerifyButton()
            }

            // Disables the button again on every tick in case something else re-enabled it during
            // the countdown.
            override fun onTick(millisUntilFinished: Long) {
                val sec = (millisUntilFinished + 999L) / 1000L
                binding?.confirmButton?.isEnabled = false
                binding?.confirmButton?.text = sec.toString() + getString(R.string.seconds_suffix)
            }
        }
        timer.start()
        countDownTimer = timer
    }

    private fun submitBrandBinding(
        mobile: String,
        password: String,
        verifyCode: String,
        brand: String,
        brandShortName: String,
        address: String
    ) {
        // Needs the third-party user held by the application's userManager; without it the request
        // is not sent.
        val thirdPartyUser = K3Application.getInstance().userManager.shareUser
        if (thirdPartyUser == null) {
            toast("未获取到第三方账号授权信息，无法登录")
            return
        }
        viewModel.registerSupplierAndLogin(thirdPartyUser, mobile, password, verifyCode, brand, brandShortName, address)
    }

    /**
     * The submitting flag tells the mobileByUsername observer whether to show the pass toast; an
     * empty name is rejected before the flag is stored or any request sent.
     */
    private fun submitBrand(name: String, submitting: Boolean) {
        if (name.isNullOrEmpty()) {
            toast("店招不能空")
            return
        }
        saveBrandSubmitFlag(submitting)
        viewModel.requestSupplierRepeatCheck(name, false)
    }

    /**
     * Requires exactly 11 characters. The button stays disabled until the countdown or an error
     * path re-enables it.
     */
    private fun requestVerifyCode() {
        val mobile = binding?.phoneInput?.text?.toString() ?: ""
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        binding?.confirmButton?.isEnabled = false
        viewModel.sendSignupVerifyCode(101, mobile, null)
    }

    /**
     * The shared exit of the countdown: called on finish, on verify-code errors, and with clear =
     * false when no time remains.
     */
    private fun resetVerifyButton(clear: Boolean = true) {
        cancelCountdown()
        if (clear) {
            viewModel.clearQueue()
        }
        binding?.confirmButton?.isEnabled = true
        binding?.confirmButton?.text = getString(R.string.get_verify_code)
    }

    private fun startServerCountdown() {
        startCountdown(viewModel.elapsedTime)
    }

    private fun saveBrandSubmitFlag(flag: Boolean) {
        viewModel.putFlag("registration.brand_submit", flag)
    }

    @SuppressLint("SetTextI18n")
    private fun startDefaultCountdown() {
        // Passes whatever addElapsedTime returns for 60000 ms as the countdown length.
        startCountdown(viewModel.addElapsedTime(60000L))
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: phone present
     * and 11 long, both password fields present, password at least 6 and equal to the
     * confirmation, verification code at least 4 long, then the agreement box.
     */
    private fun submitRegistration() {
        val mobile = binding?.phoneInput?.text?.toString() ?: ""
        val password = binding?.codeInput?.text?.toString() ?: ""
        val confirmPassword = binding?.remarkInput?.text?.toString() ?: ""
        val verifyCode = binding?.emailInput?.text?.toString() ?: ""
        if (mobile.isNullOrEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        if (password.isNullOrEmpty()) {
            toast("请输入密码")
            return
        }
        if (confirmPassword.isNullOrEmpty()) {
            toast("请输入确认密码")
            return
        }
        if (password.length < 6) {
            toast("密码不能小于6位")
            return
        }
        if (password != confirmPassword) {
            toast("两次输入密码不一致")
            return
        }
        if (verifyCode.isNullOrEmpty()) {
            toast("请输入验证码")
            return
        }
        if (verifyCode.length < 4) {
            toast("请输入正确的验证码")
            return
        }
        if (binding?.agreeCheck?.isChecked == true) {
            if (userType == 1) {
                val brand = binding?.nicknameInput?.text?.toString() ?: ""
                val brandShortName = binding?.passwordInput?.text?.toString() ?: ""
                val address = binding?.accountInput?.text?.toString() ?: ""
                // An unchecked brand starts a repeat check marked as a submit instead of
                // registering; the remaining fields are validated only once brandChecked is true.
                if (!brandChecked) {
                    saveBrandSubmitFlag(true)
                    submitBrand(brand, true)
                } else if (brand.isNullOrEmpty()) {
                    toast("请输入店招")
                } else if (brandShortName.isNullOrEmpty()) {
                    toast("请输入店招简称")
                } else if (address.isNullOrEmpty()) {
                    toast("请输入地址")
                } else {
                    submitBrandBinding(mobile, password, verifyCode, brand, brandShortName, address)
                }
            } else {
                bindThirdPartyAccount(mobile, password, verifyCode)
            }
        } else {
            toast("请阅读并勾选协议")
        }
    }

    private fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * A failed brand repeat check clears the short name, brandChecked and the submit flag, so the
     * next submit checks the brand again.
     */
    private fun handleErrorResponse(error: UserRequestError) {
        when (error.type) {
            "signup_verify_code" -> handleVerifyError(error)
            "supplier_repeat_check" -> {
                binding?.passwordInput?.setText("")
                brandChecked = false
                saveBrandSubmitFlag(false)
                toast(error.msg)
            }
            "register_seller", "register_supplier", "platform_login" -> toast(error.msg)
            else -> {}
        }
    }

    private fun handleVerifyError(error: UserRequestError) {
        // Code 9999 opens VerifyCodeDialog; its confirmed input is sent as the third argument of a
        // new sendSignupVerifyCode call with the same phone number and request code 101.
        if (error.code == 9999) {
            val mobile = binding?.phoneInput?.text?.toString() ?: ""
            val dialog = VerifyCodeDialog(activity).apply {
                setPasswordConfirmListener(object : VerifyCodeDialog.PasswordConfirmListener {
                    override fun onConfirm(password: String) {
                        binding?.confirmButton?.isEnabled = false
                        viewModel.sendSignupVerifyCode(101, mobile, password)
                    }
                })
            }
            dialog.show()
        } else {
            toast(error.msg)
        }
        // Runs after the dialog is shown as well, so the button is usable until the user confirms
        // the dialog, which disables it again.
        resetVerifyButton()
    }

    /**
     * Links are appended in order to titleText after the lead-in text; the conduct-rules link is
     * added only in mode 1 and only when AppConfig.sellerAgreement is true, and build is called
     * once after all appends.
     */
    private fun setupTermsText(bind: FormBaseBinding) {
        val binder = LinkTextBuilder.of(bind.titleText)
            .append("我已阅读并同意")
        if (userType == 1) {
            bind.hintText.setText("在系统为您创建一个新的厂家账号之前，需要您先完成手机号的绑定!")
            bind.optionLayout.visibility = View.VISIBLE
            bind.cancelButton.setText("提交并进入下一步")
            binder.append(getString(R.string.supplier_agreement))
                .link(
                    ContextCompat.getColor(requireActivity(), R.color.link_color), false
                ) {
                    AppNavigator.openServiceChat(
                        activity,
                        "supplier"
                    )
                }
                .commit()
            if (AppConfig.sellerAgreement) {
                binder.append(getString(R.string.conduct_rules))
                    .link(
                        ContextCompat.getColor(requireActivity(), R.color.link_color), false
                    ) {
                        AppNavigator.openWebPageWithTitle(
                            activity,
                            "商家违规行为管理规则",
                            AppConfig.webSellerConductAgreement
                        )
                    }
                    .commit()
            }
        } else {
            bind.hintText.setText("在系统为您创建一个新的卖家账号之前，需要您先完成手机号的绑定!")
            bind.optionLayout.visibility = View.GONE
            bind.cancelButton.setText("确定")
            binder.append(getString(R.string.seller_agreement))
                .link(
                    ContextCompat.getColor(requireActivity(), R.color.link_color), false
                ) {
                    AppNavigator.openServiceChat(
                        activity,
                        "seller"
                    )
                }
                .commit()
        }
        binder.build()
    }

    /**
     * Only mode 1 has brand inputs, so nothing is attached otherwise.
     */
    private fun bindBrandInputListeners(binding: FormBaseBinding) {
        if (userType != 1) {
            return
        }
        // Leaving the field runs a check at once unless the current text already passed.
        binding.nicknameInput.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && !brandChecked) {
                submitBrand(binding.nicknameInput.text.toString(), false)
            }
        }
        binding.nicknameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                brandChecked = false
            }

            override fun afterTextChanged(editable: Editable?) {
                brandChecked = false
                saveBrandSubmitFlag(false)
                binding.nicknameInput.removeCallbacks(brandCheckRunnable)
                // Check the brand name once typing has paused
                if (editable != null && editable.isNotEmpty()) {
                    binding.nicknameInput.postDelayed(
                        brandCheckRunnable,
                        1000L
                    )
                } else {
                    // Emptying the brand also clears the short name filled by an earlier check.
                    binding.passwordInput.setText("")
                }
            }
        })
    }

    private fun checkBrandAfterDelay() {
        val name = binding?.nicknameInput?.text?.toString() ?: ""
        submitBrand(name, false)
    }

    /**
     * Shows the third-party user's name and avatar; an empty icon string is passed when userIcon
     * is null, and nothing is shown when no such user exists.
     */
    private fun showThirdPartyUser(binding: FormBaseBinding) {
        val thirdPartyUser = K3Application.getInstance().userManager.shareUser ?: return
        binding.footerText.setText(thirdPartyUser.userName)
        ImageLoader.load(
            requireActivity(), binding.avatarImage, thirdPartyUser.userIcon ?: "",
            ImageLoader.placeholder(R.drawable.default_avatar)
        )
    }

    private fun bindThirdPartyAccount(mobile: String, password: String, verifyCode: String) {
        val thirdPartyUser = K3Application.getInstance().userManager.shareUser
        if (thirdPartyUser == null) {
            toast("未获取到第三方账号授权信息，无法登录")
            return
        }
        viewModel.requestRegisterSellerAndLogin(thirdPartyUser, mobile, password, verifyCode)
    }

    override fun initView(bind: FormBaseBinding) {
        val accountActivity = activity as? LoginPlatformAuthActivity
        // userType must be set before the calls below, since the terms text and the brand
        // listeners both branch on it.
        userType = accountActivity?.accountType ?: 1
        observeViewModel()
        setupTermsText(bind)
        showThirdPartyUser(bind)
        bindBrandInputListeners(bind)
        bind.confirmButton.setOnClickListener(this)
        bind.cancelButton.setOnClickListener(this)
        // Resumes a countdown left in the view model, e.g. after the view is recreated; with no
        // remaining time it just resets the button.
        startServerCountdown()
    }

    override fun onClick(view: View) {
        when (view) {
            // cancelButton submits the form and confirmButton requests a verification code,
            // matching the labels set in setupTermsText and startCountdown.
            binding?.cancelButton -> {
                submitRegistration()
            }
            binding?.confirmButton -> {
                requestVerifyCode()
            }
        }
    }

    override fun onDestroyView() {
        if (binding != null) {
            // Removes a pending brand check and stops the timer so neither fires after the view is
            // gone.
            binding?.nicknameInput?.removeCallbacks(brandCheckRunnable)
        }
        cancelCountdown()
        super.onDestroyView()
    }

    companion object
}
