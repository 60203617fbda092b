/*
 * Runs the second step of rebinding a mobile number: sending an SMS code to the new number, then
 * checking that code before moving on. Button taps validate input and call the request methods of
 * UserViewModel. Results come back through its LiveData observers, which start the countdown, open
 * BindMobile3Activity or show errors. The pending-request flags and the new number are stored in
 * the view model through putFlag and putExtra rather than in activity fields, and each observer
 * acts only while its matching flag is set. initView registers the observers before
 * restoreCountdown resumes any countdown the view model still holds.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.AbstractSearchFieldBinding
import dialog.VerifyCodeDialog
import app.session.LoadingState
import app.util2.RegexUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

class BindMobile2Activity(
    private val layout: Int = R.layout.activity_mysetting_bind_mobile2
) : BaseActivity<AbstractSearchFieldBinding>(), View.OnClickListener {

    /**
     * Number being replaced, read from the "old_mobile" extra and passed on unchanged to the next
     * step.
     */
    private var oldMobile = ""

    private val viewModel: UserViewModel by lazy {
        createOwnerViewModel(UserViewModel::class.java)
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Reads the number saved by saveNewMobile when the check was requested, so the next step gets
     * the number that was checked even if the field has changed since; empty if nothing is cached.
     */
    private val newMobile: String
        get() = viewModel.getCached(STATE_NEW_MOBILE) as String? ?: ""

    override fun initView(binding: AbstractSearchFieldBinding) {
        oldMobile = intent.getStringExtra("old_mobile").orEmpty()
        observeViewModel()
        setupActionBar(true)
        setTitle("换绑手机")
        binding.titleText.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
        // Resumes the timer from viewModel.elapsedTime; a value of zero or less just leaves the
        // send button enabled.
        restoreCountdown()
    }

    override fun getLayoutId(): Int = layout

    override fun onClick(v: View) {
        when (v.id) {
            R.id.searchText -> onSendCodeClicked()
            R.id.actionButton -> onBindClicked()
        }
    }

    private fun onSendCodeClicked() {
        val mobile = binding?.inputField?.text?.toString().orEmpty()
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }

        // Only the length is checked before sending; the RegexUtils pattern check is applied when
        // binding.
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }

        binding?.let {
            // Disabled to block repeat sends while the request runs; the error path or the end of
            // the countdown enables it again.
            it.titleText.isEnabled = false
        }
        sendCode(mobile, null)
    }

    private fun onBindClicked() {
        // Ignores taps while a check request is outstanding, so the same code is not checked
        // twice.
        if (isCheckVerifyPending) {
            return
        }

        val mobile = binding?.inputField?.text?.toString().orEmpty()
        val code = binding?.editField?.text?.toString().orEmpty()
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (!RegexUtils.isMobileNumber(mobile)) {
            toast("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            toast("请输入短信验证码")
            return
        }

        // Saved before the request so the success observer forwards exactly this number.
        saveNewMobile(mobile)
        isCheckVerifyPending = true
        viewModel.requestCheckVerifyCode(mobile, code)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }

        viewModel.messageLiveData.observe(this) {
            it?.text?.let(::toast)
        }

        viewModel.pushSettingState.observe(this) {
            // Starts the countdown only for a value of 1 that arrives while a send is pending;
            // clearing the flag first keeps a repeated emission from restarting the timer.
            if (it == 1 && isVerifyCodePending) {
                isVerifyCodePending = false
                toast("验证码已发送，请注意查收")
                startSixtySecondCountdown()
            }
        }

        viewModel.cardBackUrl.observe(this) {
            // Acts only after onBindClicked set the flag, so a value the LiveData already holds
            // does not navigate by itself.
            if (!isCheckVerifyPending) {
                return@observe
            }

            isCheckVerifyPending = false
            val intent = Intent(activity, BindMobile3Activity::class.java)
            intent.putExtra("old_mobile", oldMobile)
            intent.putExtra("new_mobile", newMobile)
            startActivity(intent)
            // Finished so that going back from the next step does not return here.
            finish()
        }

        viewModel.merchantLicense.observe(this) { onRequestError(it) }

    }

    private fun onRequestError(error: UserRequestError?) {
        if (error == null) return
        // Error types other than these two are ignored.
        when (error.type) {
            "verify_code" -> handleSendCodeError(error)
            "check_verify_code" -> {
                isCheckVerifyPending = false
                toast(error.msg)
            }
        }
    }

    private fun handleSendCodeError(error: UserRequestError) {
        // Cleared so that a later state value of 1 does not start a countdown for this failed
        // send.
        isVerifyCodePending = false

        // Code 9999 opens the verification dialog and resends the code with its input
        if (error.code == 9999) {
            // The number is read when the error arrives and reused when the dialog is confirmed.
            val mobile = binding?.inputField?.text?.toString().orEmpty()
            val dialog = VerifyCodeDialog(activity)
            dialog.setPasswordConfirmListener(object : VerifyCodeDialog.PasswordConfirmListener {
                override fun onConfirm(password: String) {
                    binding?.let {
                        it.titleText.isEnabled = false
                    }
                    sendCode(mobile, password)
                }
            })
            dialog.show()
        } else {
            toast(error.msg)
        }

        // Runs in both branches, so the button is enabled and the queue cleared even while the
        // dialog is open; confirming the dialog disables the button again.
        resetCountdown(true)
    }

    private fun saveNewMobile(mobile: String) {
        viewModel.putExtra(STATE_NEW_MOBILE, mobile)
    }

    private var isCheckVerifyPending: Boolean
        get() = viewModel.isFlagSet(STATE_PENDING_CHECK_VERIFY)
        private set(value) {
            viewModel.putFlag(STATE_PENDING_CHECK_VERIFY, value)
        }

    private var isVerifyCodePending: Boolean
        get() = viewModel.isFlagSet(STATE_PENDING_VERIFY_CODE)
        private set(value) {
            viewModel.putFlag(STATE_PENDING_VERIFY_CODE, value)
        }

    /**
     * Any running timer is cancelled first, so two timers never update the button at once.
     */
    private fun startCountdown(millisInFuture: Long) {
        cancelCountdown()
        if (millisInFuture <= 0L) {
            resetCountdown(false)
            return
        }

        binding?.let {
            it.titleText.isEnabled = false
            // Shows the rounded-up seconds at once, before the first tick; for example, 59,001 ms
            // gives (999 + 59001) / 1000 = 60.
            it.titleText.text = ((999L + millisInFuture) / 1000L).toString() + getString(R.string.seconds_suffix)
        }
        countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onFinish() {
                // Passing true clears the view model queue, so a later restoreCountdown has
                // nothing to resume.
                resetCountdown(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Rounded up to whole seconds
                val remainingSeconds = (millisUntilFinished + 999L) / 1000L
                binding?.let {
                    it.titleText.isEnabled = false
                    it.titleText.text = remainingSeconds.toString() + getString(R.string.seconds_suffix)
                }
            }
        }
        countDownTimer?.start()
    }

    private fun startSixtySecondCountdown() {
        // The view model turns the 60,000 ms span into the duration to run, and that return value
        // is what startCountdown receives.
        startCountdown(viewModel.addElapsedTime(60_000L))
    }

    private fun restoreCountdown() {
        startCountdown(viewModel.elapsedTime)
    }

    /**
     * Passing false is used when nothing is left to count, and it leaves the view model state
     * untouched.
     */
    private fun resetCountdown(clearState: Boolean) {
        cancelCountdown()
        if (clearState) {
            viewModel.clearQueue()
        }

        binding?.let {
            it.titleText.isEnabled = true
            it.titleText.setText(R.string.get_verify_code)
        }
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun sendCode(mobile: String, captcha: String?) {
        isVerifyCodePending = true
        // Sends with 1 and "change"; captcha is null on a first send and holds the dialog input
        // after a 9999 error.
        viewModel.requestVerifyCode(1, mobile, captcha, "change")
    }

    override fun onDestroy() {
        // Stops the timer so that no tick touches the views after the activity is gone.
        cancelCountdown()
        super.onDestroy()
    }

    companion object {
        private const val STATE_NEW_MOBILE = "bind_mobile_2.new_mobile"
        private const val STATE_PENDING_CHECK_VERIFY = "bind_mobile_2.check_verify"
        private const val STATE_PENDING_VERIFY_CODE = "bind_mobile_2.verify_code"
    }
}
