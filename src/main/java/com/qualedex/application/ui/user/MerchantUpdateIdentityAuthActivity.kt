/*
 * Collects three ID-card photos (front, back and a handheld shot), runs OCR on the front and back
 * as soon as each is picked, and submits the recognized name, ID number and expiry date with all
 * three uploaded URLs. A pick starts in onPickClick, and the chosen image comes back through
 * onMediaSelected under the same request code. onMediaListLoaded then sends single uploads to
 * requestOcrIdCard and the final batch to submitIdentityInfo. Every piece of state (photos, OCR
 * results, pick code, submitting flag) is stored in the UserViewModel under the KEY_ constants and
 * read back only through the save/get helpers.
 */
package com.qualedex.application.ui.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.databinding.RoundImageGridBinding
import app.session.LoadingState
import app.util.PhotoPickerHelper
import app.viewmodel.OcrIdCardResult
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseActivity2
import dialog.DialogHelper
import ui.topsnackbar.ImageLoader

/*
* 商家更新身份信息
* */
class MerchantUpdateIdentityAuthActivity(private val layoutId: Int = R.layout.indentity_auth_activity): BaseActivity2<RoundImageGridBinding>(), View.OnClickListener {

    /**
     * Created on the first viewModel() call; every cached photo, OCR result and flag is read
     * through this instance.
     */
    private val viewModelLazy = lazy { createOwnerViewModel(UserViewModel::class.java) }

    /**
     * Kept so showExitConfirm can avoid opening a second dialog and onDestroy can dismiss it.
     */
    private var dialog: Dialog? = null

    /**
     * One launcher serves all three slots, so the target slot comes from the pick code saved by
     * onPickClick; a null uri (cancelled pick) does nothing.
     */
    private val pickImageLauncher = PhotoPickerHelper.createSinglePicker(this) { uri ->
        uri?.let { startUpload(getPickCode(), it) }
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: RoundImageGridBinding) {
        setupActionBar(true)
        setTitle("更新身份信息")
        observeViewModel()

        // Redraws photos already held in the view model cache, so they reappear when the view
        // model outlives this activity instance.
        getAvatarMedia()?.let { m -> m.localPath?.let { p -> ImageLoader.load(getActivity(), binding.leftImage, p) } }
        getBadgeMedia()?.let { m -> m.localPath?.let { p -> ImageLoader.load(getActivity(), binding.centerImage, p) } }
        getHandleMedia()?.let { m -> m.localPath?.let { p -> ImageLoader.load(getActivity(), binding.rightImage, p) } }

        binding.leftFrame.setOnClickListener(this)
        binding.centerFrame.setOnClickListener(this)
        binding.rightFrame.setOnClickListener(this)
        binding.button.setOnClickListener(this)
    }

    /**
     * Returns true to mark the up action as handled, so the confirmation dialog replaces the
     * default navigation.
     */
    override fun onHomeBack(): Boolean {
        showExitConfirm()
        return true
    }

    /**
     * Dismissed before super.onDestroy so no dialog window stays attached to a destroyed activity.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.frameOne -> onPickClick(REQUEST_CODE_AVATAR)
            R.id.frameTwo -> onPickClick(REQUEST_CODE_BADGE)
            R.id.frameThree -> onPickClick(REQUEST_CODE_HANDLE)
            R.id.actionButton -> onSubmitClick()
        }
    }

    /**
     * A new front photo clears the old front OCR result, so a stale recognition cannot be
     * submitted with a new image. Front and back are uploaded at once for OCR; the handheld photo
     * is only cached and shown, and is uploaded at submit.
     */
    override fun onMediaSelected(requestCode: Int, media: PSMedia) {
        when (requestCode) {
            REQUEST_CODE_AVATAR -> {
                saveAvatar(media)
                saveFaceCard(null)
                uploadSingleMedia(media, UPLOAD_CODE_FACE)
            }
            REQUEST_CODE_BADGE -> {
                saveBadge(media)
                uploadSingleMedia(media, UPLOAD_CODE_BACK)
            }
            REQUEST_CODE_HANDLE -> {
                saveHandle(media)
                // Without a binding the photo is still saved but not drawn.
                val binding = this.binding ?: return
                media.localPath?.takeIf { it.isNotEmpty() }?.let { ImageLoader.load(getActivity(), binding.rightImage, it) }
            }
        }
    }

    /**
     * For the submit batch, indexes follow the order built in uploadAllMedia: 0 front, 1 back, 2
     * handheld. If any item has no remote path, its URL becomes empty and the submit is aborted.
     */
    override fun onMediaListLoaded(requestCode: Int, medias: List<PSMedia>) {
        if (requestCode == REQUEST_CODE_SUBMIT) {
            val faceUrl = medias.getOrNull(0)?.remotePath.orEmpty()
            val backUrl = medias.getOrNull(1)?.remotePath.orEmpty()
            val handUrl = medias.getOrNull(2)?.remotePath.orEmpty()
            if (faceUrl.isEmpty() || backUrl.isEmpty() || handUrl.isEmpty()) {
                dismissLoadingDialog()
                toast("资料上传失败，请重试")
                return
            }
            // Checked again because onSubmitClick tests only the success flags; name and num come
            // from the front card, end_date from the back.
            val faceInfo = getFaceCardInfo()
            val backInfo = getBackCardInfo()
            val name = faceInfo?.name.orEmpty()
            val idCard = faceInfo?.num.orEmpty()
            val expiredTime = backInfo?.end_date.orEmpty()
            if (name.isEmpty() || idCard.isEmpty() || expiredTime.isEmpty()) {
                dismissLoadingDialog()
                toast("身份证信息识别失败，请重新提交")
                return
            }
            // The flag is set before the request so onErrorEvent shows only submit errors that
            // belong to this attempt.
            saveSubmit(true)
            viewModel().submitIdentityInfo(name, idCard, expiredTime, faceUrl, backUrl, handUrl)
        } else medias.firstOrNull()?.let {
            when (requestCode) {
                UPLOAD_CODE_FACE -> uploadMedia(it, facePath)
                UPLOAD_CODE_BACK -> uploadMedia(it, backPath)
            }
        }
    }

    private fun observeViewModel() {
        viewModel().loading.observe(this) { loadingState ->
            when (loadingState?.state) {
                // Loading states other than these two are ignored.
                LoadingState.LOADING -> showLoadingDialog(R.string.loading, false)
                LoadingState.COMPLETE -> updateLoadingDialog()
            }
        }
        viewModel().messages.observe(this) { message ->
            message?.message?.let { toast(it) }
        }
        viewModel().pendingState.observe(this) {
            onOcrResult(it)
        }
        // On a successful submit the flag is cleared and the screen closes.
        observeViewModels("资料已提交！") {
            saveSubmit(false)
            finish()
        }
        viewModel().merchantLicense.observe(this) {
            onErrorEvent(it)
        }
        // Makes the system back button show the same exit confirmation as the home button.
        initBackPressed()
    }

    private fun onPickClick(requestCode: Int) {
        if (isBusy()) return
        // Stored in the view model because the picker callback runs later and reads it back.
        savePickCode(requestCode)
        pickImageLauncher.resetAndLaunch()
    }

    /**
     * Checks run in order (three photos, then both OCR results); the first one that fails shows a
     * toast and stops, so nothing is uploaded until all five pass.
     */
    private fun onSubmitClick() {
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
        val faceInfo = getFaceCardInfo()
        if (faceInfo == null || !faceInfo.success) {
            toast("请先识别身份证正面信息")
            return
        }
        val backInfo = getBackCardInfo()
        if (backInfo == null || !backInfo.success) {
            toast("请先识别身份证背面信息")
            return
        }
        uploadAllMedia()
    }

    /**
     * The order of adds sets the index mapping used in onMediaListLoaded; front and back are
     * uploaded again here together with the handheld photo.
     */
    private fun uploadAllMedia() {
        val mediaList = mutableListOf<PSMedia>()
        getAvatarMedia()?.let {
            it.uploadType = UPLOAD_TYPE_IDCARD
            mediaList.add(it)
        }

        getBadgeMedia()?.let {
            it.uploadType = UPLOAD_TYPE_IDCARD
            mediaList.add(it)
        }

        getHandleMedia()?.let { media ->
            media.uploadType = UPLOAD_TYPE_IDCARD
            mediaList.add(media)
        }
        addMedias(REQUEST_CODE_SUBMIT, mediaList)
    }

    /**
     * An upload without a remote path is treated as a failed recognition, which resets that side.
     */
    private fun uploadMedia(media: PSMedia, uploadType: String) {
        val path = media.remotePath ?: ""
        if (path.isEmpty()) {
            showIdentityError(uploadType)
            return
        }
        viewModel().requestOcrIdCard(path, uploadType)
    }

    /**
     * Wrapped in a list because addMedias takes a batch; the UPLOAD_CODE_ request code routes the
     * result to OCR.
     */
    private fun uploadSingleMedia(media: PSMedia, requestCode: Int) {
        media.uploadType = UPLOAD_TYPE_IDCARD
        addMedias(requestCode, mutableListOf(media))
    }

    /**
     * Submit errors are shown only while the submitting flag is set, and clearing the flag allows
     * a retry; OCR errors are always shown.
     */
    private fun onErrorEvent(it: UserRequestError) {
        when (it.type) {
            FUNCTION_TYPE_UPDATE_SELLER_CERTIFY_INFO -> {
                if (isSubmitting()) {
                    saveSubmit(false)
                    toast(it.msg)
                }
            }
            FUNCTION_TYPE_OCR_ID_CARD -> toast(it.msg)
        }
    }

    /**
     * The side string picks the slot, and any side other than "face" counts as the back. Example:
     * a null result gives side "" and a null card, so showIdentityError clears the back photo and
     * back card.
     */
    private fun onOcrResult(result: OcrIdCardResult?) {
        val idCard = result?.data?.idcard
        val uploadType = result?.side.orEmpty()
        if (idCard == null || !idCard.success) {
            showIdentityError(uploadType)
            return
        }
        val binding = this.binding ?: return
        if (uploadType == facePath) {
            saveFaceCard(idCard)
            getAvatarMedia()?.localPath?.let { path ->
                ImageLoader.load(getActivity(), binding.leftImage, path)
            }
        } else {
            saveBackCard(idCard)
            getBadgeMedia()?.localPath?.let { path ->
                ImageLoader.load(getActivity(), binding.centerImage, path)
            }
        }
    }

    /**
     * The photo and its card are cleared together, so onSubmitClick will ask for a new photo on
     * that side.
     */
    private fun showIdentityError(uploadType: String) {
        if (uploadType == facePath) {
            saveAvatar(null)
            saveFaceCard(null)
        } else {
            saveBadge(null)
            saveBackCard(null)
        }
        DialogHelper.newMessageDialog(getActivity(), "确定", null, "提示", "身份证无法识别，请重新提交").show()
    }

    @SuppressLint("MissingSuperCall")
    private fun initBackPressed() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = showExitConfirm()
        })
    }

    private fun showExitConfirm() {
        // Returns early if the dialog is already showing, so repeated back presses don't stack
        // dialogs.
        if (dialog?.isShowing == true) return
        dialog = DialogHelper.newDialogWithTextButtons(
            getActivity(),
            "取消", null,
            "确定返回", this::onExitConfirmed,
            "", "确定放弃认证？"
        )
        dialog?.show()
    }

    private fun onExitConfirmed(view: View) {
        finish()
    }

    private fun startUpload(requestCode: Int, uri: Uri) {
        prepareMedia(requestCode, uri)
    }

    private fun viewModel(): UserViewModel {
        return viewModelLazy.value
    }

    private fun saveAvatar(media: PSMedia?) {
        viewModel().putExtra(KEY_AVATAR, media)
    }

    private fun getAvatarMedia(): PSMedia? {
        return viewModel().getCached(KEY_AVATAR) as PSMedia?
    }

    private fun saveSubmit(submitting: Boolean) {
        viewModel().putFlag(KEY_SUBMIT, submitting)
    }

    private fun isSubmitting(): Boolean {
        return viewModel().isFlagSet(KEY_SUBMIT)
    }

    private fun saveBadge(media: PSMedia?) {
        viewModel().putExtra(KEY_BADGE, media)
    }

    private fun getBadgeMedia(): PSMedia? {
        return viewModel().getCached(KEY_BADGE) as PSMedia?
    }

    private fun saveHandle(media: PSMedia?) {
        viewModel().putExtra(KEY_HANDLE, media)
    }

    private fun getHandleMedia(): PSMedia? {
        return viewModel().getCached(KEY_HANDLE) as PSMedia?
    }

    private fun savePickCode(code: Int) {
        viewModel().putExtra(KEY_PICK_CODE, code)
    }

    /**
     * Returns 0 when no code was saved; 0 matches none of the REQUEST_CODE_ picker values.
     */
    private fun getPickCode(): Int {
        return viewModel().getCached(KEY_PICK_CODE) as Int? ?: 0
    }

    private fun saveFaceCard(card: IDCardInfoResponse.Idcard?) {
        viewModel().putExtra(KEY_FACE_CARD, card)
    }

    private fun getFaceCardInfo(): IDCardInfoResponse.Idcard? {
        return viewModel().getCached(KEY_FACE_CARD) as IDCardInfoResponse.Idcard?
    }

    private fun saveBackCard(card: IDCardInfoResponse.Idcard?) {
        viewModel().putExtra(KEY_BACK_CARD, card)
    }

    private fun getBackCardInfo(): IDCardInfoResponse.Idcard? {
        return viewModel().getCached(KEY_BACK_CARD) as IDCardInfoResponse.Idcard?
    }

    /**
     * Every key has the same prefix so these entries don't clash with other keys stored in the
     * same view model.
     */
    companion object {
        private const val KEY_AVATAR = "merchant_update_identity.avatar"
        private const val KEY_BADGE = "merchant_update_identity.badge"
        private const val KEY_HANDLE = "merchant_update_identity.handle"
        private const val KEY_SUBMIT = "merchant_update_identity.submit"
        private const val KEY_BACK_CARD = "merchant_update_identity.back_card"
        private const val KEY_FACE_CARD = "merchant_update_identity.face_card"
        private const val KEY_PICK_CODE = "merchant_update_identity.pick_code"
        /**
         * The picker codes (88–90) differ from the submit code (100) and the upload codes (0, 1),
         * so onMediaSelected and onMediaListLoaded can tell each flow apart.
         */
        private const val REQUEST_CODE_AVATAR = 88
        private const val REQUEST_CODE_BADGE = 89
        private const val REQUEST_CODE_HANDLE = 90
        private const val REQUEST_CODE_SUBMIT = 100

        // 单张上传完成后用于身份证识别的请求码
        private const val UPLOAD_CODE_FACE = 0
        private const val UPLOAD_CODE_BACK = 1

        private const val UPLOAD_TYPE_IDCARD = "idcard"
        private const val FUNCTION_TYPE_OCR_ID_CARD = "ocr_id_card"
        private const val FUNCTION_TYPE_UPDATE_SELLER_CERTIFY_INFO = "update_seller_certify_info"

        /**
         * These side strings are sent to OCR and come back as result.side; onOcrResult and
         * showIdentityError compare against facePath only.
         */
        private const val facePath = "face"
        private const val backPath = "back"
    }
}
