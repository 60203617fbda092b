/*
 * Runs the last step of rebinding a mobile number: collecting a new password and submitting it
 * with the old and new numbers received as extras from the previous step. The form is checked
 * locally before UserViewModel.changeMobilePassword is called. The outcome arrives through
 * observers: a removeDeviceEvent logs the user out and returns to the main screen, and errors of
 * type "change_mobile_password" are shown as toasts.
 */
package com.qualedex.application.ui.user

import android.view.View
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.InputFormBinding2
import app.merchant.AppNavigator
import app.session.LoadingState
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

class BindMobile3Activity(
    private val layout: Int = R.layout.activity_mysetting_bind_mobile3
) : BaseActivity<InputFormBinding2>(), View.OnClickListener {

    private var oldMobile = ""
    private var newMobile = ""

    private val viewModel: UserViewModel by lazy {
        createOwnerViewModel(UserViewModel::class.java)
    }

    override fun initView(binding: InputFormBinding2) {
        oldMobile = intent.getStringExtra("old_mobile").orEmpty()
        newMobile = intent.getStringExtra("new_mobile").orEmpty()
        observeViewModel()
        setupActionBar(true)
        setTitle("换绑手机")
        binding.button.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = layout

    override fun onClick(v: View) {
        when (v.id) {
            R.id.actionButton -> onSubmitClicked()
        }
    }

    private fun onSubmitClicked() {
        val password = binding?.clearEditText?.text?.toString().orEmpty()
        val confirmPassword = binding?.editText?.text?.toString().orEmpty()

        if (password.isEmpty()) {
            toast("请输入新密码")
            return
        }
        // Length limits are inclusive: 6 and 15 characters pass, while 5 and 16 fail.
        if (password.length < 6 || password.length > 15) {
            toast("请输入6-15位新密码")
            return
        }
        if (confirmPassword.isEmpty()) {
            toast("请再次输入密码")
            return
        }
        // Checked last, so the mismatch message appears only after both fields pass the earlier
        // checks.
        if (confirmPassword != password) {
            toast("两次密码输入不一致")
            return
        }

        // Submits only after every check passes; loading and the result are reported through the
        // observers.
        viewModel.changeMobilePassword(oldMobile, newMobile, password)
    }

    private fun onChangePasswordError(error: UserRequestError?) {
        if (error == null) return
        // Errors whose request session reports invalid are dropped; a null session still lets the
        // message show.
        if (error.requestSession?.isValid() == false) return
        when (error.type) {
            "change_mobile_password" -> toast(error.msg)
        }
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

        viewModel.removeDeviceEvent.observe(this) {
            it?.dispatch {
                toast("换绑成功，请重新登录")
                // Success ends the session: logout is called before openMainAfterLogin opens the
                // main screen.
                K3Application.getInstance().logout()
                AppNavigator.openMainAfterLogin(activity)
            }
        }

        viewModel.merchantLicense.observe(this) { onChangePasswordError(it) }
    }
}
