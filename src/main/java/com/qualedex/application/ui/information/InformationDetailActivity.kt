/*
 * Shows the full text of one information item whose id comes from the "information_id" intent
 * extra. A missing or empty id ends the screen with a toast. Otherwise the detail is requested,
 * and each detail emission fills the title, time, source, category and HTML body views. Loading
 * and error events come from the same view model, with errors filtered by type.
 */
package com.qualedex.application.ui.information

import android.text.Html
import android.text.method.LinkMovementMethod
import com.qualedex.application.R
import com.qualedex.application.model.Information
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.widget.URLImageGetter
import app.databinding.InfoTextsBindingBase
import app.session.LoadingState
import app.viewmodel.InformationViewModel

class InformationDetailActivity(
    private val layoutId: Int = R.layout.activity_information_detail,
) : BaseActivity<InfoTextsBindingBase>() {

    companion object

    private val viewModel: InformationViewModel by lazy {
        createOwnerViewModel(InformationViewModel::class.java)
    }

    private var informationId: String? = null

    override fun initView(binding: InfoTextsBindingBase) {
        informationId = intent.getStringExtra("information_id")
        setupActionBar(true)
        title = "资讯正文"
        observeViewModel()
        // A local copy of the mutable property lets the compiler smart-cast it to a non-null
        // String after the check.
        val informationId = informationId
        if (informationId.isNullOrEmpty()) {
            toast("数据错误")
            finish()
            return
        }
        viewModel.requestDetail(informationId)
        // The loading dialog opens only when the view model reports this id as the current one.
        if (viewModel.isCurrentId(informationId)) {
            showLoadingDialog(R.string.loading, false)
        }
    }

    override fun getLayoutId(): Int = layoutId

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { event ->
            when (event?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.DISMISS -> dismissLoadingDialog()
                else -> {}
            }
        }
        viewModel.messages.observe(this) { message ->
            message?.text?.let(::toast)
        }
        viewModel.detail.observe(this) { information ->
            showInformation(information)
        }
        viewModel.error.observe(this) { error ->
            if (error?.type == "information_detail") {
                toast(error.msg)
            }
        }
    }

    private fun showInformation(information: Information?) {
        // A null emission is skipped, so the views keep whatever they showed before.
        if (information == null) {
            return
        }
        binding?.stockText?.text = information.title
        // A null create_time leaves just the prefix, because orEmpty turns it into "".
        binding?.descriptionText?.text = "更新" + information.create_time.orEmpty()
        binding?.priceText?.text = "来源：" + information.from.orEmpty()
        binding?.titleText?.text = "分类：" + information.category.orEmpty()
        binding?.subtitleText?.apply {
            // The image getter is bound to this TextView so that images in the HTML can be loaded
            // for it. LinkMovementMethod makes the links in the parsed text respond to taps.
            val imageGetter = URLImageGetter(activity, this)
            movementMethod = LinkMovementMethod.getInstance()
            text = Html.fromHtml(information.detail.orEmpty(), imageGetter, null)
        }
    }
}
