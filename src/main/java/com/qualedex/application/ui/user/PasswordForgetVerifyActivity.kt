/*
 * Runs the identity check of a forgotten-password flow. It shows the username and mobile from the
 * intent, asks UserViewModel to send an SMS code and then to check the entered code, and opens
 * PasswordForgetModifyActivity once the check passes. Two flags kept in the view model record
 * which request is pending, so the shared LiveData observers act only on results this screen asked
 * for. A CountDownTimer keeps the send button locked during the resend wait, and initView resumes
 * any wait already recorded in the view model's elapsedTime.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import app.databinding.ActivityPasswordForgetVerifyBinding
import app.session.LoadingState
import app.session.ToastMessage
import app.util2.RegexUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import dialog.VerifyCodeDialog

class PasswordForgetVerifyActivity @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int = R.layout.activity_password_forget_verify
) : BaseActivity<ActivityPasswordForgetVerifyBinding>(), View.OnClickListener {
    /**
     * Only one timer exists at a time: startCountdown cancels the old one before storing the new
     * one, and onDestroy cancels it so later ticks stop writing to the binding.
     */
    private var countDownTimer: CountDownTimer? = null
    private val viewModel: UserViewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }
    private var username: String = ""
    private var mobile: String = ""

    companion object {
        /**
         * Flag keys passed to viewModel.putFlag and isFlagSet; they mark a pending code check and
         * a pending code send.
         */
        private const val KEY_CHECK_VERIFY = "password_forget_verify.check_verify"
        private const val KEY_VERIFY_CODE = "password_forget_verify.verify_code"
    }

    override fun initView(binding: ActivityPasswordForgetVerifyBinding) {
        // Missing extras become empty strings, so the label and the later navigation extras are
        // never null.
        username = intent.getStringExtra("username") ?: ""
        mobile = intent.getStringExtra("mobile") ?: ""
        // Observers are registered before resumeCountdown.
        observeViewModel()

        setupActionBar(true)
        setTitle("验证身份")

        binding.usernameText.text = "用户名：$username"
        binding.mobileInput.setText(mobile)
        binding.sendCodeButton.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)

        resumeCountdown()
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private val isVerifyChecking: Boolean
        get() = viewModel.isFlagSet(KEY_CHECK_VERIFY)

    private val isVerifyCodeSending: Boolean
        get() = viewModel.isFlagSet(KEY_VERIFY_CODE)

    private fun requestSmsCode() {
        // This path checks only that the text is 11 characters long, so a 10-character number is
        // rejected. submitVerification uses RegexUtils.isMobile instead.
        val phone = binding?.mobileInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码")
            return
        }
        if (phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // The button is disabled before the request to block a second send. It is enabled again by
        // resetSendButton or when the countdown finishes.
        binding?.sendCodeButton?.isEnabled = false
        verifyCode(phone, null)
    }

    private fun submitVerification() {
        val phone = binding?.mobileInput?.text?.toString() ?: ""
        val code = binding?.codeInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码")
            return
        }
        if (!RegexUtils.isMobile(phone)) {
            toast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入短信验证码")
            return
        }
        // The flag must be set before the request, because the cardBackUrl observer ignores
        // results while it is unset.
        setCheckVerifyLoading(true)
        viewModel.requestCheckVerifyCode(phone, code)
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { event: LoadingState? ->
            val state = event?.state
            if (state == LoadingState.SHOW) {
                showLoadingDialog(R.string.loading, false)
                return@observe
            }
            if (state == LoadingState.HIDE) {
                dismissLoadingDialog()
                return@observe
            }
        }
        viewModel.messages.observe(this) { message: ToastMessage? ->
            val text = message?.message
            if (text != null) {
                toast(text)
            }
        }
        // A status of 1 starts the 60-second wait only while a code send is pending.
        viewModel.pushSettingState.observe(this) { statusCode: Int ->
            if (statusCode == 1 && isVerifyCodeSending) {
                setVerifyCodeLoading(false)
                toast("验证码已发送，请注意查收")
                startDefaultCountdown()
            }
        }
        // The next screen receives the intent's username and mobile, not any edited input text.
        viewModel.cardBackUrl.observe(this) { token: String? ->
            if (!isVerifyChecking) return@observe
            setCheckVerifyLoading(false)
            val intent = Intent(activity, PasswordForgetModifyActivity::class.java)
            intent.putExtra("username", username)
            intent.putExtra("mobile", mobile)
            startActivity(intent)
            finish()
        }
        // Every request error arrives here, and handleVerifyError splits them by error.type.
        viewModel.merchantLicense.observe(this) { error: UserRequestError -> this.handleVerifyError(error) }
    }

    private fun handleVerifyError(error: UserRequestError?) {
        if (error == null) return
        if (error.type == "verify_code") {
            handleVerifyResult(error)
            return
        }
        if (error.type == "check_verify_code") {
            setCheckVerifyLoading(false)
            toast(error.msg)
            return
        }
    }

    private fun handleVerifyResult(error: UserRequestError) {
        // The send flag is cleared first in both branches, so a late status of 1 no longer starts
        // a countdown.
        setVerifyCodeLoading(false)
        // Error 9999: ask for extra verification input, then request the code again
        if (error.code == 9999) {
            val phone = binding?.mobileInput?.text?.toString() ?: ""
            val dialog = VerifyCodeDialog(getActivity())
            dialog.setPasswordConfirmListener(object : VerifyCodeDialog.PasswordConfirmListener {
                override fun onConfirm(password: String) {
                    binding?.sendCodeButton?.isEnabled = false
                    verifyCode(phone, password)
                }
            })
            dialog.show()
        } else {
            toast(error.msg)
        }
        // This runs in both branches, even while the dialog is open, so the button is enabled and
        // the view-model queue is cleared.
        resetSendButton()
    }

    private fun startCountdown(leftTime: Long) {
        cancelCountdown()
        // A zero or negative wait re-enables the button without clearing the queue.
        if (leftTime <= 0) {
            resetSendButton(false)
            return
        }

        binding?.sendCodeButton?.isEnabled = false
        // The displayed seconds round up: leftTime 59001 gives (59001+999)/1000 = 60, and 60000
        // also gives 60.
        binding?.sendCodeButton?.text = ((leftTime + 999) / 1000).toString() + getString(R.string.seconds)
        val timer = object : CountDownTimer(leftTime, 1000) {
                override fun onFinish() {
                    resetSendButton()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val seconds = (millisUntilFinished + 999) / 1000
                    binding?.sendCodeButton?.isEnabled = false
                    binding?.sendCodeButton?.text = seconds.toString() + getString(R.string.seconds)
                }
            }
        timer.start()
        countDownTimer = timer
    }

    /**
     * verifyToken is null on the first send. It carries the dialog input when the 9999 retry sends
     * again.
     */
    private fun verifyCode(mobile: String, verifyToken: String?) {
        setVerifyCodeLoading(true)
        viewModel.requestVerifyCode(1, mobile, verifyToken, "change")
    }

    /**
     * The default clear=true also empties the view-model queue. Only the expired-wait path in
     * startCountdown passes false.
     */
    internal fun resetSendButton(clear: Boolean = true) {
        cancelCountdown()
        if (clear) {
            viewModel.clearQueue()
        }
        binding?.sendCodeButton?.isEnabled = true
        binding?.sendCodeButton?.setText(R.string.send_code)
    }

    private fun resumeCountdown() {
        startCountdown(viewModel.elapsedTime)
    }

    private fun setCheckVerifyLoading(value: Boolean) {
        viewModel.putFlag(KEY_CHECK_VERIFY, value)
    }

    private fun setVerifyCodeLoading(value: Boolean) {
        viewModel.putFlag(KEY_VERIFY_CODE, value)
    }

    private fun startDefaultCountdown() {
        // The value returned by addElapsedTime(60000L) becomes the timer length, so a resumed
        // screen picks up the same wait.
        startCountdown(viewModel.addElapsedTime(60000L))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sendCodeButton -> requestSmsCode()
            R.id.submitButton -> submitVerification()
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy, so onTick and onFinish cannot fire after
        // the activity is gone.
        cancelCountdown()
        super.onDestroy()
    }
}
