/*
 * Collects a merchant's identity and business-licence proof through four image slots (ID front, ID
 * back, hand-held ID, licence), text fields that OCR fills in, and a final certification submit. A
 * frame click caches a pick code and opens the photo picker, and the picked URI goes to
 * prepareMedia with that code. onMediaSelected sends codes 88, 89 and 91 to addMedias as codes 0,
 * 1 and 2, and onMediaListLoaded saves each result and asks the view model for OCR. OCR and error
 * results come back through LiveData observers, which either fill the inputs or clear the slot.
 * Picks, OCR cards and the submitting flag are kept in the view model cache, so restoreImages can
 * show them again when the view is rebuilt.
 */
package com.qualedex.application.ui.user

import android.app.Dialog
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.qualedex.application.R
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseActivity2
import app.databinding.RegisterBindingBase
import dialog.DialogHelper
import ui.topsnackbar.ImageLoader
import app.merchant.AppNavigator
import app.util.PhotoPickerHelper
import app.session.LoadingState
import app.util2.RegexUtils
import app.util2.ScreenUtils
import app.viewmodel.OcrIdCardResult
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

class MerchantIdentityAuthActivity(
    private val layoutId: Int = R.layout.merchant_indentity_auth_activity
) : BaseActivity2<RegisterBindingBase>() {

    override fun getLayoutId(): Int = layoutId

    /**
     * Keys into the view model cache. Each getter below casts the stored value back, so a key must
     * always be written with the type its getter expects.
     */
    companion object {
        private const val L_KEY_AVATAR = "merchant_identity.avatar"
        private const val L_KEY_BADGE = "merchant_identity.badge"
        private const val L_KEY_HANDLE = "merchant_identity.handle"
        private const val L_KEY_LICENSE = "merchant_identity.license"
        private const val L_KEY_PICK_CODE = "merchant_identity.pick_code"
        private const val L_KEY_BACK_CARD = "merchant_identity.back_card"
        private const val L_KEY_LICENSE_TYPE = "merchant_identity.license_type"
        private const val L_FLAG_SUBMITTING = "merchant_identity_auth.submit"
    }

    /**
     * Holds the exit prompt so that a second back press does not open another one and onDestroy
     * can dismiss it.
     */
    private var dialog: Dialog? = null

    private val viewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }

    /**
     * Request code of the slot being picked. It is 0 when nothing is cached, which matches none of
     * the codes onMediaSelected handles.
     */
    private val pickCode: Int
        get() = viewModel.getCached(L_KEY_PICK_CODE) as Int? ?: 0

    /**
     * Licence type from the last recognised licence, sent with the submit. It stays 0 if no
     * licence was ever read.
     */
    private val savedLicenseType: Int
        get() = viewModel.getCached(L_KEY_LICENSE_TYPE) as Int? ?: 0

    /**
     * Each slot getter returns null until a pick is saved, and again after a failed OCR clears it.
     * validateAndSubmit relies on those nulls.
     */
    private val avatarMedia get() = viewModel.getCached(L_KEY_AVATAR) as PSMedia?

    private val backCard get() = viewModel.getCached(L_KEY_BACK_CARD) as IDCardInfoResponse.Idcard?

    private val badgeMedia get() = viewModel.getCached(L_KEY_BADGE) as PSMedia?

    private val handleMedia get() = viewModel.getCached(L_KEY_HANDLE) as PSMedia?

    private val licenseMedia get() = viewModel.getCached(L_KEY_LICENSE) as PSMedia?

    private fun isSubmitting() = viewModel.isFlagSet(L_FLAG_SUBMITTING)

    /**
     * The pick code is read from the view model when the callback runs, not captured at launch. A
     * null uri is ignored and nothing is saved.
     */
    private val imagePickerLauncher = PhotoPickerHelper.createSinglePicker(this) { uri ->
        if (uri != null) onImagePicked(pickCode, uri)
    }

    // Shows the images already stored in the view model
    private fun restoreImages(binding: RegisterBindingBase) {
        // Only slots that have a local path are drawn; empty slots are left untouched.
        avatarMedia?.localPath?.let {
            ImageLoader.load(getActivity(), binding.avatarOne, it)
        }
        badgeMedia?.localPath?.let {
            ImageLoader.load(getActivity(), binding.avatarTwo, it)
        }
        handleMedia?.localPath?.let {
            ImageLoader.load(getActivity(), binding.avatarThree, it)
        }
        licenseMedia?.localPath?.let {
            ImageLoader.load(getActivity(), binding.avatarFour, it)
        }
    }

    private fun handleIdCardResult(result: OcrIdCardResult?) {
        // A null result gives side "", which is handled as the back side, so showIdCardError("")
        // clears the badge and the back card.
        val side = result?.side ?: ""
        val idcard = result?.data?.idcard
        // Counts as unrecognised when there is no idcard or its success flag is false.
        if (idcard == null || !idcard.success) {
            showIdCardError(side)
            return
        }
        val binding = binding ?: return
        // The front side also prefills the name and ID-number inputs. The back side only stores
        // the card, whose end_date is required at submit.
        if (side == "face") {
            saveFaceCard(idcard)
            avatarMedia?.localPath?.let { ImageLoader.load(getActivity(), binding.avatarOne, it) }
            binding.inputSix.setText(idcard.name)
            binding.inputOne.setText(idcard.num)
        } else {
            saveBackCard(idcard)
            badgeMedia?.localPath?.let { ImageLoader.load(getActivity(), binding.avatarTwo, it) }
        }
    }

    /**
     * Clears the stored licence, so validateAndSubmit keeps rejecting until a readable licence is
     * picked.
     */
    private fun showLicenseError() {
        saveLicense(null)
        DialogHelper.newMessageDialog(getActivity(), "确定", null, "提示", "营业执照无法识别，请重新提交").show()
    }

    private fun onImagePicked(code: Int, uri: Uri) {
        prepareMedia(code, uri)
    }

    /**
     * OCR failures always toast. A submit failure toasts only while the submitting flag is set,
     * and it clears the flag. Other types are ignored.
     */
    private fun handleUploadError(error: UserRequestError?) {
        if (error == null) return
        when (error.type) {
            "ocr_id_card", "ocr_business_license" -> {
                toast(error.msg)
            }

            "supplier_certify_info" -> {
                if (isSubmitting()) {
                    saveSubmitting(false)
                    toast(error.msg)
                }
            }
        }
    }

    /**
     * A null licence means recognition failed. Otherwise the OCR values fill the licence inputs,
     * which the user can still edit because submit reads the inputs and not this object.
     */
    private fun handleLicenseResult(info: LicenseInfoResponse?) {
        val license = info?.license
        if (license == null) {
            showLicenseError()
        } else {
            val binding = binding ?: return
            licenseMedia?.localPath?.let { ImageLoader.load(getActivity(), binding.avatarFour, it) }
            binding.inputFour.setText(license.name)
            binding.inputTwo.setText(license.address)
            binding.inputThree.setText(license.person)
            binding.inputFive.setText(license.reg_num)
            binding.inputSeven.setText(license.valid_period)
            saveLicenseType(license.type)
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { state ->
            when (state?.status) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.DISMISS -> updateLoadingDialog()
                else -> {}
            }
        }

        viewModel.messages.observe(this) { msg ->
            msg?.message?.let { toast(it) }
        }

        viewModel.pendingState.observe(this) { result ->
            handleIdCardResult(result)
        }

        viewModel.licenseInfoLive.observe(this) { info ->
            handleLicenseResult(info)
        }

        // Submit success callback: clears the flag before leaving for the home screen.
        observeViewModels("资料已提交，请等待客服审核！") {
            saveSubmitting(false)
            AppNavigator.openHomeDefault(getActivity())
        }

        viewModel.errorEvents.observe(this) { error ->
            handleUploadError(error)
        }
    }

    private fun setupImageSizes(binding: RegisterBindingBase) {
        // Gives three square frames per row with 45dp of spacing in total. For example, a width of
        // 1080 and dp2px(45f) = 135 gives w1 = (1080 - 135) / 3 = 315.
        val w1 = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(45f)) / 3

        val lp1 = LinearLayout.LayoutParams(w1, w1).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding.frameOne.layoutParams = lp1

        val lp2 = LinearLayout.LayoutParams(w1, w1).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // Only the middle frame gets 7dp on each side, which uses 14 of the 45dp subtracted
            // above.
            rightMargin = ScreenUtils.dp2px(7f)
            leftMargin = ScreenUtils.dp2px(7f)
        }
        binding.frameTwo.layoutParams = lp2

        val lp3 = LinearLayout.LayoutParams(w1, w1).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding.frameThree.layoutParams = lp3

        val lp4 = LinearLayout.LayoutParams(w1, w1)
        binding.frameFour.layoutParams = lp4

        // Back handling is registered here, so it depends on setupImageSizes running during
        // initView.
        initBackPressed()
    }

    private fun initBackPressed() {
        // This enabled callback takes every system back press and shows the exit prompt instead of
        // finishing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitConfirm()
            }
        })
    }

    /**
     * Codes 88 to 91 mark the front, back, hand-held and licence slots, and each one is cached as
     * the pick code.
     */
    private fun bindClickListeners(binding: RegisterBindingBase) {
        binding.frameOne.setOnClickListener { launchPicker(88) }
        binding.frameTwo.setOnClickListener { launchPicker(89) }
        binding.frameThree.setOnClickListener { launchPicker(90) }
        binding.frameFour.setOnClickListener { launchPicker(91) }

        // confirmButton goes home without submitting; cancelButton runs validation and submit.
        binding.confirmButton.setOnClickListener {
            AppNavigator.openHomeDefault(getActivity())
        }

        binding.cancelButton.setOnClickListener { validateAndSubmit() }
    }

    /**
     * Skipped while isBusy() is true. The code is cached before launch so the picker callback can
     * read it back.
     */
    private fun launchPicker(code: Int) {
        if (isBusy()) return
        savePickCode(code)
        imagePickerLauncher.resetAndLaunch()
    }

    /**
     * Observers are attached before restoreImages, and the back callback is registered inside
     * setupImageSizes.
     */
    override fun initView(binding: RegisterBindingBase) {
        setupActionBar(true)
        setTitle("上传资料")

        observeViewModel()
        setupImageSizes(binding)
        bindClickListeners(binding)
        restoreImages(binding)
    }

    /**
     * Maps picker codes to upload codes: 88 to 0 (ID front), 89 to 1 (ID back) and 91 to 2
     * (licence). The hand-held photo (90) is only cached and shown here; submitAll uploads it
     * later.
     */
    override fun onMediaSelected(code: Int, media: PSMedia) {
        when (code) {
            88 -> uploadMedia(media, type = 0)
            89 -> uploadMedia(media, type = 1)
            90 -> {
                saveHandle(media)
                binding?.avatarThree?.let { ImageLoader.load(getActivity(), it, media.localPath ?: "") }
            }
            91 -> uploadMedia(media, type = 2)
        }
    }

    override fun onMediaListLoaded(code: Int, medias: List<PSMedia>) {
        // Code 100 is the final upload from submitAll. The results are read by position as front,
        // back, hand-held and licence, the order submitAll passes them in.
        if (code == 100) {
            if (medias.size < 4) {
                dismissLoadingDialog()
                toast("上传失败")
                return
            }
            val img1 = medias.getOrNull(0)?.remotePath ?: ""
            val img2 = medias.getOrNull(1)?.remotePath ?: ""
            val img3 = medias.getOrNull(2)?.remotePath ?: ""
            val img4 = medias.getOrNull(3)?.remotePath ?: ""
            // Every image needs a remote path. A missing one stops before any request is sent.
            if (img1.isEmpty() || img2.isEmpty() || img3.isEmpty() || img4.isEmpty()) {
                dismissLoadingDialog()
                toast("资料上传失败，请重试")
                return
            }
            // The ID expiry comes from the back-side OCR, not from an input, so the back side must
            // have been recognised.
            val ocrEndDate = backCard?.end_date ?: ""
            if (ocrEndDate.isEmpty()) {
                dismissLoadingDialog()
                toast("请先上传并识别身份证背面照")
                return
            }
            // Without a binding the inputs can't be read, so loading is dismissed and the flag is
            // reset.
            val binding = binding ?: run { dismissLoadingDialog(); saveSubmitting(false); return }
            // Set just before the request, so a supplier_certify_info error toasts and clears the
            // flag.
            saveSubmitting(true)

            val echName = binding.inputSix.text?.toString() ?: ""
            val idNumber = binding.inputOne.text?.toString() ?: ""
            val legalPerson = binding.inputThree.text?.toString() ?: ""

            val enterpriseName = binding.inputFour.text?.toString() ?: ""
            val address = binding.inputTwo.text?.toString() ?: ""
            val regNumber = binding.inputFive.text?.toString() ?: ""
            val licenseType = savedLicenseType
            val periodDate = binding.inputSeven.text?.toString() ?: ""

            viewModel.submitSupplierCertifyInfo(
                img1, img2, img3, ocrEndDate,
                echName, idNumber, img4, legalPerson,
                enterpriseName, address, regNumber, licenseType, periodDate
            )
            return
        }

        // Codes 0 to 2 come from uploadMedia. Only the first item is used, and an empty list is
        // ignored. The media is cached before OCR, and a failed OCR clears it again.
        val new = medias.firstOrNull() ?: return
        if (code == 0) {
            saveAvatar(new)
            verifyIdCard(new, side = "face")
        } else if (code == 1) {
            saveBadge(new)
            verifyIdCard(new, side = "back")
        } else if (code == 2) {
            saveLicense(new)
            verifyLicense(new)
        }
    }

    /**
     * type also serves as the addMedias code: 0 and 1 are ID-card uploads, and anything else is a
     * licence upload.
     */
    private fun uploadMedia(media: PSMedia, type: Int) {
        media.uploadType = if (type == 0 || type == 1) "idcard" else "license"
        addMedias(type, listOf(media))
    }

    // ── Helper Functions ──

    //退出
    private fun showExitConfirm() {
        // Returns early while the dialog is showing, so repeated back presses open only one
        // prompt.
        val d = dialog
        if (d != null && d.isShowing) return
        dialog = DialogHelper.newDialogWithTextButtons(
            getActivity(), "取消", null, "确定返回", View.OnClickListener { finish() }, "", "确定放弃认证？"
        ).apply { show() }
    }

    /**
     * Checks stop at the first failure and show a toast. Nothing is uploaded until all of them
     * pass.
     */
    private fun validateAndSubmit() {
        if (isBusy()) return
        val binding = binding ?: return

        // 读取所有输入框
        val name = binding.inputSix.text?.toString() ?: ""
        val idNumber = binding.inputOne.text?.toString() ?: ""
        val enterpriseName = binding.inputFour.text?.toString() ?: ""
        val address = binding.inputTwo.text?.toString() ?: ""
        val person = binding.inputThree.text?.toString() ?: ""
        val regNumber = binding.inputFive.text?.toString() ?: ""
        val periodDate = binding.inputSeven.text?.toString() ?: ""

        // --- 前置校验（用户操作错误 → Toast提示）---

        // 1. 基本信息校验
        if (name.isEmpty()) { toast("请输入姓名"); return }


        // Accepts either the 18-digit or the 15-digit ID-number format.
        if (!RegexUtils.isIdCard18(idNumber) && !RegexUtils.isIdCard15(idNumber)) {
            toast("请输入正确的身份证号")
            return
        }

        // 2. 图片必填校验
        if (avatarMedia == null) { toast("请上传身份证正面照"); return }
        if (badgeMedia == null)  { toast("请上传身份证背面照"); return }
        if (handleMedia == null) { toast("请上传手持身份证"); return }
        if (licenseMedia == null){ toast("请上传营业执照"); return }

        // 3. 营业执照字段校验
        if (enterpriseName.isEmpty()) { toast("请输入名称"); return }
        if (address.isEmpty())        { toast("请输入住所"); return }
        if (person.isEmpty())         { toast("请输入法人"); return }
        if (regNumber.isEmpty())      { toast("请输入税号"); return }
        if (periodDate.isEmpty())     { toast("请输入有效期"); return }

        // --- 全部通过，调用提交方法 ---
        submitAll()
    }

    // ── 保存各部分数据 ──
    private fun saveLicenseType(type: Int) {
        viewModel.putExtra(L_KEY_LICENSE_TYPE, type)
    }

    private fun savePickCode(code: Int) {
        viewModel.putExtra(L_KEY_PICK_CODE, code)
    }

    /**
     * Stored as a view-model flag and read through isSubmitting().
     */
    private fun saveSubmitting(flag: Boolean) {
        viewModel.putFlag(L_FLAG_SUBMITTING, flag)
    }

    /**
     * Passing null clears the slot, as showIdCardError and showLicenseError do.
     */
    private fun saveAvatar(media: PSMedia?) {
        viewModel.putExtra(L_KEY_AVATAR, media)
    }

    private fun saveBadge(media: PSMedia?) {
        viewModel.putExtra(L_KEY_BADGE, media)
    }

    private fun saveHandle(media: PSMedia?) {
        viewModel.putExtra(L_KEY_HANDLE, media)
    }

    private fun saveLicense(media: PSMedia?) {
        viewModel.putExtra(L_KEY_LICENSE, media)
    }

    private fun saveFaceCard(card: IDCardInfoResponse.Idcard?) {
        viewModel.putExtra("merchant_identity.face_card", card)
    }

    private fun saveBackCard(card: IDCardInfoResponse.Idcard?) {
        viewModel.putExtra(L_KEY_BACK_CARD, card)
    }

    /**
     * The guards repeat validateAndSubmit's null checks. The three ID images are tagged idcard,
     * while the licence keeps the uploadType it already has. The list order sets the positions
     * that onMediaListLoaded reads for code 100.
     */
    private fun submitAll() {
        val avatar = avatarMedia ?: return

        val badge = badgeMedia ?: return

        val handle = handleMedia ?: return

        val liceMedia = this.licenseMedia ?: return

        avatar.uploadType = "idcard"
        badge.uploadType = "idcard"
        handle.uploadType = "idcard"
        addMedias(100, listOf(avatar, badge, handle, liceMedia))
    }

    /**
     * An empty remote path fails as unrecognised without calling OCR.
     */
    private fun verifyIdCard(media: PSMedia, side: String) {
        val url = media.remotePath ?: ""
        if (url.isEmpty()) {
            showIdCardError(side)
            return
        }
        viewModel.requestOcrIdCard(url, side)
    }

    /**
     * Clears the media and the OCR card for the failed side. Any side other than "face" counts as
     * the back.
     */
    private fun showIdCardError(side: String) {
        if (side == "face") {
            saveAvatar(null); saveFaceCard(null)
        } else {
            saveBadge(null); saveBackCard(null)
        }
        DialogHelper.newMessageDialog(getActivity(), "确定", null, "提示", "身份证无法识别，请重新提交").show()
    }

    private fun verifyLicense(media: PSMedia) {
        val url = media.remotePath ?: ""
        if (url.isEmpty()) {
            showLicenseError()
            return
        }
        viewModel.requestOcrBusinessLicense(url)
    }

    /**
     * The toolbar home action goes through the same exit prompt and returns true after showing it.
     */
    override fun onHomeBack(): Boolean {
        showExitConfirm()
        return true
    }

    override fun onDestroy() {
        // 只清理 Dialog 引用，不清除 ViewModel 数据。
        dialog?.dismiss()
        // Dropping the reference lets a later showExitConfirm create a fresh dialog.
        dialog = null
        super.onDestroy()
    }
}
