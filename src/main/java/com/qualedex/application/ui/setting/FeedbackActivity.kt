/*
 * Collects a suggestion and optional contact text and sends both through requestFeedback on
 * UserViewModel. Any cardFaceUrl value counts as success: a thank-you toast shows and the page
 * closes. merchantLicense errors of type "feedback" and entries from the messages stream are shown
 * as toasts.
 */
package com.qualedex.application.ui.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.databinding.TwoEditFormBinding
import app.res.ResourceIds
import app.session.LoadingState
import app.session.ToastMessage
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity

class FeedbackActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_feedback
) : BaseActivity<TwoEditFormBinding>(), View.OnClickListener, TextWatcher {

    private val viewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }

    /**
     * Only the suggestion is required. Contact info is sent as typed, possibly as an empty string,
     * and neither value is trimmed, so whitespace-only feedback passes.
     */
    private fun submitFeedback() {
        val feedback = binding?.firstEdit?.text?.toString() ?: ""
        val contactInfo = binding?.secondEdit?.text?.toString() ?: ""

        if (feedback.isEmpty()) {
            toast("请输入您的建议")
            return
        }

        viewModel.requestFeedback(feedback, contactInfo)
    }

    /**
     * Null is skipped, and errors whose type is not "feedback" are ignored.
     */
    private fun handleFeedbackError(error: UserRequestError?) {
        if (error == null) return
        if (error.type == "feedback") {
            toast(error.msg)
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { handleLoadingState(it) }
        viewModel.messages.observe(this) { showErrorMessage(it) }
        viewModel.cardFaceUrl.observe(this) { handleSubmitSuccess(it) }
        viewModel.merchantLicense.observe(this) { handleFeedbackError(it) }
    }

    private fun handleLoadingState(loading: LoadingState?) {
        when (loading?.state) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.HIDE -> dismissLoadingDialog()
        }
    }

    private fun showErrorMessage(message: ToastMessage?) {
        message?.message?.let { toast(it) }
    }

    /**
     * The result value is not read; any emission, null included, counts as success.
     */
    private fun handleSubmitSuccess(result: String?) {
        toast("提交成功，感谢您的反馈")
        finish()
    }


    override fun initView(binding: TwoEditFormBinding) {
        setupActionBar(true)
        setTitle("意见反馈")
        observeViewModel()
        binding.button.setOnClickListener(this)
        binding.firstEdit.addTextChangedListener(this)
        binding.secondEdit.addTextChangedListener(this)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onClick(v: View) {
        // The click is matched against the bound button's id, not a fixed resource id. With a null
        // binding, nothing is submitted.
        if (v.id == binding?.button?.id) {
            submitFeedback()
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
