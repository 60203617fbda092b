/*
 * Binds a phone number to the signed-in user, or, when the stored user is already mobile-verified,
 * checks an SMS code for the current number before handing over to BindMobile2Activity. A tap on
 * the code text asks UserViewModel for an SMS code. The view model's LiveData then drive the
 * screen: loading dialogs, toasts, a resend countdown kept in the view model's elapsed time,
 * navigation after the check, a stored-user update after binding, and error handling that can open
 * a captcha dialog. Leaving before binding asks for confirmation and logs out.
 */
package com.qualedex.application.ui.user

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.SearchFormBinding
import dialog.DialogHelper
import dialog.VerifyCodeDialog
import app.session.LoadingState
import app.util2.RegexUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

class BindMobile1Activity(
    private val layoutId: Int = R.layout.activity_mysetting_bind_mobile1
) : BaseActivity<SearchFormBinding>(), View.OnClickListener {
    /**
     * Created on first use, which is the observer setup in initView.
     */
    private val viewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }
    /**
     * At most one timer runs at a time, because cancelCountDown clears it before each start and in
     * onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    private var confirmDialog: Dialog? = null

    override fun getLayoutId(): Int = layoutId

    /**
     * Observers are registered before startResendCountDown, so a countdown whose time is still
     * held in the view model resumes when the screen reopens. With none left, the code text is
     * simply re-enabled.
     */
    override fun initView(binding: SearchFormBinding) {
        observeViewModel()
        updateViewState(binding)
        binding.titleText.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
        startResendCountDown()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.action_text -> sendVerifyCode()
            R.id.submit_button -> submitBind()
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            when (it?.status) {
                LoadingState.LOADING -> showLoadingDialog(R.string.loading_message, false)
                LoadingState.FINISHED -> dismissLoadingDialog()
            }
        }

        viewModel.messageLiveData.observe(this) {
            it?.message?.let(::toast)
        }

        // Only the value 1 counts as a sent code. A remaining countdown is resumed rather than
        // extended by another 60 seconds.
        viewModel.pushSettingState.observe(this) { event ->
            if (event != 1) return@observe

            toast("验证码已发送，请注意查收")
            if (viewModel.elapsedTime > 0) {
                startResendCountDown()
            } else {
                startNewCountDown()
            }
        }

        // The emitted value is unused; the number still in the input field is passed on as
        // old_mobile and this screen closes.
        viewModel.cardBackUrl.observe(this) {
            val mobile = binding?.inputField?.text?.toString() ?: ""
            val intent = Intent(getActivity(), BindMobile2Activity::class.java)
            intent.putExtra("old_mobile", mobile)
            startActivity(intent)
            finish()
        }

        // The stored user is copied into a new User carrying the bound number and a verified flag
        // of 1, then assigned back. Without a stored user, only the toast and finish happen.
        viewModel.messageEvent.observe(this) { event ->
            event?.dispatch { mobile ->
                val userManager = K3Application.getInstance().userManager
                val localUser = userManager.user
                if (localUser != null) {
                    val user = User()
                    user.copy(localUser)
                    user.mobile = mobile
                    user.is_mobile_verified = 1
                    userManager.user = user
                }
                toast("修改成功")
                finish()
            }
        }

        viewModel.merchantLicense.observe(this) { error ->
            handleRequestError(error)
        }
        initBackPressed()
    }

    /**
     * Verified users see their current number read-only and a next-step button. Otherwise
     * searchBar is hidden and the button binds directly.
     */
    private fun updateViewState(binding: SearchFormBinding) {
        val user = K3Application.getInstance().userManager.user
        val mobileVerified = user?.isMobileVerified?:false
        setupActionBar(true)
        setTitle(if (mobileVerified) "换绑手机" else "绑定手机")
        if (mobileVerified) {
            binding.searchBar.visibility = View.VISIBLE
            binding.inputField.setText(user?.mobile ?: "")
            binding.inputField.isEnabled = false
            binding.submitButton.visibility = View.VISIBLE
            binding.submitButton.text = "下一步"
        } else {
            binding.searchBar.visibility = View.GONE
            binding.submitButton.text = "立即绑定"
        }
    }

    /**
     * Only emptiness and a length of 11 are checked here. The code text stays disabled until a
     * countdown ends or an error resets it, which blocks repeated requests.
     */
    private fun sendVerifyCode() {
        val mobile = binding?.inputField?.text?.toString() ?: ""
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        binding?.titleText?.isEnabled = false
        requestBindCode(mobile, null)
    }

    /**
     * captcha is null on the first request and carries the dialog's input after a 9999 error.
     */
    private fun requestBindCode(mobile: String, captcha: String?) {
        viewModel.requestVerifyCode(1, mobile, captcha, "change")
    }

    private fun submitBind() {
        val mobile = binding?.inputField?.text?.toString() ?: ""
        val code = binding?.noteInput?.text?.toString() ?: ""
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (!RegexUtils.isMobile(mobile)) {
            toast("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            toast("请输入短信验证码")
            return
        }
        val user = K3Application.getInstance().userManager.user
        // A verified user only has the code checked against the current number; anyone else binds
        // the entered number at once.
        if(user != null && user.isMobileVerified) {
            viewModel.requestCheckVerifyCode(mobile, code)
        } else {
            viewModel.bindMobile(mobile, code)
        }
    }

    private fun startResendCountDown() {
        startCountDown(viewModel.elapsedTime)
    }

    private fun startNewCountDown() {
        // addElapsedTime's result is used as the remaining milliseconds to count down.
        startCountDown(viewModel.addElapsedTime(60 * 1000L))
    }

    private fun startCountDown(time: Long) {
        cancelCountDown()
        if (time <= 0) {
            resetCountDown(false)
            return
        }

        binding?.titleText?.isEnabled = false
        // Rounds up to whole seconds: 59001 ms gives (59001 + 999) / 1000 = 60.
        binding?.titleText?.text = ((time + 999) / 1000).toString() + getString(R.string.seconds_suffix)
        // Ticks every 1000 ms. On finishing, the reset also clears the view model's queue.
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                resetCountDown(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished + 999) / 1000
                binding?.titleText?.isEnabled = false
                binding?.titleText?.text = seconds.toString() + getString(R.string.seconds_suffix)
            }
        }.start()
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun handleRequestError(error: UserRequestError?) {
        if (error == null) return
        val request = error.requestSession
        // Errors whose request session is no longer valid are dropped.
        if (request != null && !request.isValid()) return
        when (error.type) {
            "verify_code" -> handleVerifyCodeError(error)
            "bind_mobile", "check_verify_code" -> toast(error.msg)
        }
    }

    private fun handleVerifyCodeError(error: UserRequestError) {
        // Code 9999: ask for a captcha, then request the SMS code again with it
        if (error.code == 9999) {
            val mobile = binding?.inputField?.text?.toString() ?: ""
            val dialog = VerifyCodeDialog(getActivity())
            dialog.setPasswordConfirmListener(object : VerifyCodeDialog.PasswordConfirmListener {
                override fun onConfirm(captcha: String?) {
                    binding?.titleText?.isEnabled = false
                    requestBindCode(mobile, captcha)
                }
            })
            dialog.show()
        } else {
            toast(error.msg)
        }
        // Runs on every error, so the code text is usable again for a retry or after the captcha
        // is confirmed.
        resetCountDown(true)
    }

    /**
     * resetCaptcha is false only when startCountDown finds no time left.
     */
    fun resetCountDown(resetCaptcha: Boolean) {
        cancelCountDown()
        if (resetCaptcha) {
            viewModel.clearQueue()
        }
        binding?.titleText?.isEnabled = true
        binding?.titleText?.text = getString(R.string.get_verify_code)
    }

    /**
     * Verified users leave directly. For others the confirmation is shown at most once at a time;
     * confirming logs out before closing, while the continue button's action is empty.
     */
    private fun showUnbindDialog() {
        val user = K3Application.getInstance().userManager.user ?: return
        if (user.isMobileVerified) {
            finish()
        } else {
            if (confirmDialog?.isShowing == true) {
                return
            }
            confirmDialog = DialogHelper.newDialogWithTextButtons(getActivity(), "继续绑定", {
            }, "确认返回", {
                K3Application.getInstance().logout()
                finish()
            }, "", "当前未绑定成功，返回的话将导致账号无法使用，确认现在返回？")
            confirmDialog?.show()
        }
    }

    /**
     * Returning true marks the home action as handled by the dialog flow.
     */
    override fun onHomeBack(): Boolean {
        showUnbindDialog()
        return true
    }

    private fun initBackPressed() {
        // Tied to this activity's lifecycle and enabled from the start, so every back press goes
        // through showUnbindDialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showUnbindDialog()
            }
        })
    }

    /**
     * Cancelling stops ticks from writing to the views after destruction.
     */
    override fun onDestroy() {
        cancelCountDown()
        super.onDestroy()
    }
}
