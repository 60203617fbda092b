/*
 * Lets a user start a password reset by typing an account name and an image captcha code, then
 * asks UserViewModel for the mobile number bound to that account. initView registers the
 * observers, wires the clicks and loads the first captcha image. submitLookup checks the input,
 * saves the username and a lookup-in-progress flag in the view model, then sends the request. The
 * observers clear that flag when loading is done, when a mobile result arrives or when a matching
 * error comes back. A found mobile opens PasswordForgetVerifyActivity with the username and
 * mobile, and this screen then closes.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.FormBinding3
import dialog.DialogHelper
import ui.topsnackbar.ImageLoader
import app.net.UrlSigner
import app.session.LoadingState
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

/**
 * 忘记密码界面
 */
class PasswordForgetAccountActivity(private val layoutId: Int = R.layout.activity_password_forget_account) :
    BaseActivity<FormBinding3>(), View.OnClickListener {

  /**
   * Lazy, so the view model is made on first use, after the activity exists; the in-progress flag
   * and the saved username both live in it.
   */
  private val viewModel by lazy { createViewModel() }

  override fun initView(binding: FormBinding3) {
    setupActionBar(true)
    setTitle("找回密码")

    // Observers are registered before any request can be sent, so no result is missed.
    observeViewModel()

    binding.clearIcon.setOnClickListener(this)
    binding.container.setOnClickListener(this)
    binding.submitButton.setOnClickListener(this)
    // 刷新验证码
    refreshCaptcha()
  }

  override fun getLayoutId(): Int = layoutId

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.submit_button -> submitLookup()
      // Tapping the captcha image or its container loads a new captcha.
      R.id.form_clear_icon, R.id.form_container -> refreshCaptcha()
    }
  }

  /** 查找账户<br/>
   * 找到账号绑定的手机号<br/>
   * 返回找回密码的账号和手机号<br/>
   * 跳转到找回密码-验证手机号界面 */
  private fun submitLookup() {
    // Blocks a second submit while a lookup runs; only the observers and handleError clear this
    // flag.
    if (isLookupInProgress()) {
      return
    }

    // A missing binding or field gives an empty string, which then triggers the prompt toast.
    val username = binding?.searchField?.text?.toString() ?: ""
    val captchaCode = binding?.inputField?.text?.toString() ?: ""
    when {
      TextUtils.isEmpty(username) -> {
        toast("请输入账号")
      }

      TextUtils.isEmpty(captchaCode) -> {
        toast("请输入图形码")
      }

      else -> {
        // Saved before the request because the mobileLive observer reads the username back through
        // getSavedUsername.
        saveUsername(username)
        setLookupInProgress(true)
        getForgetViewModel().requestMobileByUsername(username, captchaCode)
      }
    }
  }

  // 获取图形码
  private fun createCaptchaKey(): String {
    // Whole seconds since the epoch; the signed URL from UrlSigner serves as the image address in
    // refreshCaptcha.
    val timestamp = System.currentTimeMillis() / 1000
    return UrlSigner.captchaUrl(timestamp)
  }

  private fun getSavedUsername(): String {
    // The cast allows a missing value, which becomes an empty string.
    return getForgetViewModel().getCached(CACHE_USERNAME) as String? ?: ""
  }

  private fun getForgetViewModel(): UserViewModel {
    return viewModel
  }

  private fun isLookupInProgress(): Boolean {
    return getForgetViewModel().isFlagSet(FLAG_LOOKUP_IN_PROGRESS)
  }

  private fun observeViewModel() {
    // Only LOADING and DONE are handled; DONE also clears the in-progress flag.
    getForgetViewModel().uiEvents.observe(this) { state ->
      if (state?.state == LoadingState.LOADING) {
        showLoadingDialog(R.string.loading, false)
      } else if (state?.state == LoadingState.DONE) {
        setLookupInProgress(false)
        dismissLoadingDialog()
      }
    }
    getForgetViewModel().messages.observe(this) { it?.message?.let(::toast) }
    getForgetViewModel().mobileLive.observe(this) { found ->
      setLookupInProgress(false)
      // The mobile extra is read only when found is true; otherwise it is null and the message
      // dialog is shown.
      val mobile = if (found == true) getForgetViewModel().getExtra("mobile_by_username") as? String else null
      val username = getSavedUsername()
      if (!mobile.isNullOrEmpty()) {
        val intent = Intent(activity, PasswordForgetVerifyActivity::class.java).apply {
          putExtra("username", username)
          putExtra("mobile", mobile)
        }
        startActivity(intent)
        // Finishing means Back from the verify screen does not return here.
        finish()
      } else {
        DialogHelper.newMessageDialog(
          activity,
          "好的",
          null,
          "提示",
          "未找到绑定手机号，请联系客服人员！"
        ).show()
      }
    }
    getForgetViewModel().merchantLicense.observe(this) { handleError(it) }
    getForgetViewModel().successFlag.observe(this) { finish() }
  }

  private fun handleError(error: UserRequestError?) {
    // Only errors from this lookup are handled here. The captcha is reloaded so a new code must be
    // typed.
    if (error != null && error.type == "get_mobile_by_username_code") {
      setLookupInProgress(false)
      toast(error.msg)
      refreshCaptcha()
    }
  }

  private fun saveUsername(username: String) {
    getForgetViewModel().putExtra(CACHE_USERNAME, username)
  }

  private fun setLookupInProgress(inProgress: Boolean) {
    getForgetViewModel().putFlag(FLAG_LOOKUP_IN_PROGRESS, inProgress)
  }

  private fun refreshCaptcha() {
    // Returns without loading when the binding is already gone.
    val binding = binding ?: return
    ImageLoader.loadImage(activity, binding.clearIcon, createCaptchaKey())
  }

  private fun createViewModel(): UserViewModel {
    return createOwnerViewModel(UserViewModel::class.java)
  }

  private companion object {
    private const val CACHE_USERNAME = "password_forget_account.username"
    private const val FLAG_LOOKUP_IN_PROGRESS = "password_forget_account.lookup"
  }

}
