/*
 * Runs a registration screen for two account kinds, chosen by the "user_type" intent extra: 1, or
 * any other value. Only type 1 shows the extra store rows and needs a check on the cityEdit value.
 * Button clicks run local checks and then send UserViewModel requests. Results come back only
 * through the LiveData observers that initView registers; these show toasts, start countdowns,
 * fill fields or navigate. The verify-code countdown length is read from the view model's
 * elapsedTime, so a new instance of this screen can resume a countdown still running.
 */
package com.qualedex.application.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.qualedex.application.R
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import app.databinding.FilterFormBinding
import dialog.AgreementDialog2
import dialog.VerifyCodeDialog
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import app.res.AppConfig
import app.res.ResourceIds
import app.session.LoadingState
import app.session.ToastMessage
import app.util.LinkTextBuilder
import app.util2.ScreenUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

/**
 * Handles clicks for cancelButton, confirmButton and clearImage itself. The layout id defaults to
 * activity_register and is handed back through getLayoutId.
 */
class RegisterActivity(private val layoutId: Int = R.layout.activity_register) : BaseActivity<FilterFormBinding>(), View.OnClickListener {

    /**
     * A value of 1 selects the store-field flow. It is read from the intent in initView, and 1 is
     * also used when the extra is absent.
     */
    private var userType = 1
    private var passwordVisible = false
    /**
     * Becomes true only when mobileByUsername delivers a value. Any edit to cityEdit clears it,
     * and registerSeller will not submit while it is false.
     */
    private var brandVerified = false
    /**
     * The view model is created on the first requireOwnerViewModel call, not at construction.
     */
    private val ownerViewModel: Lazy<UserViewModel> = lazy { createOwnerViewModel(UserViewModel::class.java) }
    private var countDownTimer: CountDownTimer? = null
    /**
     * Posted 1000 ms after each cityEdit edit; each edit first removes the pending copy, so only
     * the last edit in a burst runs a check. It passes false, so a success reached this way shows
     * no toast.
     */
    private val brandCheckTask = Runnable {
        val brand = binding?.cityEdit?.text?.toString() ?: ""
        checkBrand(brand, false)
    }

    companion object

    private fun requireOwnerViewModel(): UserViewModel {
        return ownerViewModel.value
    }

    /**
     * Observers are registered before resumeCountDown runs. A positive elapsedTime restarts the
     * countdown on the verify button; otherwise the button is re-enabled without clearing the view
     * model queue. The dialog shown last cannot be dismissed by back or an outside touch.
     */
    override fun initView(binding: FilterFormBinding) {
        userType = intent.getIntExtra("user_type", 1)
        setupActionBar(true)
        val title = if (userType == 1) "供货商家注册" else "网销卖家注册"
        setTitle(title)
        observeViewModel()
        setupRoleViews(binding)
        bindBrandWatcher(binding)

        binding.cancelButton.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
        binding.clearImage.setOnClickListener(this)

        resumeCountDown()
        showExitDialog()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Matches the clicked view against the binding fields: cancelButton submits, confirmButton
     * requests a code and clearImage toggles password visibility. A null or any other view matches
     * no branch.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding?.cancelButton -> {
                submitRegistration()
            }

            binding?.confirmButton -> {
                sendVerifyCode()
            }

            binding?.clearImage -> {
                togglePasswordVisibility()
            }
        }
    }

    private fun setupRoleViews(binding: FilterFormBinding) {
        val builder =
            LinkTextBuilder.of(binding.errorText).append("注册即同意")
        if (userType == 1) {
            if (MerchantHelper.isFeatureZ()) {
                binding.rootLayout.visibility = View.VISIBLE
                // Width is the screen width minus 30 dp, and height is width / 2.63; for example,
                // 1050 px wide gives a height of 399 px (399.2 truncated).
                val screenWidth = ScreenUtils.screenWidth() - ScreenUtils.dp2px(30f)
                val imageWidth = screenWidth.toFloat()
                binding.avatarImage.layoutParams.width = screenWidth
                binding.avatarImage.layoutParams.height = (imageWidth / 2.63f).toInt()
            } else {
                binding.rootLayout.visibility = View.GONE
            }

            binding.cityRow.visibility = View.VISIBLE
            binding.emailRow.visibility = View.VISIBLE
            binding.nameRow.visibility = View.VISIBLE
            binding.zipRow.visibility = View.VISIBLE
            binding.cancelButton.setText(R.string.supplier_submit)

            builder.append(getString(R.string.supplier_agreement_link)).addLink(
                ContextCompat.getColor(this, R.color.link_color),
                false
            ) {
                AppNavigator.openServiceChat(this@RegisterActivity, "supplier")
            }.build()
            // The conduct-rules link is added only when AppConfig.sellerAgreement is true.
            if (AppConfig.sellerAgreement) {
                builder.append(getString(R.string.merchant_rules_link)).addLink(
                    ContextCompat.getColor(this, R.color.link_color),
                    false
                ) {
                    AppNavigator.openWebPageWithTitle(
                        this@RegisterActivity,
                        "商家违规行为管理规则",
                        AppConfig.webSellerConductAgreement
                    )
                }.build()
            }
        } else {
            binding.rootLayout.visibility = View.GONE
            binding.cityRow.visibility = View.GONE
            binding.emailRow.visibility = View.GONE
            binding.nameRow.visibility = View.GONE
            binding.zipRow.visibility = View.GONE
            binding.cancelButton.setText(R.string.seller_submit)
            builder.append(getString(R.string.seller_agreement_link)).addLink(
                ContextCompat.getColor(this, R.color.link_color),
                false
            ) {
                AppNavigator.openServiceChat(this@RegisterActivity, "seller")
            }.build()
        }
        // The builder is applied once, after the branch above has appended all of its text.
        builder.apply()
    }

    private fun bindBrandWatcher(binding: FilterFormBinding) {
        // Only type 1 gets the cityEdit focus and text listeners.
        if (userType != 1) {
            return
        }
        // Losing focus while unverified runs the check at once instead of waiting for the delayed
        // task.
        binding.cityEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !brandVerified) {
                checkBrand(binding.cityEdit.text.toString(), false)
            }
        }
        binding.cityEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                brandVerified = false
            }

            override fun afterTextChanged(s: Editable?) {
                brandVerified = false
                // Clears the submit flag so that a check started earlier by a submit does not show
                // the success toast for text that has since changed.
                setBrandSubmit(false)
                binding.cityEdit.removeCallbacks(brandCheckTask)
                // Empty text clears phoneEdit, which a successful check fills, and schedules no
                // check.
                if (s == null || s.isEmpty()) {
                    binding.phoneEdit.setText("")
                } else {
                    binding.cityEdit.postDelayed(brandCheckTask, 1000L)
                }
            }
        })
    }

    /**
     * Stored in the view model under a fixed key; registerSeller sets it to true so the success
     * observer knows the check came from a submit.
     */
    private fun isBrandSubmitChecked(): Boolean {
        return requireOwnerViewModel().isFlagSet("registration.brand_submit")
    }

    private fun setBrandSubmit(value: Boolean) {
        requireOwnerViewModel().putFlag("registration.brand_submit", value)
    }

    private fun observeViewModel() {
        requireOwnerViewModel().uiEvents
            .observe(this) { state: LoadingState? ->
                if (state?.state == LoadingState.LOADING) {
                    showLoadingDialog(R.string.loading, false)
                } else if (state?.state == LoadingState.FINISHED) {
                    dismissLoadingDialog()
                }
            }
        requireOwnerViewModel().messages
            .observe(this) { message: ToastMessage? -> message?.message?.let { toast(it) } }
        requireOwnerViewModel().verifyCodeResult
            .observe(this) { requestCode: Int ->
                when (requestCode) {
                    // Only request code 201 is handled. A positive elapsedTime resumes the
                    // existing countdown, otherwise a fresh 60-second one starts.
                    201 -> {
                        toast("验证码已发送，请注意查收")
                        if (requireOwnerViewModel().elapsedTime > 0) {
                            resumeCountDown()
                        } else {
                            startDefaultCountDown()
                        }
                    }
                }
            }
        // Both user sources lead to the same handler.
        requireOwnerViewModel().getUserLiveData()
            .observe(this) { user: User -> handleUserSaved(user) }
        requireOwnerViewModel().getUser().observe(this) { user: User -> handleUserSaved(user) }
        // The check result fills phoneEdit and marks the value verified. The toast appears only
        // when the check came from a submit, and the flag is then cleared. Registration is not
        // resent automatically; the user must tap submit again.
        requireOwnerViewModel().mobileByUsername.observe(this) { data: String ->
            binding?.phoneEdit?.setText(data)
            brandVerified = true
            if (isBrandSubmitChecked()) {
                toast("店招检测通过")
            }
            setBrandSubmit(false)
        }
        requireOwnerViewModel().merchantLicense
            .observe(this) { error: UserRequestError -> handleRequestError(error) }
    }

    /**
     * Continues only for a non-null user that checkUser accepts. Type 1 opens
     * MerchantIdentityAuthActivity and finishes this screen; the other type opens the home screen,
     * and this code does not call finish for it.
     */
    private fun handleUserSaved(user: User?) {
        if (user != null && requireOwnerViewModel().checkUser(user)) {
            requireOwnerViewModel().checkLoginState()
            AppNavigator.enableTracking()
            if (userType == 1) {
                toast("资料提交成功")
                startActivity(
                    Intent(
                        this@RegisterActivity, MerchantIdentityAuthActivity::class.java
                    )
                )
                finish()
            } else {
                toast("注册成功")
                AppNavigator.openHomeDefault(this@RegisterActivity)
            }
        }
    }

    private fun handleRequestError(error: UserRequestError?) {
        if (error == null) {
            return
        }
        // Dispatches on the error type string; types not listed are ignored.
        when (error.type) {
            "supplier_repeat_check" -> {
                // A failed repeat check clears phoneEdit and the verification state, so submit
                // will check again.
                binding?.phoneEdit?.setText("")
                brandVerified = false
                setBrandSubmit(false)
                toast(error.msg)
            }

            "signup_verify_code" -> handleVerifyCodeResult(error)
            "register_seller", "register_supplier" -> toast(error.msg)
        }
    }

    private fun handleVerifyCodeResult(error: UserRequestError) {
        // 9999: the server asks for an extra verification step before sending the code
        if (error.code == 9999) {
            // The mobile number is read when the error arrives, not reused from the original
            // request.
            val mobile = binding?.emailEdit?.text?.toString() ?: ""
            val dialog = VerifyCodeDialog(this@RegisterActivity)
            dialog.setPasswordConfirmListener(object : VerifyCodeDialog.PasswordConfirmListener {
                override fun onConfirm(ticket: String) {
                    binding?.confirmButton?.isEnabled = false
                    requireOwnerViewModel().sendSignupVerifyCode(
                        201,
                        mobile,
                        ticket,
                    )
                }
            })
            dialog.show()
        } else {
            toast(error.msg)
        }
        // Runs for both branches, re-enabling the button and clearing the queue; confirming the
        // dialog disables the button again.
        resetVerifyButton(true)
    }

    private fun showExitDialog() {
        // The dialog gets userType. Its confirm listener finishes the activity, and back or
        // outside touch cannot dismiss it.
        val dialog = AgreementDialog2(this, userType)
        dialog.setConfirmListener { view: View? ->
            finish()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    private fun startDefaultCountDown() {
        // addElapsedTime returns the length to count; if it returns 60000 the button first shows
        // 60 followed by the suffix.
        val millisInFuture = requireOwnerViewModel().addElapsedTime(60 * 1000L)
        startCountDown(millisInFuture)
    }

    private fun resumeCountDown() {
        startCountDown(requireOwnerViewModel().elapsedTime)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown(millisInFuture: Long) {
        cancelCountDown()
        // Zero or negative time re-enables the button without clearing the queue.
        if (millisInFuture <= 0) {
            resetVerifyButton(false)
            return
        }
        binding?.confirmButton?.isEnabled = false
        // Rounds up: 59001 ms gives (59001 + 999) / 1000 = 60 and 1 ms gives 1, so the label shows
        // no 0 before onFinish.
        val count = (millisInFuture + 999) / 1000
        binding?.confirmButton?.text = count.toString() + getString(R.string.countdown_suffix)
        // The timer holds a reference to this activity; onDestroy cancels it through
        // cancelCountDown.
        countDownTimer = VerifyCountDown(millisInFuture, this)
        countDownTimer?.start()
    }

    /**
     * Passing true also calls clearQueue; this happens when the countdown finishes and after
     * verify-code errors. startCountDown passes false when no time is left.
     */
    fun resetVerifyButton(clearElapsed: Boolean) {
        cancelCountDown()
        if (clearElapsed) {
            requireOwnerViewModel().clearQueue()
        }
        binding?.confirmButton?.isEnabled = true
        binding?.confirmButton?.setText(R.string.get_verify_code)
    }

    /**
     * A nested, not inner, class, so it takes the activity explicitly. It ticks every 1000 ms and
     * shows rounded-up seconds like startCountDown.
     */
    private class VerifyCountDown(
        millisInFuture: Long,
        private val activity: RegisterActivity,
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val count = (millisUntilFinished + 999) / 1000
            activity.binding?.confirmButton?.isEnabled = false
            activity.binding?.confirmButton?.text =
                count.toString() + activity.getString(R.string.countdown_suffix)
        }

        override fun onFinish() {
            activity.resetVerifyButton(true)
        }
    }

    /**
     * Clearing the reference after cancel means each start leaves at most one live timer.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * An empty value only shows a toast and leaves the flag unchanged. Otherwise the flag is set
     * to the useUserId argument before the request, so the result observer can tell a
     * submit-started check from a typed one.
     */
    private fun checkBrand(brand: String, useUserId: Boolean) {
        if (brand.isEmpty()) {
            toast("店招不能空")
            return
        }
        setBrandSubmit(useUserId)
        requireOwnerViewModel().requestSupplierRepeatCheck(brand, false)
    }

    private fun sendVerifyCode() {
        val mobile = binding?.emailEdit?.text?.toString() ?: ""
        // Only the length is checked; for example, 10 characters is rejected, and the digits
        // themselves are not validated here.
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // The button stays disabled until the 201 observer starts a countdown or an error resets
        // it.
        binding?.confirmButton?.isEnabled = false
        // The ticket argument is null here; the 9999 dialog path resends with the ticket it
        // receives.
        requireOwnerViewModel().sendSignupVerifyCode(201, mobile, null)
    }

    private fun submitRegistration() {
        // emailEdit holds the mobile number, codeEdit the password, passwordEdit the confirmation
        // and nameEdit the captcha. Checks run in order, and the first failure shows a toast and
        // returns.
        val mobile = binding?.emailEdit?.text?.toString() ?: ""
        val password = binding?.codeEdit?.text?.toString() ?: ""
        val confirm = binding?.passwordEdit?.text?.toString() ?: ""
        val captcha = binding?.nameEdit?.text?.toString() ?: ""

        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        if (password.isEmpty()) {
            toast("请输入密码")
            return
        }
        if (confirm.isEmpty()) {
            toast("请输入确认密码")
            return
        }
        // Length is checked only after both fields are non-empty; for example, "12345" is
        // rejected.
        if (password.length < 6) {
            toast("密码不能小于6位")
            return
        }
        if (password != confirm) {
            toast("两次输入密码不一致")
            return
        }
        if (captcha.isEmpty()) {
            toast("请输入验证码")
            return
        }
        if (captcha.length < 4) {
            toast("请输入正确的验证码")
            return
        }
        // The agreement box is checked last, after every field check has passed.
        if (binding?.agreeCheckBox?.isChecked == true) {
            // 注册
            if (userType == 1) {
                // Type 1 goes to registerSeller, which needs the store fields; any other type goes
                // to registerSupplier, which needs only the QQ field.
                registerSeller(mobile, password, captcha)
            } else {
                registerSupplier(mobile, password, captcha)
            }
        } else {
            toast("请阅读并勾选协议")
        }
    }

    private fun registerSupplier(mobile: String, password: String, captcha: String) {
        // addressEdit holds the QQ number in both flows.
        val qqNum = binding?.addressEdit?.text?.toString() ?: ""
        if (qqNum.isEmpty()) {
            toast("请输入QQ号码")
            return
        }
        requireOwnerViewModel().requestRegisterSeller(mobile, password, captcha, qqNum)
    }

    private fun registerSeller(mobile: String, password: String, captcha: String) {
        val brand = binding?.cityEdit?.text?.toString() ?: ""
        val shortBrand = binding?.phoneEdit?.text?.toString() ?: ""
        val address = binding?.zipEdit?.text?.toString() ?: ""
        val qqNum = binding?.addressEdit?.text?.toString() ?: ""
        // The remark is optional and never validated.
        val remark = binding?.remarkEdit?.text?.toString() ?: ""
        // While unverified, starts a check with the flag set and returns; after the success toast
        // the user must submit again.
        if (!brandVerified) {
            setBrandSubmit(true)
            checkBrand(brand, true)
            return
        }
        if (brand.isEmpty()) {
            toast("请输入店招")
            return
        }
        if (shortBrand.isEmpty()) {
            toast("请输入店招简称")
            return
        }
        if (address.isEmpty()) {
            toast("请输入地址")
            return
        }
        if (qqNum.isEmpty()) {
            toast("请输入QQ号码")
            return
        }

        // Sends all eight values; remark may be empty.
        requireOwnerViewModel().registerSupplier(
            mobile,
            password,
            captcha,
            brand,
            shortBrand,
            address,
            qqNum,
            remark
        )
    }

    /**
     * Both password fields switch together, and clearImage shows the matching icon.
     */
    private fun togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false
            // TYPE_CLASS_TEXT with the password variation masks the text; TYPE_CLASS_TEXT alone
            // shows it plainly.
            binding?.codeEdit?.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            binding?.passwordEdit?.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            binding?.clearImage?.setImageResource(R.drawable.password_hidden)
        } else {
            passwordVisible = true
            binding?.codeEdit?.inputType = InputType.TYPE_CLASS_TEXT
            binding?.passwordEdit?.inputType = InputType.TYPE_CLASS_TEXT
            binding?.clearImage?.setImageResource(R.drawable.password_shown)
        }
        // The cursor is then placed at the end of each non-empty field.
        val captchaText = binding?.codeEdit?.text?.toString() ?: ""
        if (captchaText.isNotEmpty()) {
            binding?.codeEdit?.setSelection(captchaText.length)
        }
        val password = binding?.passwordEdit?.text?.toString() ?: ""
        if (password.isNotEmpty()) {
            binding?.passwordEdit?.setSelection(password.length)
        }
    }

    /**
     * Removes the pending check and cancels the timer before super, so neither runs after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        binding?.cityEdit?.removeCallbacks(brandCheckTask)
        cancelCountDown()
        super.onDestroy()
    }
}
