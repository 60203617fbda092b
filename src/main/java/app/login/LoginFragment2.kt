/*
 * Binds a third-party platform identity to an existing account, using an account name and
 * password. Observers on the activity-scoped UserViewModel send loading, toast, result and error
 * events to companion handlers. A valid submit sends a bind-existing request. An accepted result
 * reaches checkBindAccount, which either opens the dialog or sets the bind-existing flow. The
 * dialog is also offered on every resume, and dismissing it runs onBindConfirmed.
 */
package app.login

import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.databinding.EditFormBindingBase
import dialog.HtmlNoticeDialog
import app.merchant.AppNavigator
import app.res.ResourceIds
import app.session.LoadingState
import app.session.ToastMessage
import ui.topsnackbar.ImageLoader
import app.util.ShareHelper
import app.viewmodel.AuthResultType
import app.viewmodel.ThirdPlatformLoginResult
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseFragment

class LoginFragment2 : BaseFragment<EditFormBindingBase>(R.layout.fragment_login_platform_bind), View.OnClickListener {

    /**
     * Holds at most one dialog: showBindDialog checks it to avoid stacking, and onDestroyView
     * clears it.
     */
    private var loadingDialog: HtmlNoticeDialog? = null
    /**
     * Records whether the last toggle switched the field to plain text, so false means the next
     * tap reveals the password.
     */
    private var passwordVisible:Boolean = false

    /**
     * Scoped to the hosting activity, so its events are shared with other fragments of that
     * activity; lazy because requireActivity throws before the fragment is attached.
     */
    private val userViewModel by lazy { ViewModelProvider(requireActivity()).get(UserViewModel::class.java) }

    override fun initView(binding: EditFormBindingBase) {
        observeViewModel()

        // 获取授权的第三方用户信息，显示绑定提示
        val shareUser = K3Application.getInstance().userManager.shareUser
        // With no authorised platform user, the prompt, name and avatar keep their layout
        // defaults.
        shareUser?.let {
            if (it.platformName == ShareHelper.qqName) {
                // QQ授权
                binding.errorText.setText(R.string.login_platform_bind_qq)
            } else {
                // 其他平台授权
                binding.errorText.setText(R.string.login_platform_bind_weixin)
            }
            binding.helperText.text = shareUser.userName
            // A null icon URL is passed as an empty string, with the default avatar as
            // placeholder.
            ImageLoader.load(requireActivity(), binding.avatarView, shareUser.userIcon ?: "", ImageLoader.getPlaceholder(R.drawable.default_avatar))
        }

        binding.submitButton.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)
    }

    private fun observeViewModel() {
        // Each lambda captures this fragment and hands it, with the value, to a companion handler;
        // viewLifecycleOwner stops delivery once the view is destroyed.
        userViewModel.uiEvents.observe(viewLifecycleOwner, FunctionObserver { handleLoadingState(this, it) })
        userViewModel.messages.observe(viewLifecycleOwner, FunctionObserver { handleToast(this, it) })
        userViewModel.pageState.observe(viewLifecycleOwner, FunctionObserver { handleBindResult(this, it) })
        // This overload takes a predicate before the observer, so only matching errors reach
        // handlePlatformError.
        userViewModel.platformErrorEvent.observe(
            viewLifecycleOwner,
            isPlatformBindError(),  // 用过滤器只让“绑定已有账号”的错误通过
            FunctionObserver { handlePlatformError(this, it) }
        )
    }

    override fun onClick(view: View) {
        if (view == getBinding()?.submitButton) {
            submitLogin()
        } else if (view == getBinding()?.iconView) {
            togglePasswordVisibility()
        }
    }

    private fun submitLogin() {
        val account = getBinding()?.clearInput?.text?.toString() ?: ""
        val pwdText = getBinding()?.inputEdit?.text?.toString() ?: ""
        val shareUser = K3Application.getInstance().userManager.shareUser

        // The checks run in order, and the first failure toasts and returns. For example, a filled
        // account with password "12345" fails only the length rule. Returning on a null shareUser
        // also lets the request below treat it as non-null.
        when {
            TextUtils.isEmpty(account) -> {
                toast("请输入用户名或手机号")
                return
            }
            TextUtils.isEmpty(pwdText) -> {
                toast("请输入密码")
                return
            }
            pwdText.length < 6 -> {
                toast("密码不能小于6位")
                return
            }
            shareUser == null -> {
                // 没有shareUser则不能绑定
                toast("未获取到第三方账号授权信息，无法登录")
                return
            }
        }
        // 绑定已有账号
        userViewModel.requestThirdPlatformLogin(shareUser, account, pwdText, AuthResultType.BIND_EXISTING)
    }

    /**
     * Does nothing when the session is inactive or the dialog is already showing, so repeated
     * onResume calls do not stack dialogs. Otherwise a fresh dialog is created whose dismissal
     * runs onBindConfirmed.
     */
    private fun showBindDialog() {
        // 未登陆或者登录已经过期则不允许操作
        if (!userViewModel.isLoginSessionActive()) {
            return
        }
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }

        loadingDialog = HtmlNoticeDialog(requireActivity())
        loadingDialog?.setDismissListener { onBindConfirmed(this) }
        loadingDialog?.show()
    }

    override fun onResume() {
        super.onResume()
        showBindDialog()
    }

    override fun onDestroyView() {
        // Dismissed and dropped before super, so the dialog does not outlive the view it was
        // opened from.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    /**
     * 切换明文和密文
     */
    private fun togglePasswordVisibility() {
        if (passwordVisible) {
            // 隐藏密码
            passwordVisible = false
            // The text class plus the password variation masks the characters; the plain text
            // class alone shows them.
            getBinding()?.inputEdit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            getBinding()?.iconView?.setImageResource(R.drawable.password_hidden)
        } else {
            // 显示密码
            passwordVisible = true
            getBinding()?.inputEdit?.inputType = InputType.TYPE_CLASS_TEXT
            getBinding()?.iconView?.setImageResource(R.drawable.password_shown)
        }
        // 光标移到文末
        val editable = getBinding()?.inputEdit?.text?.toString() ?: ""
        if (editable.isNotEmpty()) {
            getBinding()?.inputEdit?.setSelection(editable.length)
        }
    }

    /**
     * Acts only when the user manager reports a logged-in user. A null user skips the mobile check
     * and goes straight to tracking and the bind-existing flow.
     */
    private fun checkBindAccount(user: User?) {
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            //如果是第三方登录未绑定手机号则强制绑定
            if (user != null && !user.isMobileVerified) {
                showBindDialog()
                return
            }

            AppNavigator.enableTracking()
            // 绑定已有账号
            userViewModel.setFlow(AuthResultType.BIND_EXISTING)
        }
    }

    companion object {

        private fun handleLoadingState(fragment: LoginFragment2, loadingState: LoadingState?) {
            // A null state, or any state other than LOADING and DISMISS, is ignored.
            when (loadingState?.state) {
                LoadingState.LOADING -> {
                    fragment.showLoadingDialog("登录中，请稍后...", false)
                }
                LoadingState.DISMISS -> {
                    fragment.dismissLoadingDialog()
                }
            }
        }

        private fun handleToast(fragment: LoginFragment2, message: ToastMessage?) {
            // A null event or null text shows nothing.
            message?.message?.let(fragment::toast)
        }

        private fun handleBindResult(fragment: LoginFragment2, result: ThirdPlatformLoginResult) {
            if (result.flow != AuthResultType.BIND_EXISTING) {
                // 只处理绑定已有账号模式的结果
                return
            }
            // handleResult decides whether the result counts as accepted; only then is the
            // returned user checked for a verified mobile number.
            if (fragment.userViewModel.handleResult(result)) {
                // 验证用户是否需要绑定手机号
                fragment.checkBindAccount(result.user)
            }
        }

        /**
         * Both the error type and the flow must match, so a platform_login error from another flow
         * is dropped before the observer sees it.
         */
        private fun isPlatformBindError(): (UserRequestError) -> Boolean = { e ->
            e.type == "platform_login" && e.platformFlow == AuthResultType.BIND_EXISTING
        }

        private fun handlePlatformError(fragment: LoginFragment2, error: UserRequestError) {
            // 只提示第三方登录的错误
            if (error.type == "platform_login") {
                fragment.toast(error.msg)
            }
        }

        private fun onBindConfirmed(fragment: LoginFragment2) {
            // The block is handed to runWhenSessionReady and repeats what checkBindAccount does
            // for a user with a verified mobile number.
            fragment.userViewModel.runWhenSessionReady {
                AppNavigator.enableTracking()
                // 绑定已有账号
                fragment.userViewModel.setFlow(AuthResultType.BIND_EXISTING)
            }
        }
    }
}
