/*
 * Lets a merchant replace the business license image used for their identity certification. A
 * picked photo goes through the base activity's media callbacks and upload, the uploaded path is
 * sent for OCR, and the recognized license fields are submitted together with the image address.
 * The picked media and the OCR result are kept as view-model extras under the companion keys
 * rather than in activity fields, and a view-model flag marks a submit in progress. Back
 * navigation always asks for confirmation before finishing.
 */
package com.qualedex.application.ui.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.qualedex.application.R
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseActivity2
import app.databinding.AvatarCardBinding
import dialog.DialogHelper
import ui.topsnackbar.ImageLoader
import app.session.LoadingState
import app.session.ToastMessage
import app.util.PhotoPickerHelper
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

/**
 * The layout comes from a constructor default, so an instance built with no arguments inflates the
 * license auth layout.
 */
class MerchantUpdateLicenseIdentityAuthActivity(
    private val layoutId: Int = R.layout.indentity_license_auth_activity,
) : BaseActivity2<AvatarCardBinding>(), View.OnClickListener {
    private var dialog: Dialog? = null
    private val viewModel: UserViewModel by lazy {
        createOwnerViewModel(UserViewModel::class.java)
    }
    /**
     * The picker hands back null when nothing is chosen, and only a non-null URI moves on to media
     * preparation.
     */
    private val pickImageLauncher = PhotoPickerHelper.createSinglePicker(this) { uri ->
        uri?.let(::handleCapturedUri)
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: AvatarCardBinding) {
        setupActionBar(true)
        setTitle("更新身份信息")
        observeViewModel()
        binding.contentLayout.setOnClickListener(this)
        binding.button.setOnClickListener(this)
        // Redraws the preview from the stored media extra, so a previously picked image reappears
        // whenever initView runs while that extra is still set.
        getLicenseMedia()?.localPath?.let { path ->
            ImageLoader.load(getActivity(), binding.avatarImage, path)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.avatar_content_layout -> pickImage()
            R.id.submit_button -> submitLicense()
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { handleLoadingState(it) }
        viewModel.messages.observe(this) { handleToastState(it) }
        viewModel.licenseInfoLive.observe(this) { handleLicenseInfo(it) }
        // On the success event, the callback clears the submitting flag before closing the screen.
        observeViewModels("资料已提交！") { handleSubmitSuccess() }
        viewModel.merchantLicense.observe(this) { handleErrorEvent(it) }
        // Back handling is registered here, so it becomes active only once initView has called
        // observeViewModel.
        initBackPressed()
    }

    private fun handleSubmitSuccess() {
        setSubmitLoading(false)
        finish()
    }

    private fun handleLoadingState(state: LoadingState?) {
        when (state?.state) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.HIDE -> dismissLoadingDialog()
        }
    }

    private fun handleToastState(message: ToastMessage?) {
        message?.message?.let { toast(it) }
    }

    private fun handleErrorEvent(error: UserRequestError) {
        handleError(error)
    }

    /**
     * Only OCR errors and submit errors are handled, and every other type is ignored. A submit
     * error is shown only while the submitting flag is set, so an error that arrives after the
     * flag is cleared stays silent.
     */
    private fun handleError(error: UserRequestError?) {
        if (error == null) return
        when (error.type) {
            "ocr_business_license" -> toast(error.msg)
            "update_seller_certify_info" -> {
                if (isSubmitting()) {
                    setSubmitLoading(false)
                    toast(error.msg)
                }
            }
        }
    }

    private fun handleLicenseInfo(response: LicenseInfoResponse) {
        showLicenseInfo(response)
    }

    private fun handleCapturedUri(uri: Uri?) {
        // Request code 2 tags the license image here and again in uploadLicense.
        uri?.let { prepareMedia(2, it) }
    }

    override fun onMediaListLoaded(requestCode: Int, medias: List<PSMedia>) {
        // Only the first media is used, and an empty list returns without changing the stored
        // state.
        val media = medias.firstOrNull() ?: return
        // The media is stored before the remote path is checked, so a failed check relies on
        // showRecognizeFailed to clear it again.
        saveLicenseMedia(media)
        uploadMedia(media)
    }

    override fun onMediaSelected(requestCode: Int, media: PSMedia) {
        uploadLicense(media)
    }

    private fun uploadLicense(media: PSMedia) {
        media.uploadType = "license"
        addMedias(2, listOf(media))
    }

    private fun uploadMedia(media: PSMedia) {
        // A null remote path counts as empty and shows the failure dialog instead of sending an
        // OCR request.
        val path = media.remotePath.orEmpty()
        if (path.isEmpty()) {
            showRecognizeFailed()
            return
        }
        viewModel.requestOcrBusinessLicense(path)
    }

    private fun showLicenseInfo(response: LicenseInfoResponse?) {
        // A response without a license counts as a failed recognition, which also drops the stored
        // media.
        val license = response?.license
        if (license == null) {
            showRecognizeFailed()
            return
        }
        saveLicenseInfo(response)
        binding?.let { bind ->
            getLicenseMedia()?.localPath?.let { path ->
                ImageLoader.load(getActivity(), bind.avatarImage, path)
            }
        }
    }

    /**
     * Clearing both extras makes submitLicense reject the submit until a new image is recognized.
     */
    private fun showRecognizeFailed() {
        saveLicenseMedia(null)
        saveLicenseInfo(null)
        DialogHelper.newMessageDialog(
            getActivity(),
            "确定",
            null,
            "提示",
            "营业执照无法识别，请重新提交",
        ).show()
    }

    @SuppressLint("MissingSuperCall")
    private fun initBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showExitDialog()
                }
            },
        )
    }

    override fun onHomeBack(): Boolean {
        showExitDialog()
        return true
    }

    private fun showExitDialog() {
        val d = dialog
        // Stops a second exit dialog from stacking when back is pressed while one is already
        // showing.
        if (d != null && d.isShowing) return
        dialog = DialogHelper.newDialogWithTextButtons(
            getActivity(),
            "取消",
            null,
            "确定返回",
            { finish() },
            "",
            "确定放弃认证？",
        ).apply { show() }
    }

    private fun submitLicense() {
        if (isBusy()) return
        val media = getLicenseMedia()
        val info = getLicenseInfo()
        val license = info?.license
        // The submit needs both the stored media and the recognized license fields.
        if (media == null || license == null) {
            toast("请上传营业执照")
            return
        }
        // Prefers the remote URL and falls back to the remote path. For example, a null remoteUrl
        // with remotePath "a/b.jpg" gives "a/b.jpg", and if both are empty the method ends with a
        // toast.
        val licensePic = media.remoteUrl.orEmpty().ifEmpty { media.remotePath.orEmpty() }
        if (licensePic.isEmpty()) {
            toast("营业执照上传失败，请重新提交")
            return
        }
        // The flag is set before the request so that handleError will show an error reported for
        // this submit.
        setSubmitLoading(true)
        viewModel.submitMerchantLicense(
            licensePic = licensePic,
            person = license.person,
            licenseName = license.name,
            address = license.address,
            regNum = license.reg_num,
            type = license.type,
            validPeriod = license.valid_period,
        )
    }

    private fun pickImage() {
        if (isBusy()) return
        pickImageLauncher.resetAndLaunch()
    }

    override fun onDestroy() {
        // Dismissing the exit dialog here keeps it from outliving the activity's window.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    private fun saveLicenseMedia(media: PSMedia?) {
        viewModel.putExtra(EXTRA_LICENSE_MEDIA, media)
    }

    /**
     * The cast throws if the extra holds a non-null value of another type, while null passes
     * through.
     */
    private fun getLicenseMedia(): PSMedia? = viewModel.getExtra(EXTRA_LICENSE_MEDIA) as PSMedia?

    private fun saveLicenseInfo(info: LicenseInfoResponse?) {
        viewModel.putExtra(EXTRA_LICENSE_INFO, info)
    }

    private fun getLicenseInfo(): LicenseInfoResponse? = viewModel.getExtra(EXTRA_LICENSE_INFO) as LicenseInfoResponse?

    private fun isSubmitting(): Boolean = viewModel.isFlagSet(FLAG_SUBMITTING)

    private fun setSubmitLoading(show: Boolean) {
        viewModel.putFlag(FLAG_SUBMITTING, show)
    }

    /**
     * Keys for the view-model extras and the submitting flag this screen reads and writes.
     */
    companion object {
        private const val EXTRA_LICENSE_MEDIA = "merchant_update_license.media"
        private const val EXTRA_LICENSE_INFO = "merchant_update_license.info"
        private const val FLAG_SUBMITTING = "merchant_update_license.submit"
    }
}
