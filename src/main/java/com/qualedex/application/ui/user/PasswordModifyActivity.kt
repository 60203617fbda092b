/*
 * Changes the signed-in user's password. It reads the old password, the new password and a repeat,
 * checks them locally, and sends old and new to UserViewModel. Success depends on both a
 * sessionLive emission and isRegisterSessionActive, after which it opens main tab 4 and finishes.
 * The view-model flag "password_modify.submit" blocks a second submit while one is pending, and it
 * is cleared on a hide event, on a result or on a modify_password error.
 */
package com.qualedex.application.ui.user

import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import app.databinding.FormInputsBindingBase as ActivityPasswordModifyBinding
import app.merchant.AppNavigator
import app.session.LoadingState
import app.session.ToastMessage
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity

class PasswordModifyActivity @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int = R.layout.activity_password_modify
) : BaseActivity<ActivityPasswordModifyBinding>(), View.OnClickListener {
    private val viewModel: UserViewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }

    override fun initView(binding: ActivityPasswordModifyBinding) {

        setupActionBar(true)
        setTitle("修改密码")

        observeViewModel()

        binding.submitButton.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    private val isSubmitting: Boolean
        get() = viewModel.isFlagSet("password_modify.submit")

    /**
     * A pending submit makes further taps return at once, before any validation.
     */
    private fun submitModify() {
        if (isSubmitting) {
            return
        }

        // secondInput holds the old password, thirdInput the new one and firstInput its repeat, as
        // the toasts below show.
        val secondPassword = binding?.secondInput?.text?.toString() ?: ""
        val thirdPassword = binding?.thirdInput?.text?.toString() ?: ""
        val firstPassword = binding?.firstInput?.text?.toString() ?: ""
        if (TextUtils.isEmpty(secondPassword)) {
            toast("请输入旧密码")
            return
        }
        // Lengths 6 to 15 are accepted: 5 characters are rejected, 15 pass.
        if (secondPassword.length < 6 || secondPassword.length > 15) {
            toast("请输入6-15位旧密码")
            return
        }
        if (TextUtils.isEmpty(thirdPassword)) {
            toast("请输入新密码")
            return
        }
        if (thirdPassword.length < 6 || thirdPassword.length > 15) {
            toast("请输入6-15位新密码")
            return
        }
        if (TextUtils.isEmpty(firstPassword)) {
            toast("请再次输入密码")
            return
        }
        // The repeat is compared against the new password only, never against the old one.
        if (firstPassword != thirdPassword) {
            toast("两次密码输入不一致")
            return
        }
        setSubmitLoading(true)
        // Only the old and the new password are sent, since the repeat was already checked here.
        viewModel.requestModifyPassword(secondPassword, thirdPassword)
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { event: LoadingState? ->
            val state = event?.state
            if (state == LoadingState.SHOW) {
                showLoadingDialog(R.string.loading, false)
                return@observe
            }
            if (state == LoadingState.HIDE) {
                // Clearing the flag on hide lets the user submit again after any finished request.
                setSubmitLoading(false)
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
        viewModel.sessionLive.observe(this) { token: String? ->
            setSubmitLoading(false)
            // An emission alone does not mean success; navigation happens only when
            // isRegisterSessionActive is true.
            if (viewModel.isRegisterSessionActive) {
                toast("密码修改成功")
                AppNavigator.openMainTab(activity, 4)
                finish()
            }
        }
        viewModel.merchantLicense.observe(this) { error: UserRequestError -> this.handleModifyError(error) }
    }

    private fun handleModifyError(error: UserRequestError?) {
        // The error LiveData is shared, so errors of any other type are ignored here.
        if (error == null || error.type != "modify_password") return
        setSubmitLoading(false)
        toast(error.msg)
    }

    private fun setSubmitLoading(value: Boolean) {
        viewModel.putFlag("password_modify.submit", value)
    }

    override fun onClick(v: View?) {
        // Only a view whose id is R.id.button1 leads to submitModify; clicks from any other id do
        // nothing.
        if (v?.id == R.id.button1) {
            submitModify()
        }
    }
}
