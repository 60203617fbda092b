/*
 * Last step of the password reset: takes the username and mobile passed in the Intent, checks a
 * new password typed twice and asks UserViewModel to reset it by mobile. As on the account screen,
 * a submit-in-progress flag is kept in the view model; it is set before the request and cleared on
 * DONE, on a user result or on a forget_password error. When a user arrives and
 * isRegisterSessionActive is true, the screen confirms success, opens the main tab and finishes.
 */
package com.qualedex.application.ui.user

import android.text.TextUtils
import android.view.View
import com.qualedex.application.R
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.InputFormBinding3
import app.merchant.AppNavigator
import app.session.LoadingState
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

/**
 * 忘记密码界面
 */
class PasswordForgetModifyActivity(private val layoutId: Int = R.layout.activity_password_forget_modify) :
    BaseActivity<InputFormBinding3>(), View.OnClickListener {

  private val viewModel by lazy { createViewModel() }
  private var username = ""
  private var mobile = ""

  override fun initView(binding: InputFormBinding3) {
    setupActionBar(true)
    setTitle("重置密码")
    // Missing extras become empty strings; an empty mobile is rejected at submit time.
    username = intent?.getStringExtra("username").orEmpty()
    mobile = intent?.getStringExtra("mobile").orEmpty()

    observeViewModel()

    binding.confirmButton.setOnClickListener(this)
  }

  override fun getLayoutId(): Int = layoutId

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.confirmButton -> submitNewPassword()
    }
  }

  /** 重置密码 */
  private fun submitNewPassword() {
    // Ignores taps while a reset request is still running.
    if (isSubmitInProgress()) {
      return
    }

    // secondInput is the new password and firstInput is the confirmation.
    val password = binding?.secondInput?.text?.toString() ?: ""
    val password2 = binding?.firstInput?.text?.toString() ?: ""
    when {
      TextUtils.isEmpty(password) -> {
        toast("请输入新密码")
      }
      // Accepts lengths 6 to 15: for example, "12345" (5 chars) is rejected and "123456" passes.
      password.length < 6 || password.length > 15 -> {
        toast("请输入6-15位新密码")
      }
      TextUtils.isEmpty(password2) -> {
        toast("请再次输入密码")
      }
      password2 != password -> {
        toast("两次密码输入不一致")
      }
      else -> {
        // The reset is keyed by mobile alone, so an empty mobile stops here; the username is not
        // sent.
        if (mobile.isEmpty()) {
          toast("账号信息异常")
          return
        }
        setSubmitInProgress(true)
        getForgetViewModel().requestForgetPassword(mobile, password, "")
      }
    }
  }

  private fun getForgetViewModel(): UserViewModel {
    return viewModel
  }

  private fun isSubmitInProgress(): Boolean {
    return getForgetViewModel().isFlagSet(FLAG_SUBMIT_IN_PROGRESS)
  }

  private fun observeViewModel() {
    getForgetViewModel().uiEvents.observe(this) { state ->
      if (state?.state == LoadingState.LOADING) {
        showLoadingDialog(R.string.loading, false)
      } else if (state?.state == LoadingState.DONE) {
        setSubmitInProgress(false)
        dismissLoadingDialog()
      }
    }
    getForgetViewModel().messages.observe(this) { it?.message?.let(::toast) }
    // The flag is cleared on every user result, but the screen moves on only when
    // isRegisterSessionActive is true.
    getForgetViewModel().sellerUser.observe(this) { user: User ->
      setSubmitInProgress(false)
      if (getForgetViewModel().isRegisterSessionActive) {
        toast("密码修改成功")
        // Opens the main screen at tab index 4.
        AppNavigator.openMainTab(activity, 4)
        finish()
      }
    }
    getForgetViewModel().merchantLicense.observe(this) { handleError(it) }
    getForgetViewModel().successFlag.observe(this) { finish() }
  }

  private fun handleError(error: UserRequestError?) {
    // Errors of other types are ignored here.
    if (error != null && error.type == "forget_password") {
      setSubmitInProgress(false)
      toast(error.msg)
    }
  }

  private fun setSubmitInProgress(inProgress: Boolean) {
    getForgetViewModel().putFlag(FLAG_SUBMIT_IN_PROGRESS, inProgress)
  }

  private fun createViewModel(): UserViewModel {
    return createOwnerViewModel(UserViewModel::class.java)
  }

  companion object {
    private const val FLAG_SUBMIT_IN_PROGRESS = "password_forget_modify.submit"
  }


}
