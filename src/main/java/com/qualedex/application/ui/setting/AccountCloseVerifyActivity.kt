/*
 * Runs the account-closure identity check. It requests a closure code for the current user's
 * stored mobile number, then submits the typed code to UserViewModel. Results come back on
 * LiveData streams observed in initView: pushSettingState equal to 1 starts the resend countdown,
 * any cardBackUrl value opens AccountCloseReasonActivity, and merchantLicense carries request
 * errors. Every countdown shares the timer field.
 */
package com.qualedex.application.ui.setting

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.databinding.InputFormBinding
import app.session.LoadingState
import app.session.ToastMessage
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import dialog.VerifyCodeDialog

/**
 * 注销验证页 - 输入验证码验证身份
 */
class AccountCloseVerifyActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_account_close_verify
) : BaseActivity<InputFormBinding>(), View.OnClickListener, TextWatcher {

    /**
     * Only one countdown runs at a time. cancelTimer stops it and drops the reference, so a later
     * start cannot leave two timers ticking.
     */
    private var timer: CountDownTimer? = null
    private val viewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Checks the stored number, not user input. With no current user the number is an empty
     * string, so the first check stops the request.
     */
    private fun sendVerifyCode() {
        val mobile = K3Application.getInstance().userManager.currentUser?.mobile ?: ""
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // The send button stays disabled until a countdown ends or handleCaptchaRequired calls
        // stopCountdown to re-enable it.
        binding?.upperText?.isEnabled = false
        viewModel.sendCancelVerifyCode(1, mobile, null)
    }

    private fun submitVerifyCode() {
        val mobile = K3Application.getInstance().userManager.currentUser?.mobile ?: ""
        val verifyCode = binding?.editText?.text?.toString()?.trim().orEmpty()
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        if (verifyCode.isEmpty()) {
            toast("请输入验证码")
            return
        }

        viewModel.requestCheckVerifyCode(mobile, verifyCode)
    }

    /**
     * Runs for send-request errors. Both branches stop the countdown, so the button is re-enabled
     * and the queue cleared before a dialog retry disables it again.
     */
    private fun handleCaptchaRequired(error: UserRequestError) {
        // 错误码 9999：弹出验证对话框，带上输入内容重新发送验证码
        if (error.code == 9999) {
            val mobile = K3Application.getInstance().userManager.currentUser?.mobile ?: ""
            VerifyCodeDialog(this).apply {
                setPasswordConfirmListener(object : VerifyCodeDialog.PasswordConfirmListener {
                    override fun onConfirm(password: String?) {
                        binding?.upperText?.isEnabled = false
                        viewModel.sendCancelVerifyCode(1, mobile, password)
                    }
                })
            }.show()
        } else {
            toast(error.msg)
        }
        stopCountdown()
    }

    /**
     * A null error is ignored, and error types other than the two listed are dropped without
     * feedback.
     */
    private fun handleVerifyResult(error: UserRequestError?) {
        if (error == null) return
        when (error.type) {
            "cancel_verify_code" -> handleCaptchaRequired(error)
            "check_verify_code" -> { toast(error.msg) }
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { handleLoadingState(it) }
        viewModel.messages.observe(this) { showErrorMessage(it) }
        viewModel.pushSettingState.observe(this) { handleCodeSent(it) }
        viewModel.cardBackUrl.observe(this) { navigateToReason(it) }
        viewModel.merchantLicense.observe(this) { handleVerifyResult(it) }
    }

    private fun handleLoadingState(loading: LoadingState?) {
        when (loading?.state) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.HIDE -> dismissLoadingDialog()
        }
    }

    private fun showErrorMessage(message: ToastMessage?) {
        message?.message?.let { toast(it) }
    }

    /**
     * Only the value 1 counts as sent. A positive viewModel.elapsedTime resumes that remaining
     * time; otherwise addElapsedTime(60_000) is called and its return value is counted down.
     */
    private fun handleCodeSent(code: Int) {
        if (code == 1) {
            toast("验证码已发送，请注意查收")
            if (viewModel.elapsedTime > 0) {
                startServerCountdown()
            } else {
                startDefaultCountdown()
            }
        }
    }

    /**
     * The url value is not used. Any emission opens the reason page, and finish removes this page
     * from the back stack.
     */
    private fun navigateToReason(url: String) {
        startActivity(Intent(this, AccountCloseReasonActivity::class.java))
        finish()
    }

    /**
     * Seconds are rounded up with (ms + 999) / 1000, so 59001 ms shows 60 and 1 ms shows 1, never
     * 0. A non-positive time only resets the button and does not clear the view model queue.
     */
    private fun startCountdown(elapsed: Long) {
        cancelTimer()
        if (elapsed <= 0) {
            stopCountdown(false)
            return
        }
        binding?.upperText?.isEnabled = false
        binding?.upperText?.text =
            "${((elapsed + 999) / 1000).toString()}${getString(R.string.verify_send_second_suffix)}"
        timer = object : CountDownTimer(elapsed, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val elapseSeconds = ((millisUntilFinished + 999) / 1000).toString()
                binding?.upperText?.isEnabled = false
                binding?.upperText?.text =
                    "$elapseSeconds${getString(R.string.verify_send_second_suffix)}"
            }

            override fun onFinish() {
                stopCountdown()
            }
        }.apply { start() }
    }

    /**
     * Both timer finish and error handling end here. By default it also calls
     * viewModel.clearQueue; startCountdown skips that by passing false.
     */
    internal fun stopCountdown(clearQueue: Boolean = true) {
        cancelTimer()
        if (clearQueue) {
            viewModel.clearQueue()
        }
        binding?.upperText?.isEnabled = true
        binding?.upperText?.setText(R.string.verify_send)
    }

    private fun startServerCountdown() {
        startCountdown(viewModel.elapsedTime)
    }

    private fun startDefaultCountdown() {
        startCountdown(viewModel.addElapsedTime(60_000))
    }

    override fun initView(binding: InputFormBinding) {
        setupActionBar(true)
        setTitle("注销验证")
        observeViewModel()
        binding.lowerText.text = K3Application.getInstance().userManager.currentUser?.mobile ?: ""
        binding.upperText.setOnClickListener(this)
        binding.button.setOnClickListener(this)
        binding.editText.addTextChangedListener(this)
        // Runs each time the page is created. If the view model still has time left, the countdown
        // resumes at once; if not, the send button starts enabled.
        startServerCountdown()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.send_code -> sendVerifyCode()
            R.id.submit -> submitVerifyCode()
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    /**
     * Submit is enabled only while the code field holds at least one character, and spaces count.
     */
    override fun afterTextChanged(editable: Editable?) {
        binding?.button?.isEnabled = !binding?.editText?.text.isNullOrEmpty()
    }

    /**
     * Cancelling before super means no tick or finish callback touches the binding after
     * destruction.
     */
    override fun onDestroy() {
        cancelTimer()
        super.onDestroy()
    }

    companion object

}
