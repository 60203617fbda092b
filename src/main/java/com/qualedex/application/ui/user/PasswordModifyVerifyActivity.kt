/*
 * Drives a screen that checks a phone number by SMS code before the password change continues.
 * initView reads username and mobile from the intent, wires the click handlers and observes
 * UserViewModel. The user requests a code, a pushSettingState value of 1 starts a countdown that
 * keeps the request button disabled, and the entered code is then checked; a cardBackUrl emission
 * opens PasswordForgetModifyActivity. Two boolean flags kept in the view model mark which request
 * this screen has pending, and results or errors are acted on only while the matching flag is set.
 * The countdown's remaining time also lives in the view model, so a recreated screen resumes it.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.ClearInputBindingBase
import dialog.VerifyCodeDialog
import app.session.LoadingState
import app.session.ToastMessage
import app.util2.RegexUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

class PasswordModifyVerifyActivity(
    private val layoutId: Int = R.layout.activity_password_modify_verify,
) : BaseActivity<ClearInputBindingBase>(), View.OnClickListener {

    /**
     * Created lazily on first use, which is the observeViewModel call inside initView.
     */
    private val viewModel: UserViewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }

    override fun getLayoutId(): Int = layoutId

    private var countDownTimer: CountDownTimer? = null
    /**
     * Both default to an empty string when the extra is absent; an empty mobile selects the layout
     * with rightLayout shown.
     */
    private var username: String = ""
    private var mobile: String = ""

    override fun onDestroy() {
        // The timer is cancelled before super so that no later tick touches the binding of a
        // destroyed screen.
        cancelCountdown()
        super.onDestroy()
    }

    override fun initView(binding: ClearInputBindingBase) {
        username = intent.getStringExtra("username") ?: ""
        mobile = intent.getStringExtra("mobile") ?: ""
        observeViewModel()
        setupActionBar(true)
        setTitle("修改密码")
        if (mobile.isEmpty()) {
            binding.leftLayout.visibility = View.GONE
            binding.rightLayout.visibility = View.VISIBLE
        } else {
            binding.leftLayout.visibility = View.VISIBLE
            binding.rightLayout.visibility = View.GONE
            binding.clearInput.setText(mobile)
        }
        binding.titleText.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.primaryButton.setOnClickListener(this)
        binding.secondaryButton.setOnClickListener(this)
        // Runs after the observers are registered; when the stored time is zero or less, this only
        // puts the button into its enabled state.
        resumeCountdown()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clear_input_title -> {
                requestVerifyCode()
            }

            R.id.button1 -> {
                verifyAndSubmit()
            }

            R.id.primary_button, R.id.secondary_button -> {
                navigateToModify()
            }
        }
    }

    private fun requestVerifyCode() {
        val phone: String = binding?.clearInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码")
            return
        }
        // Only the length is checked here, so any 11-character text passes; verifyAndSubmit
        // applies RegexUtils.isMobile instead.
        if (phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // Stays disabled until a countdown ends or an error calls resetCountdownButton.
        binding?.titleText?.isEnabled = false
        sendResetRequest(phone, null)
    }

    private fun verifyAndSubmit() {
        val phone: String = binding?.clearInput?.text?.toString() ?: ""
        val verifyCode: String = binding?.plainInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码")
            return
        }
        if (!RegexUtils.isMobile(phone)) {
            toast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(verifyCode)) {
            toast("请输入短信验证码")
            return
        }
        // Set before the request so that the cardBackUrl observer accepts the result.
        setVerifyCheckFlag(true)
        viewModel.requestCheckVerifyCode(phone, verifyCode)
    }

    private fun handleRequestError(error: UserRequestError) {
        // Clears the pending flag so that a later pushSettingState value of 1 does not start a
        // countdown.
        setVerifyCodeFlag(false)
        // Code 9999: ask for a code in a dialog, then request again with it
        if (error.code == 9999) {
            val phone: String = binding?.clearInput?.text?.toString() ?: ""
            // The phone number is read when the error arrives and is sent again together with the
            // code typed into the dialog.
            VerifyCodeDialog(activity).apply {
                setPasswordConfirmListener(object : VerifyCodeDialog.PasswordConfirmListener {
                    override fun onConfirm(code: String) {
                        this@PasswordModifyVerifyActivity.binding?.titleText?.isEnabled = false
                        sendResetRequest(phone, code)
                    }
                })
                show()
            }
        } else {
            toast(error.msg)
        }
        // Runs on both branches, re-enabling the button; onConfirm disables it again when it
        // resends.
        resetCountdownButton(true)
    }

    private fun isVerifyChecked(): Boolean {
        return viewModel.isFlagSet("password_modify_verify.check_verify")
    }

    private fun isVerifyCodeSent(): Boolean {
        return viewModel.isFlagSet("password_modify_verify.verify_code")
    }

    private fun startInitialCountdown() {
        // addElapsedTime returns the remaining milliseconds, which are passed unchanged to
        // startCountdown.
        val remaining: Long = viewModel.addElapsedTime(INITIAL_COUNTDOWN_DURATION)
        startCountdown(remaining)
    }

    private fun startCountdown(duration: Long) {
        cancelCountdown()
        // With no time left, no timer is created and the button is reset without clearing view
        // model state.
        if (duration <= 0) {
            resetCountdownButton(false)
            return
        }
        binding?.titleText?.isEnabled = false
        // Remaining time rounded up to whole seconds
        binding?.titleText?.text = ((duration + 999L) / 1000L).toString() + getString(R.string.seconds_suffix)
        countDownTimer = CountdownTimer(duration, this).also { it.start() }
    }

    private fun resumeCountdown() {
        startCountdown(viewModel.elapsedTime)
    }

    /**
     * Not private because CountdownTimer calls it from onFinish; error handling and the timer's
     * end pass true, while startCountdown passes false.
     */
    fun resetCountdownButton(clearElapsed: Boolean) {
        cancelCountdown()
        if (clearElapsed) {
            viewModel.clearQueue()
        }
        binding?.titleText?.isEnabled = true
        binding?.titleText?.setText(R.string.get_verify_code)
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun handleError(error: UserRequestError?) {
        if (error != null) {
            // Null errors and any other type are ignored.
            when (error.type) {
                "verify_code" -> {
                    handleRequestError(error)
                }

                "check_verify_code" -> {
                    // Clears the check flag so that a later cardBackUrl emission does not
                    // navigate.
                    setVerifyCheckFlag(false)
                    toast(error.msg)
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) {
            handleLoadingState(it)
        }
        viewModel.messages.observe(this) {
            showMessage(it)
        }
        viewModel.pushSettingState.observe(this) {
            handleVerifyCodeSent(it)
        }
        viewModel.cardBackUrl.observe(this) {
            navigateToForgetModify(it)
        }
        viewModel.merchantLicense.observe(this) {
            handleError(it)
        }
    }

    private fun handleLoadingState(state: LoadingState?) {
        when (state?.state) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.HIDE -> dismissLoadingDialog()
        }
    }

    private fun showMessage(message: ToastMessage?) {
        message?.message?.let(::toast)
    }

    private fun handleVerifyCodeSent(status: Int) {
        // The flag is cleared before the countdown starts, so the same value delivered again, as
        // LiveData does on re-observation, does not restart the countdown.
        if (status == 1 && isVerifyCodeSent()) {
            setVerifyCodeFlag(false)
            toast("验证码已发送，请注意查收")
            startInitialCountdown()
        }
    }

    /**
     * The url value is not used; the emission only moves on while a code check from this screen is
     * pending.
     */
    private fun navigateToForgetModify(url: String?) {
        if (!isVerifyChecked()) {
            return
        }
        setVerifyCheckFlag(false)
        // Forwards the username and mobile from the starting intent, not the number typed on this
        // screen.
        startActivity(
            Intent(activity, PasswordForgetModifyActivity::class.java).apply {
                putExtra("username", username)
                putExtra("mobile", mobile)
            },
        )
        finish()
    }

    private fun navigateToModify() {
        startActivity(
            Intent(activity, PasswordModifyActivity::class.java),
        )
        finish()
    }

    private fun setVerifyCheckFlag(value: Boolean) {
        viewModel.putFlag("password_modify_verify.check_verify", value)
    }

    private fun setVerifyCodeFlag(value: Boolean) {
        viewModel.putFlag("password_modify_verify.verify_code", value)
    }

    private fun sendResetRequest(mobile: String, code: String?) {
        // Set before the request so that handleVerifyCodeSent accepts the result.
        setVerifyCodeFlag(true)
        viewModel.requestVerifyCode(1, mobile, code, "reset")
    }

    /**
     * Ticks every 1000 ms and holds the activity to update its button; cancelCountdown stops it,
     * including in onDestroy.
     */
    private class CountdownTimer(
        millisInFuture: Long,
        private val activity: PasswordModifyVerifyActivity,
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounded up in the same way as in startCountdown, so the label never shows 0 while
            // time remains.
            val remainingSeconds = (millisUntilFinished + 999L) / 1000L
            activity.binding?.titleText?.isEnabled = false
            activity.binding?.titleText?.text = remainingSeconds.toString() + activity.getString(R.string.seconds_suffix)
        }

        override fun onFinish() {
            activity.resetCountdownButton(true)
        }
    }

    companion object {
        /**
         * Sixty seconds, in milliseconds.
         */
        private const val INITIAL_COUNTDOWN_DURATION: Long = 60000L
    }
}
