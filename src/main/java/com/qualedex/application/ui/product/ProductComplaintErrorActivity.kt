/*
 * Lets a signed-in user report a problem with one product. It shows the product name from the
 * "product" extra and loads the complaint types from ProductManageViewModel into a three-column
 * grid where one cell is highlighted as chosen. On submit it sends the typed description, the
 * chosen type and the "id" extra. The view model drives the screen through LiveData: loading state
 * toggles the progress dialog, toasts and request errors are shown, the type list fills the
 * adapter, and a submit result opens a non-cancelable dialog whose confirm button ends the
 * activity. The chosen type is written to the saved instance state and read back into selectedType
 * in onCreate, so onComplaintTypesLoaded can highlight the same type after recreation.
 */
package com.qualedex.application.ui.product

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.http.retrofit.service.ProductComplainTypeResponse
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import app.viewmodel.ProductManageViewModel
import app.viewmodel.RequestErrorInfo
import app.databinding.RecyclerBaseBinding
import app.databinding.TextViewBinding
import dialog.ConfirmDialog
import dialog.DialogHelper
import app.merchant.AppNavigator
import app.session.LoadingState
import app.session.ToastMessage
import app.util2.ScreenUtils

//投诉/报错界面
class ProductComplaintErrorActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_product_complaint_error
) :
    BaseActivity<RecyclerBaseBinding>() {

    /**
     * Passed to requestProductComplain as the product key; an absent "id" extra is sent as an
     * empty string.
     */
    private var complaintId: String? = null
    private var productName: String? = null
    /**
     * Type text last clicked or restored from the saved state; onComplaintTypesLoaded turns it
     * back into a grid position.
     */
    private var selectedType: String? = null
    /**
     * Kept so showSuccessDialog does not open a second dialog over a showing one, and so onDestroy
     * can dismiss it.
     */
    private var resultDialog: ConfirmDialog? = null

    private val adapter: ComplaintTypeAdapter by lazy { createAdapter() }
    private val viewModel by lazy { createViewModel() }


    private fun createAdapter(): ComplaintTypeAdapter {
        return ComplaintTypeAdapter()
    }

    private fun createViewModel(): ProductManageViewModel {
        return createOwnerViewModel(ProductManageViewModel::class.java)
    }

    override fun initView(binding: RecyclerBaseBinding) {
        // Both extras are put under these same keys by ProductDetailActivity.onFeedbackClick.
        productName = intent.getStringExtra("product")
        complaintId = intent.getStringExtra("id")
        setupActionBar(true)
        title = "投诉/报错"

        observeViewModel()
        setupRecyclerView(binding)

        binding.emptyText.text = productName ?: ""
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }

        viewModel.requestProductComplainType()
    }

    private fun setupRecyclerView(binding: RecyclerBaseBinding) {
        binding.listView.layoutManager = GridLayoutManager(activity, 3)
        binding.listView.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(4f)))
        binding.listView.adapter = adapter
        // A click records both the position and the item text; the text is what is saved across
        // recreation.
        adapter.setOnItemClickListener { _, _, position -> onTypeClicked(position) }
    }

    private fun onTypeClicked(position: Int) {
        adapter.selected = position
        selectedType = adapter.getItem(position)
        // A full refresh is needed because both the previously chosen cell and the new one change
        // colour, and convertItem reads selectedPosition for every bound cell.
        adapter.notifyDataSetChanged()
    }

    private fun onSubmitClicked(view: View) {
        // Signed-in users submit at once; others get a dialog whose confirm button opens the login
        // screen and whose cancel button has no action attached.
        if (K3Application.getInstance().userManager.isLogin) {
            submitComplaint()
            return
        }
        DialogHelper.newDialogWithButtons(activity, "", "您需要先登录才能做此操作，是否去登录", R.string.confirm,
            { _: View? -> AppNavigator.openLogin(activity) }, R.string.cancel, null
        ).show()
    }

    private fun showRequestError(error: RequestErrorInfo?) {
        error ?: return
        // Only these two error types are shown: a failed type list gets a fixed message, and a
        // failed submission shows the message carried by the error. Any other type is ignored.
        when (error.type) {
            "product_complain_type" -> {
                toast("获取错误类型失败")
            }

            "product_complain" -> {
                toast(error.msg)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { state: LoadingState? ->
            onLoadingState(
                state
            )
        }
        viewModel.messages.observe(this) { message: ToastMessage? ->
            onToastMessage(
                message
            )
        }
        viewModel.complainTypeState.observe(this) { response: ProductComplainTypeResponse ->
            onComplaintTypesLoaded(
                response
            )
        }
        viewModel.complainResultState.observe(this) { result: String -> onSubmitSuccess(result) }
        viewModel.messages2.observe(this) { error: RequestErrorInfo ->
            onRequestErrorEvent(
                error
            )
        }
    }

    private fun onRequestErrorEvent(error: RequestErrorInfo) {
        showRequestError(error)
    }

    private fun onLoadingState(loadingState: LoadingState?) {
        loadingState ?: return
        when (loadingState.state) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.DISMISS -> dismissLoadingDialog()
        }
    }

    private fun onToastMessage(message: ToastMessage?) {
        message ?: return
        message.message?.let { toast(it) }
    }

    private fun onComplaintTypesLoaded(response: ProductComplainTypeResponse) {
        val items = response.items ?: emptyList()
        // With no saved type the first cell is preselected. A saved type is looked up by its text,
        // so a saved "B" in ["A","B","C"] gives 1. A saved type missing from the new list gives
        // -1, which matches no cell in convertItem, so nothing is highlighted.
        adapter.selected = if (selectedType == null) 0 else items.indexOf(selectedType)
        adapter.setList(items)
    }

    private fun onSubmitSuccess(result: String) {
        showSuccessDialog(result)
    }

    private fun showSuccessDialog(s: String) {
        // A result that arrives while the previous success dialog is still showing is ignored.
        if (resultDialog?.isShowing == true) {
            return
        }
        val dialog = ConfirmDialog(this, 2)
        dialog.setNegativeButton(R.string.confirm) {
            onSuccessDialogConfirmed(dialog, s)
        }
        resultDialog = dialog
        // Back presses and outside taps cannot close the dialog, so the only way out is the
        // confirm button, which also finishes the screen.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage("提交成功")
        dialog.show()
    }

    private fun onSuccessDialogConfirmed(dialog: ConfirmDialog, s: String) {
        dialog.dismiss()
        // Dismisses first, then hands the result to complainResultState.consume with
        // finishAfterSuccess as the callback, so closing the screen goes through the view model's
        // state.
        viewModel.complainResultState.consume(s) { finishAfterSuccess() }
    }

    private fun finishAfterSuccess() {
        finish()
    }

    private fun submitComplaint() {
        // A request still in flight blocks another submit, so repeated taps do not send duplicate
        // complaints.
        if (viewModel.hasActiveRequests()) {
            return
        }
        val binding: RecyclerBaseBinding? = binding
        val content = binding?.searchInput?.text?.toString() ?: ""
        // Only an empty string is rejected; text made of spaces passes this check.
        if (TextUtils.isEmpty(content)) {
            toast("请输入问题描述")
            return
        }
        // selected starts at 0, so the first type is sent unless the user picked another.
        val type = adapter.getItem(adapter.selected)
        if (type.isNullOrEmpty()) {
            toast("请选择问题类型")
            return
        }
        viewModel.requestProductComplain(complaintId ?: "", type, content)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(bundle: Bundle?) {
        // Read before super.onCreate, so the restored type is already in place when the base
        // activity's creation runs.
        selectedType = bundle?.getString(STATE_COMPLAINT_TYPE)
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        resultDialog?.let { it.dismiss() }
        resultDialog = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Prefers the type under the current highlight and falls back to selectedType when the
        // adapter gives no item.
        val currentType = adapter.getItem(adapter.selected)
        outState.putString(STATE_COMPLAINT_TYPE, currentType ?: selectedType)
        super.onSaveInstanceState(outState)
    }

    /**
     * Every cell gets mSpace on all four sides, so neighbouring cells sit 2 × mSpace apart and the
     * grid edge keeps one mSpace. With dp2px(4f) that is 8 dp between cells and 4 dp at the edges.
     */
    private class SpaceItemDecoration(private val mSpace: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = mSpace
            outRect.right = mSpace
            outRect.bottom = mSpace
            outRect.top = mSpace
        }
    }

    private class ComplaintTypeAdapter :
        BaseDataBindingAdapter<String, TextViewBinding>(R.layout.adapter_complaint_error_type) {
        /**
         * Starts at 0, so the first type shows as chosen before any click.
         */
        private var selectedPosition = 0

        var selected: Int
            get() = selectedPosition
            set(value) {
                selectedPosition = value
            }

        override fun convertItem(holder: BaseDataBindingHolder<TextViewBinding>, item: String) {
            val b = holder.dataBinding ?: return
            b.textView.text = item
            // Each bound cell compares its own adapter position with selectedPosition, so at most
            // one cell is highlighted, and -1 highlights none.
            val isSelected = selectedPosition == holder.adapterPosition
            val context = b.root.context
            b.textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isSelected) R.color.complaint_type_selected else R.color.complaint_type_normal
                )
            )
            b.textView.setBackgroundResource(
                if (isSelected) R.drawable.bg_complaint_type_selected else R.drawable.bg_complaint_type_normal
            )
        }
    }

    companion object {
        private const val STATE_COMPLAINT_TYPE = "complaint_selected_type"
    }
}
