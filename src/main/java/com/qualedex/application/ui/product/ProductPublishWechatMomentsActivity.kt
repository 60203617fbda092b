/*
 * Shows the image URLs passed in the intent as a selectable three-column grid, then saves the
 * chosen images to the gallery or shares them to WeChat Moments. Both actions check the selection
 * and the media-save permission, then call prepareMomentsMedia with a flag telling sharing from
 * saving; the momentsMediaFiles observer branches on that flag to share and record the product, or
 * to toast and finish. Loading and message events from the same view model drive the loading
 * dialog and toasts. Selected positions survive recreation through the saved-state bundle.
 */
package com.qualedex.application.ui.product

import app.ui.adapter.ImagePickerAdapter
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.DialogButtonsBinding
import dialog.DialogHelper
import app.util2.ScreenUtils
import app.session.LoadingState
import app.session.ToastMessage
import app.util.AppUtils
import app.util.ShareHelper
import app.viewmodel.MomentsMediaResult
import app.viewmodel.ProductManageViewModel

/**
 * getLayoutId returns layoutResId, so the screen uses whatever layout id this constructor
 * receives.
 */
class ProductPublishWechatMomentsActivity(
    private val layoutResId: Int = R.layout.activity_product_publish_wechat_moments
) : BaseActivity<DialogButtonsBinding>(), View.OnClickListener {
    private val viewModel by lazy {
        createOwnerViewModel(ProductManageViewModel::class.java)
    }

    private val adapter by lazy {
        ImagePickerAdapter(activity)
    }

    private var productId: String? = null
    private var shareContent: String? = null
    private var imageUrls: ArrayList<String> = arrayListOf()
    /**
     * Positions restored in onCreate, held only until setupImageGrid applies them and then cleared
     * to null.
     */
    private var selectedImageIndices: IntArray? = null
    /**
     * -1 marks that the button bar's own bottom padding has not been captured yet.
     */
    private var defaultBottomPadding = -1

    override fun initView(binding: DialogButtonsBinding) {
        productId = intent.getStringExtra("id")
        shareContent = intent.getStringExtra("content")
        imageUrls = intent.getStringArrayListExtra("images") ?: arrayListOf()

        setupActionBar(true)
        setTitle("选择图片")
        observeViewModel()
        setupImageGrid(binding)
        binding.cancelButton.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        binding?.buttonBar?.let {
            // The original padding is captured once so each inset pass adds to it, not to the last
            // result; e.g. 16 px with a 48 px inset gives 64, and a later 0 inset returns it to
            // 16.
            if (defaultBottomPadding < 0) {
                defaultBottomPadding = it.paddingBottom
            }
            it.updatePadding(bottom = defaultBottomPadding + getSafeDrawingInsets(insets).bottom)
        }
        return super.handleWindowInsets(view, insets)
    }

    override fun onClick(v: View?) {
        // While momentsMediaPrepared is true every click is ignored, so a second tap cannot start
        // another save or share.
        if (viewModel.momentsMediaPrepared.value == true) return

        val id = v?.id

        // The layout's buttons are the binding's cancel (save to the gallery) and confirm (share to Moments).
        if (id == R.id.saveButton || v === binding?.cancelButton) {
            // Saving checks the selection before asking permission, so an empty selection only
            // shows the prompt toast.
            if (hasSelectedImages()) {
                checkRequestSaveMediaPermissions {
                    onPublishPermitted()
                }
            }
        } else if (id == R.id.shareButton || v === binding?.confirmButton) {
            // Sharing leaves the selection check to showSaveDialog and asks permission only after
            // the dialog is confirmed.
            showSaveDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Null on a fresh start; on recreation it holds the positions written by
        // onSaveInstanceState.
        selectedImageIndices = savedInstanceState?.getIntArray(STATE_SELECTED_IMAGES)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putIntArray(STATE_SELECTED_IMAGES, getSelectedPositions().toIntArray())
        super.onSaveInstanceState(outState)
    }

    private fun setupImageGrid(binding: DialogButtonsBinding) {
        // Restored positions outside the current image list are dropped, duplicates removed and at
        // most nine kept, e.g. [0, 4, 4, 12] with five images selects 0 and 4.
        selectedImageIndices?.let { indices ->
            indices.filter { it in imageUrls.indices }
                .distinct()
                .take(9)
                .forEach { adapter.selectedPositions[it] = true }
        }
        selectedImageIndices = null

        binding.recyclerView.addItemDecoration(
            SpacingDecoration(ScreenUtils.dp(8f))
        )

        binding.recyclerView.layoutManager =
            GridLayoutManager(this, 3)
        adapter.setList(imageUrls)
        adapter.setOnItemClickListener { _, view, position ->
            onItemClick(view, position)
        }
        binding.recyclerView.adapter = adapter
    }

    private fun onItemClick(view: View, position: Int) {
        adapter.toggleSelection(view, position)
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this@ProductPublishWechatMomentsActivity) {
            handleLoadingState(it)
        }
        viewModel.momentsMediaFiles.observe(this@ProductPublishWechatMomentsActivity) {
            handleSaveResult(it)
        }
        viewModel.messages.observe(this@ProductPublishWechatMomentsActivity) {
            handleToastMessage(it)
        }
    }

    private fun handleToastMessage(message: ToastMessage?) {
        message?.text?.let { toast(it) }
    }

    private fun handleLoadingState(state: LoadingState?) {
        val value = state?.value
        if (value == LoadingState.SHOW) {
            showLoadingDialog(R.string.loading, false)
        } else if (value == LoadingState.HIDE) {
            dismissLoadingDialog()
        }
    }

    private fun handleSaveResult(result: MomentsMediaResult) {
        if (result.publish) {
            // A publish result without a file stops here, so neither the share nor the record
            // request is made.
            val imageFile = result.file ?: return
            ShareHelper.shareImageToWechatMoments(activity, shareContent.orEmpty(), imageFile)
            // The record request gets the product id, empty when none was passed, and the result's
            // URLs joined by a vertical bar.
            viewModel.requestWeixinRecord(productId.orEmpty(), result.urls.joinToString("|"))
        } else {
            toast("图片已保存到相册")
            finish()
        }
    }

    private fun onPublishPermitted() {
        publishSelectedImages()
    }

    private fun shareToWechatMoments() {
        if (!AppUtils.isWeChatInstalled(activity)) {
            toast("未安装微信应用")
            return
        }
        // Positions index into imageUrls, which relies on the grid having been given that same
        // list by setupImageGrid.
        val selectedImages = getSelectedPositions().map { imageUrls[it] }
        viewModel.prepareMomentsMedia(selectedImages, true)
    }

    private fun hasSelectedImages(): Boolean {
        if (getSelectedPositions().isNotEmpty()) return true

        toast("请选择图片")
        return false
    }

    private fun publishSelectedImages() {
        val selectedImages = getSelectedPositions().map { imageUrls[it] }
        viewModel.prepareMomentsMedia(selectedImages, false)
    }


    private fun getSelectedPositions(): List<Int> {
        // These keys are also what onSaveInstanceState stores and setupImageGrid later restores.
        return adapter.selectedPositions.keys.toList()
    }

    private fun showSaveDialog() {
        if (!hasSelectedImages()) return

        DialogHelper.newConfirmDialogIds(
            activity,
            R.string.confirm,
            { onSaveDialogConfirmed(it) },
            R.string.cancel,
            null,
            R.string.title,
            R.string.save_message
        ).show()
    }

    private fun onSaveDialogConfirmed(v: View) {
        checkRequestSaveMediaPermissions {
            shareOnPermissionGranted()
        }
    }

    private fun shareOnPermissionGranted() {
        shareToWechatMoments()
    }

    companion object {
        private const val STATE_SELECTED_IMAGES = "wechat_selected_images"
    }

    private class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            // With spacing 8 each item gets 4 px on both sides and 8 px on top; the remainder by 3
            // then removes the outer offset of the first and third columns of the three-span grid.
            outRect.left = spacing / 2
            outRect.right = spacing / 2
            outRect.top = spacing

            // A view without a layout position gives -1, whose remainder -1 matches neither branch
            // and keeps both half offsets.
            when (position % 3) {
                0 -> outRect.left = 0
                2 -> outRect.right = 0
            }
        }
    }
}
