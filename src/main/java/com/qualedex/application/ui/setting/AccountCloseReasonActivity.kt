/*
 * Collects the two form fields for an account cancellation request and submits them through
 * UserViewModel.cancelAccount. The activity watches both inputs itself to enable the submit
 * button. Its observers turn view model events into a loading dialog, toasts, or an error toast
 * for cancel_account failures. On success they log out and start a task stack that ends on the
 * login screen.
 */
package com.qualedex.application.ui.setting

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.LayoutRes
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.main.MainActivity
import app.databinding.EditFormBinding
import app.session.LoadingState
import app.session.ToastMessage
import app.viewmodel.SessionValue
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

class AccountCloseReasonActivity(@LayoutRes private val layoutId: Int = R.layout.activity_account_close_reason) :
    BaseActivity<EditFormBinding>(), TextWatcher {
    private val viewModel: UserViewModel by lazy {
        createViewModel()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: EditFormBinding) {
        setupActionBar(true)
        setTitle("填写注销原因")
        observeViewModel()

        binding.submitButton.setOnClickListener {
            submitCancelReason(it)
        }

        // One watcher serves both fields, so editing either one re-evaluates the button from both
        // current texts.
        binding.nameInput.addTextChangedListener(this)
        binding.phoneInput.addTextChangedListener(this)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            handleLoadingState(it)
        }
        viewModel.messages.observe(this) {
            handleToastMessage(it)
        }
        viewModel.errorEvent.observe(this) {
            handleCancelSubmit(it)
        }
        viewModel.merchantLicense.observe(this) {
            handleCancelError(it)
        }
    }

    private fun handleLoadingState(state: LoadingState?) {
        when (state?.type) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.HIDE -> dismissLoadingDialog()
        }
    }

    private fun handleToastMessage(message: ToastMessage?) {
        message?.text?.let { toast(it) }
    }

    private fun handleCancelSubmit(sessionValue: SessionValue<String?>?) {
        // A null event is skipped; otherwise the value dispatch hands over is passed on, with null
        // turned into an empty string.
        sessionValue?.dispatch { value: String? ->
            onCancelSuccess(value.orEmpty())
        }
    }

    private fun onCancelSuccess(value: String) {
        toast("注销申请已提交")
        K3Application.getInstance().logout()
        val main = Intent(this, MainActivity::class.java).apply {
            // If a MainActivity is already in the task, CLEAR_TOP with SINGLE_TOP reuses it and
            // removes the activities above it, this one included, and LoginActivity is then
            // started on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val login = Intent(this, LoginActivity::class.java)
        startActivities(arrayOf(main, login))
    }

    private fun handleCancelError(error: UserRequestError) {
        if (error.type != "cancel_account") {
            return
        }

        val requestSession = error.requestSession
        // The toast shows when the error carries no session or its session is still valid, so an
        // invalid session suppresses it.
        if (requestSession == null || requestSession.isValid) {
            toast(error.msg)
        }
    }

    private fun submitCancelReason(view: View) {
        // A missing binding or text gives empty strings rather than null.
        val name = binding?.nameInput?.text?.toString().orEmpty()
        val phone = binding?.phoneInput?.text?.toString().orEmpty()
        viewModel.cancelAccount(name, phone)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        val name = binding?.nameInput?.text?.toString().orEmpty()
        val phone = binding?.phoneInput?.text?.toString().orEmpty()
        // Enabled only when nameInput holds exactly 11 characters and phoneInput is non-empty: 11
        // and 1 characters enable it, while 10 characters do not.
        binding?.submitButton?.isEnabled = name.length == 11 && phone.isNotEmpty()
    }

    private fun createViewModel(): UserViewModel {
        return createOwnerViewModel(UserViewModel::class.java)
    }
}
