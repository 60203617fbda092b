/*
 * Lets the user apply for account cancellation. The confirm button stays disabled until the
 * checkbox is checked, and pressing it asks UserViewModel to check the user's balance. The view
 * model's LiveData then drives the screen: loading dialogs, toasts, opening the verification
 * screen when cardHoldUrl emits, or a dialog for a balance-check error.
 */
package com.qualedex.application.ui.setting

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.LayoutRes
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.merchant.AppNavigator
import app.databinding.CheckRowBindingBase as CheckRowBinding
import dialog.ConfirmDialog
import app.res.AppConfig
import app.session.LoadingState
import app.session.ToastMessage
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

/**
 * 申请注销
 */
class AccountCloseApplyActivity(@LayoutRes private val layoutId: Int = R.layout.activity_account_close_apply) :
    BaseActivity<CheckRowBinding>() {
    /**
     * Created on first use, and observeViewModel in initView is the first access.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModel()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: CheckRowBinding) {
        setupActionBar(true)
        setTitle("注销账号")
        observeViewModel()

        // Opens the cancellation notice web page at the URL from AppConfig.
        binding.titleText.setOnClickListener { view: View ->
            openCancellationNotice(view)
        }
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            updateConfirmEnabled(binding, buttonView, isChecked)
        }
        binding.confirmButton.setOnClickListener { view: View ->
            onConfirmClicked(view)
        }
    }

    private fun openCancellationNotice(view: View) {
        AppNavigator.openWebPageWithTitle(this, "注销须知", AppConfig.webAccountCancelAgreement)
    }

    private fun updateConfirmEnabled(
        binding: CheckRowBinding,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The enabled state mirrors the checkbox, so unchecking it disables confirm again.
        binding.confirmButton.isEnabled = isChecked
    }

    private fun onConfirmClicked(view: View) {
        // The outcome arrives through the observers, not as a return value.
        viewModel.requestCheckUserBalance()
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            handleLoadingState(it)
        }
        viewModel.messages.observe(this) {
            handleToastMessage(it)
        }
        viewModel.cardHoldUrl.observe(this) {
            openVerifyPage(it)
        }
        viewModel.merchantLicense.observe(this) {
            handleErrorDialog(it)
        }
    }

    private fun handleLoadingState(state: LoadingState?) {
        // A null state, or a type other than SHOW and HIDE, falls through the when and changes
        // nothing.
        when (state?.type) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.HIDE -> dismissLoadingDialog()
        }
    }

    private fun handleToastMessage(message: ToastMessage?) {
        message?.text?.let { toast(it) }
    }

    private fun openVerifyPage(value: String?) {
        val intent = Intent(this, AccountCloseVerifyActivity::class.java)
        startActivity(intent)
    }

    private fun handleErrorDialog(error: UserRequestError) {
        // Errors from other requests share this LiveData and are ignored here.
        if (error.type != "check_user_balance") {
            return
        }

        val dialog = ConfirmDialog(this, 2)
        // Only a negative button is set, and it just closes the dialog.
        dialog.setNegativeButton(R.string.cancel) {
            view -> dialog.dismiss()
        }
        dialog.setMessage(error.msg)
        dialog.show()
    }

    private fun createViewModel(): UserViewModel {
        return createOwnerViewModel(UserViewModel::class.java)
    }
}
