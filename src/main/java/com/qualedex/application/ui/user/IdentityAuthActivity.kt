/*
 * Runs an identity-verification screen where the user fills three photo slots, uploads them, then
 * submits the returned remote paths. The picked media, the pending pick code and a submitting flag
 * live in the view model under string keys rather than in activity fields, so initView can rebuild
 * the previews from them. Picking goes frame tap, picker, prepareMedia, onMediaSelected.
 * Submitting goes action button, validateAndSubmit, addMedias, onMediaListLoaded,
 * submitSellerCertify. View-model LiveData drives the loading dialog, toasts, finishing on success
 * and the submit error toast.
 */
package com.qualedex.application.ui.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import app.databinding.RoundImageGridBinding
import app.session.LoadingState
import app.session.ToastMessage
import app.util.PhotoPickerHelper
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseActivity2
import dialog.DialogHelper
import ui.topsnackbar.ImageLoader

/**
 * 实名认证（MVVM + ViewModel）
 */
class IdentityAuthActivity(private val layoutId: Int = R.layout.indentity_auth_activity) : BaseActivity2<RoundImageGridBinding>(), View.OnClickListener {
    /**
     * Created lazily on first access, which is observeViewModel inside initView.
     */
    private val viewModel: UserViewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }
    /**
     * Built when the activity is constructed; each result goes to onImagePicked, which drops a
     * null URI.
     */
    private val imagePicker = PhotoPickerHelper.createSinglePicker(this) { uri -> onImagePicked(uri) }
    /**
     * Kept so showExitDialog can tell whether a dialog is already showing and onDestroy can
     * dismiss it.
     */
    private var dialog: Dialog? = null

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: RoundImageGridBinding) {
        setupActionBar(true)
        setTitle("实名认证")

        observeViewModel()

        binding.leftFrame.setOnClickListener(this)
        binding.centerFrame.setOnClickListener(this)
        binding.rightFrame.setOnClickListener(this)
        binding.button.setOnClickListener(this)

        // Restores previews from media already cached in the view model; a slot with no media, or
        // with no local path, stays blank.
        getAvatarMedia()?.let { showLocalPreview(it, binding.leftImage) }
        getBadgeMedia()?.let { showLocalPreview(it, binding.centerImage) }
        getHandleMedia()?.let { showLocalPreview(it, binding.rightImage) }
    }

    @SuppressLint("MissingSuperCall")
    private fun initBackPressed() {
        // Tied to this activity's lifecycle and enabled from the start, so each system back press
        // shows the exit confirmation instead of finishing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = showExitDialog()
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Each frame maps to its own pick code; onPickClicked stores that code before
            // launching, so the later picker result knows which slot to fill.
            LeftFrame -> onPickClicked(PickCodeAvatar)
            CenterFrame -> onPickClicked(PickCodeBadge)
            RightFrame -> onPickClicked(PickCodeHandle)
            R.id.actionButton -> validateAndSubmit()
        }
    }

    override fun onHomeBack(): Boolean {
        showExitDialog()
        return true
    }

    /**
     * The pick code routes the media to its slot and preview; any other code, such as the default
     * 0 from getPickCode, is ignored.
     */
    override fun onMediaSelected(pickCode: Int, media: PSMedia) {
        when (pickCode) {
            PickCodeAvatar -> {
                setAvatarMedia(media)
                showLocalPreview(media, binding?.leftImage)
            }
            PickCodeBadge -> {
                setBadgeMedia(media)
                showLocalPreview(media, binding?.centerImage)
            }
            PickCodeHandle -> {
                setHandleMedia(media)
                showLocalPreview(media, binding?.rightImage)
            }
        }
    }

    override fun onMediaListLoaded(tag: Int, medias: List<PSMedia>) {
        // Indexes 0, 1 and 2 follow the order in which uploadIdentityMedia adds avatar, badge and
        // handle. A missing or empty path, for example when only two items come back, stops with a
        // toast and leaves the submitting flag unset.
        val avatarUrl = medias.getOrNull(0)?.remotePath.orEmpty()
        val badgeUrl = medias.getOrNull(1)?.remotePath.orEmpty()
        val handleUrl = medias.getOrNull(2)?.remotePath.orEmpty()
        if (avatarUrl.isEmpty() || badgeUrl.isEmpty() || handleUrl.isEmpty()) {
            toast("资料上传失败，请重试")
            return
        }
        // Set before the request so onSubmitError will accept the error that may follow.
        setSubmitting(true)
        viewModel.submitSellerCertify(avatarUrl, badgeUrl, handleUrl)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a showing dialog is not left on a destroyed window.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    private fun showExitDialog() {
        // Stops repeated back presses from stacking dialogs.
        if (dialog?.isShowing == true) return
        dialog = DialogHelper.newDialogWithTextButtons(
            getActivity(),
            "取消",
            null,
            "确定返回",
            { finishFromDialog() },
            "",
            "确定放弃认证？",
        )
        dialog?.show()
    }

    private fun finishFromDialog() {
        finish()
    }

    private fun validateAndSubmit() {
        // Checks run in slot order, so only the first missing photo is reported.
        if (isBusy()) return
        if (getAvatarMedia() == null) {
            toast("请上传身份证正面照")
            return
        }
        if (getBadgeMedia() == null) {
            toast("请上传身份证背面照")
            return
        }
        if (getHandleMedia() == null) {
            toast("请上传手持身份证")
            return
        }
        uploadIdentityMedia()
    }

    private fun uploadIdentityMedia() {
        val medias = ArrayList<PSMedia>()
        // Tags the cached objects themselves, so the cached media now carry the "idcard" type. The
        // tag 0 passed to addMedias is not read by onMediaListLoaded.
        getAvatarMedia()?.apply { uploadType = "idcard"; medias.add(this) }
        getBadgeMedia()?.apply { uploadType = "idcard"; medias.add(this) }
        getHandleMedia()?.apply { uploadType = "idcard"; medias.add(this) }
        addMedias(0, medias)
    }

    private fun onLoadingStateChanged(state: LoadingState?) {
        // A null state or any other status leaves the loading dialog as it is.
        when (state?.status) {
            LoadingState.LOADING -> showLoadingDialog(R.string.please_wait, false)
            LoadingState.FINISHED -> dismissLoadingDialog()
            else -> Unit
        }
    }

    private fun onToastMessage(message: ToastMessage?) {
        message?.message?.let { toast(it) }
    }

    private fun onSuccessFinish() {
        finish()
    }

    private fun onErrorChanged(error: UserRequestError?) {
        onSubmitError(error)
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { state -> onLoadingStateChanged(state) }
        viewModel.messages.observe(this) { msg -> onToastMessage(msg) }
        // Hands the success text and the finishing callback to the base class's shared observers.
        observeViewModels("资料已提交，请等待客服审核！") { onSuccessFinish() }
        viewModel.merchantLicense.observe(this) { error -> onErrorChanged(error) }
        initBackPressed()
    }

    private fun onSubmitError(error: UserRequestError?) {
        // Errors of another type, or errors that arrive while no submit is pending, are ignored.
        // Clearing the flag means a repeated error is not toasted twice.
        if (error?.type == "seller_certify_info" && isSubmitting()) {
            setSubmitting(false)
            toast(error.msg)
        }
    }

    private fun onPickClicked(pickCode: Int) {
        // Blocked while busy so a pending pick code is not overwritten.
        if (isBusy()) return
        setPickCode(pickCode)
        imagePicker.resetAndLaunch()
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri != null) {
            handlePickedUri(getPickCode(), uri)
        }
    }

    private fun getAvatarMedia(): PSMedia? = viewModel.getCached(KEY_IDENTITY_AVATAR) as PSMedia?

    private fun getBadgeMedia(): PSMedia? = viewModel.getCached(KEY_IDENTITY_BADGE) as PSMedia?

    private fun getHandleMedia(): PSMedia? = viewModel.getCached(KEY_IDENTITY_HANDLE) as PSMedia?

    private fun getPickCode(): Int = (viewModel.getCached(KEY_IDENTITY_PICK_CODE) as Int?) ?: 0

    private fun setAvatarMedia(media: PSMedia?) = viewModel.putExtra(KEY_IDENTITY_AVATAR, media)

    private fun setBadgeMedia(media: PSMedia?) = viewModel.putExtra(KEY_IDENTITY_BADGE, media)

    private fun setHandleMedia(media: PSMedia?) = viewModel.putExtra(KEY_IDENTITY_HANDLE, media)

    private fun setPickCode(code: Int) = viewModel.putExtra(KEY_IDENTITY_PICK_CODE, code)

    private fun isSubmitting(): Boolean = viewModel.isFlagSet(KEY_IDENTITY_SUBMIT)

    private fun setSubmitting(value: Boolean) = viewModel.putFlag(KEY_IDENTITY_SUBMIT, value)

    private fun handlePickedUri(code: Int, uri: Uri) {
        prepareMedia(code, uri)
    }

    private fun showLocalPreview(media: PSMedia, imageView: View?) {
        val path = media.localPath
        // Returns when the path is null or empty, or when the target is not an ImageView; this
        // includes a null view from binding?.
        if (path.isNullOrEmpty() || imageView !is ImageView) return
        ImageLoader.loadImage(getActivity(), imageView, path)
    }

    companion object {
        private const val KEY_IDENTITY_AVATAR = "identity_auth.avatar"
        private const val KEY_IDENTITY_BADGE = "identity_auth.badge"
        private const val KEY_IDENTITY_HANDLE = "identity_auth.handle"
        private const val KEY_IDENTITY_SUBMIT = "identity_auth.submit"
        private const val KEY_IDENTITY_PICK_CODE = "identity_auth.pick_code"
        /**
         * These pick codes are only compared with each other in this file, so they just need to be
         * distinct.
         */
        private const val PickCodeAvatar = 88
        private const val PickCodeBadge = 89
        private const val PickCodeHandle = 90
        private val LeftFrame = R.id.frameOne
        private val CenterFrame = R.id.frameTwo
        private val RightFrame = R.id.frameThree
    }
}
