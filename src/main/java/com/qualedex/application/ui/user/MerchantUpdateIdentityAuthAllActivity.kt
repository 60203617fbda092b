/*
 * Drives a four-image merchant verification screen: the front and back of an identity card, a
 * hand-held identity photo and a business license. Tapping a frame caches a pick code, the picker
 * hands the URI to prepareMedia, and onMediaSelected routes the result by that code (88 to 91).
 * The card sides and the license are uploaded one at a time under codes 0 to 2, so
 * onMediaListLoaded can run OCR on the uploaded copy. OCR outcomes arrive through observed
 * LiveData and are cached in the view model under string keys, along with the picked media and a
 * submit flag. Submitting needs every image plus successful OCR results; it re-uploads all four
 * under code 100, then sends the recognized fields and the four remote URLs to
 * requestUpdateSellerCertifyInfo.
 */
package com.qualedex.application.ui.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.qualedex.application.R
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseActivity2
import app.databinding.FourImageGridBinding
import dialog.DialogHelper
import ui.topsnackbar.ImageLoader
import app.merchant.AppNavigator
import app.util.PhotoPickerHelper
import app.session.LoadingState
import app.viewmodel.OcrIdCardResult
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

class MerchantUpdateIdentityAuthAllActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.indentity_auth_all_activity
) : BaseActivity2<FourImageGridBinding>(), View.OnClickListener {
    /**
     * Holds the exit confirmation. showExitDialog checks isShowing so repeated back presses do not
     * stack dialogs, and onDestroy dismisses it so the window does not outlive the activity.
     */
    private var dialog: Dialog? = null
    /**
     * Lazy, so the view model is created on first use in observeViewModel. Every cached image, OCR
     * result, pick code and submit flag below is read from and written to it.
     */
    private val viewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: FourImageGridBinding) {
        setupActionBar(true)
        title = "上传资料"
        observeViewModel()
        binding.frameOne.setOnClickListener(this)
        binding.frameTwo.setOnClickListener(this)
        binding.frameThree.setOnClickListener(this)
        binding.frameFour.setOnClickListener(this)
        binding.button.setOnClickListener(this)
        // Draws any images already in the view model cache, not only ones picked after this point.
        getAvatar()?.localPath?.let { localPath ->
            ImageLoader.display(activity, binding.imageOne, localPath)
        }
        getBadge()?.localPath?.let { localPath ->
            ImageLoader.display(activity, binding.imageTwo, localPath)
        }
        getHandle()?.localPath?.let { localPath ->
            ImageLoader.display(activity, binding.imageThree, localPath)
        }
        getLicense()?.localPath?.let { localPath ->
            ImageLoader.display(activity, binding.imageFour, localPath)
        }
    }

    /**
     * Each frame maps to its own pick code, which onMediaSelected later uses to tell which slot
     * the chosen image belongs to: 88 front, 89 back, 90 hand-held, 91 license.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.frameOne -> {
                startPick(88)
            }

            R.id.frameTwo -> {
                startPick(89)
            }

            R.id.frameThree -> {
                startPick(90)
            }

            R.id.frameFour -> {
                startPick(91)
            }

            R.id.actionButton -> {
                submit()
            }
        }
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    /**
     * Routes a freshly picked image by its pick code. The card sides and the license are uploaded
     * at once under codes 0, 1 and 2 so OCR can run on the remote copy; their thumbnails are drawn
     * only after recognition succeeds.
     */
    override fun onMediaSelected(requestCode: Int, media: PSMedia) {
        when (requestCode) {
            88 -> {
                setAvatar(media)
                // A new front image drops the earlier front OCR result, so submit refuses until
                // recognition of the new image succeeds.
                setFaceCard(null)
                uploadMedia(media, 0)
            }

            89 -> {
                setBadge(media)
                uploadMedia(media, 1)
            }

            90 -> {
                // The hand-held photo is only shown here; it is uploaded with the others on submit
                setHandle(media)
                val binding = binding ?: return
                media.localPath?.let { localPath ->
                    ImageLoader.display(activity, binding.imageThree, localPath)
                }
            }

            91 -> {
                setLicense(media)
                uploadMedia(media, 2)
            }
        }
    }

    /**
     * Receives upload results for the single-image codes 0 to 2 and for the batch code 100. The
     * batch branch returns on every path, so it never falls through to the single-image handling.
     */
    override fun onMediaListLoaded(requestCode: Int, medias: List<PSMedia>) {
        // 100: all four images uploaded together before submitting
        if (requestCode == 100) {
            // Fewer than four results means part of the batch failed. For example, three returned
            // items stop here with the loading dialog closed and a failure toast.
            if (medias.size < 4) {
                dismissLoadingDialog()
                toast("上传失败")
                return
            }
            // Indices follow the order in submitAll: front, back, hand-held, license. So
            // identifyUrl is the hand-held photo's remote path. A missing item or a null path
            // becomes an empty string and is rejected below.
            val frontUrl = medias.getOrNull(0)?.remotePath ?: ""
            val backUrl = medias.getOrNull(1)?.remotePath ?: ""
            val identifyUrl = medias.getOrNull(2)?.remotePath ?: ""
            val licenseUrl = medias.getOrNull(3)?.remotePath ?: ""
            if (frontUrl.isEmpty() || backUrl.isEmpty() || identifyUrl.isEmpty() || licenseUrl.isEmpty()) {
                dismissLoadingDialog()
                toast("资料上传失败，请重试")
                return
            }

            // Get data from ViewModel
            val faceCard = getFaceCard()
            val backCard = getBackCard()
            val licenseInfo = getLicenseInfo()?.license

            // Repeats the checks in submit against the cached OCR results as they stand when the
            // batch upload completes.
            if (faceCard?.success == true && backCard?.success == true && licenseInfo != null) {
                // Extract data from OCR results
                val idName = faceCard.name ?: ""
                val idNum = faceCard.num ?: ""
                val idExpiryDate = backCard.end_date ?: ""

                val ownerName = licenseInfo.person ?: ""
                val brandName = licenseInfo.name ?: ""
                val brandAddress = licenseInfo.address ?: ""
                val identifyCode = licenseInfo.reg_num ?: ""
                val licenseExpiryDate = licenseInfo.valid_period ?: ""

                // OCR can report success yet leave a field null. Any empty identity field, or an
                // empty owner, name, address or registration number, aborts before the submit flag
                // is set. The license validity period is sent even when empty.
                if (idName.isEmpty() || idNum.isEmpty() || idExpiryDate.isEmpty()) {
                    dismissLoadingDialog()
                    toast("身份证信息识别失败，请重新提交")
                    return
                }

                if (ownerName.isEmpty() || brandName.isEmpty() || brandAddress.isEmpty() || identifyCode.isEmpty()) {
                    dismissLoadingDialog()
                    toast("营业执照信息识别失败，请重新提交")
                    return
                }

                // Set submit flag
                setUpdateIdentityInfoSubmit(true)

                // Send the certification info
                viewModel.requestUpdateSellerCertifyInfo(
                    idName,
                    idNum,
                    idExpiryDate,
                    frontUrl,
                    backUrl,
                    identifyUrl,
                    licenseUrl,
                    ownerName,
                    brandName,
                    brandAddress,
                    identifyCode,
                    licenseInfo.type,
                    licenseExpiryDate
                )
            } else {
                // Reached when either card side lacks a successful OCR result or the license
                // result is missing.
                dismissLoadingDialog()
                toast("证件识别信息缺失，请重新上传")
            }
            return
        }
        // Single uploads use only the first returned item; an empty list ends here without OCR.
        val media = medias.firstOrNull() ?: return
        // The uploaded media replaces the cached copy, so its remotePath is kept for OCR and later
        // checks; recognition then starts for that slot.
        when (requestCode) {
            0 -> {
                setAvatar(media)
                recognizeIdCard(media, "face")
            }

            1 -> {
                setBadge(media)
                recognizeIdCard(media, "back")
            }

            2 -> {
                setLicense(media)
                recognizeLicense(media)
            }
        }
    }

    /**
     * Each early return covers a slot cleared after submit's checks. The upload types mirror
     * uploadMedia, and the hand-held photo is tagged as an identity card image.
     */
    private fun submitAll() {
        val avatar = getAvatar() ?: return
        val badge = getBadge() ?: return
        val handle = getHandle() ?: return
        val license = getLicense() ?: return
        avatar.uploadType = "idcard"
        badge.uploadType = "idcard"
        handle.uploadType = "idcard"
        license.uploadType = "license"
        addMedias(100, listOf(avatar, badge, handle, license))
    }

    /**
     * Without a remote path there is nothing to send to OCR, so the side takes the same path as a
     * failed recognition: it is cleared and the user is asked to resubmit.
     */
    private fun recognizeIdCard(media: PSMedia, side: String) {
        val remotePath = media.remotePath
        if (remotePath.isNullOrEmpty()) {
            showIdCardError(side)
            return
        }
        viewModel.requestOcrIdCard(remotePath, side)
    }

    private fun recognizeLicense(media: PSMedia) {
        val remotePath = media.remotePath
        if (remotePath.isNullOrEmpty()) {
            showLicenseError()
            return
        }
        viewModel.requestOcrBusinessLicense(remotePath)
    }

    /**
     * Code 0 or 1 tags the image as an identity card and any other code as a license. For example,
     * a license picked under 91 is uploaded with code 2 and type license.
     */
    private fun uploadMedia(psMedia: PSMedia, requestCode: Int) {
        psMedia.uploadType =
            if (requestCode == 0 || requestCode == 1) "idcard" else "license"
        addMedias(requestCode, listOf(psMedia))
    }

    /**
     * Called for each pendingState value. A successful card is cached under its side and the
     * matching thumbnail drawn. Any other outcome, including a null result whose side becomes
     * empty, goes to showIdCardError.
     */
    private fun handleOcrResult(result: OcrIdCardResult?) {
        val side = result?.side.orEmpty()
        val idcard = result?.data?.idcard
        if (idcard?.success == true) {
            val binding = binding ?: return
            when (side) {
                "face" -> {
                    setFaceCard(idcard)
                    getAvatar()?.localPath?.let { localPath ->
                        ImageLoader.display(activity, binding.imageOne, localPath)
                    }
                }

                "back" -> {
                    setBackCard(idcard)
                    getBadge()?.localPath?.let { localPath ->
                        ImageLoader.display(activity, binding.imageTwo, localPath)
                    }
                }
            }
        } else {
            showIdCardError(side)
        }
    }

    /**
     * Dispatches by error type. A seller certify error is shown only while the submit flag is set,
     * and the flag is cleared, so a repeated delivery of that error is ignored.
     */
    private fun handleOcrFailure(error: UserRequestError?) {
        if (error == null) return
        when (error.type) {
            "ocr_id_card" -> toast(error.msg)
            "ocr_business_license" -> toast(error.msg)
            "update_seller_certify_info" -> {
                if (isUpdateIdentityInfoSubmit()) {
                    setUpdateIdentityInfoSubmit(false)
                    toast(error.msg)
                }
            }
        }
    }

    /**
     * The license slot counts as recognized only when the response has a license object; otherwise
     * the picked license and its info are dropped.
     */
    private fun updateLicenseView(data: LicenseInfoResponse?) {
        if (data?.license == null) {
            showLicenseError()
            return
        }
        setLicenseInfo(data)
        val binding = binding ?: return
        getLicense()?.localPath?.let { localPath ->
            ImageLoader.display(activity, binding.imageFour, localPath)
        }
    }

    /**
     * Clears the image and OCR result of the named side, so submit asks for it again. A side other
     * than face or back clears nothing but still shows the dialog.
     */
    private fun showIdCardError(side: String?) {
        if (side == "face") {
            setAvatar(null)
            setFaceCard(null)
        } else if (side == "back") {
            setBadge(null)
            setBackCard(null)
        }
        DialogHelper.newMessageDialog(activity, "确定", null, "提示", "身份证无法识别，请重新提交").show()
    }

    private fun showLicenseError() {
        setLicense(null)
        setLicenseInfo(null)
        DialogHelper.newMessageDialog(activity, "确定", null, "提示", "营业执照无法识别，请重新提交")
            .show()
    }

    /**
     * Binds every view model stream to this activity's lifecycle, then registers the back
     * callback. It runs from initView, so the observers exist before any pick or submit.
     */
    private fun observeViewModel() {
        with(viewModel) {
            uiEvents.observe(this@MerchantUpdateIdentityAuthAllActivity) { event ->
                when (event?.state) {
                    LoadingState.LOADING -> showLoadingDialog(R.string.loading, false)
                    LoadingState.DISMISS -> updateLoadingDialog()
                    else -> {}
                }
            }
            messages.observe(this@MerchantUpdateIdentityAuthAllActivity) { msg ->
                msg?.message?.let { toast(it) }
            }
            pendingState.observe(this@MerchantUpdateIdentityAuthAllActivity) { result ->
                handleOcrResult(result)
            }
            licenseInfoLive.observe(this@MerchantUpdateIdentityAuthAllActivity) { data ->
                updateLicenseView(data)
            }
            // Success callback for the certify request: clears the submit flag, then calls
            // enableTracking and opens the default home screen.
            observeViewModels("资料已提交，请等待客服审核！") {
                setUpdateIdentityInfoSubmit(false)
                AppNavigator.enableTracking()
                AppNavigator.openHomeDefault(activity)
            }
            // merchantLicense carries request errors of every type handled in handleOcrFailure,
            // not only license ones.
            merchantLicense.observe(this@MerchantUpdateIdentityAuthAllActivity) { error ->
                handleOcrFailure(error)
            }
        }
        initBackPressed()
    }

    /**
     * Confirming finishes the activity. Cancelling leaves the reference set but not showing, so
     * the next call builds a new dialog.
     */
    private fun showExitDialog() {
        if (dialog?.isShowing != true) {
            dialog = DialogHelper.newDialogWithTextButtons(
                activity,
                "取消",
                null,
                "确定返回",
                { _ -> finish() },
                "",
                "确定放弃认证？"
            )
            dialog?.show()
        }
    }

    /**
     * Sends the toolbar home action to the same confirmation as the back key; every call returns
     * true.
     */
    override fun onHomeBack(): Boolean {
        showExitDialog()
        return true
    }

    /**
     * The callback is enabled from the start and tied to this activity's lifecycle, so the system
     * back action opens the confirmation instead of finishing directly.
     */
    @SuppressLint("MissingSuperCall")
    private fun initBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showExitDialog()
                }
            }
        )
    }

    /**
     * Built as a property initializer, so the picker exists from construction. A null URI, such as
     * a cancelled pick, is ignored; otherwise the pick code stored by startPick decides which slot
     * prepareMedia fills.
     */
    private val picker = PhotoPickerHelper.createSinglePicker(this) { uri ->
        if (uri != null) {
            uploadPicked(getPickCode(), uri)
        }
    }

    /**
     * Slot accessors cast whatever is cached under their key. Each key names one slot, so a slot's
     * getter and setter must use the same key.
     */
    private fun getAvatar(): PSMedia? = viewModel.getCached("merchant_update_identity_all.avatar") as PSMedia?

    private fun setAvatar(value: PSMedia?) {
        viewModel.putExtra("merchant_update_identity_all.avatar", value)
    }

    private fun getBadge(): PSMedia? = viewModel.getCached("merchant_update_identity_all.badge") as PSMedia?

    private fun getFaceCard(): IDCardInfoResponse.Idcard? =
        viewModel.getCached("merchant_update_identity_all.face_card") as IDCardInfoResponse.Idcard?

    private fun setFaceCard(value: IDCardInfoResponse.Idcard?) {
        viewModel.putExtra("merchant_update_identity_all.face_card", value)
    }

    private fun getBackCard(): IDCardInfoResponse.Idcard? =
        viewModel.getCached("merchant_update_identity_all.back_card") as IDCardInfoResponse.Idcard?

    private fun setBackCard(value: IDCardInfoResponse.Idcard?) {
        viewModel.putExtra("merchant_update_identity_all.back_card", value)
    }

    private fun getLicenseInfo(): LicenseInfoResponse? =
        viewModel.getCached("merchant_update_identity_all.license_info") as LicenseInfoResponse?

    private fun setLicenseInfo(value: LicenseInfoResponse?) {
        viewModel.putExtra("merchant_update_identity_all.license_info", value)
    }

    /**
     * Marks that a certify request was sent from this screen; handleOcrFailure relies on it to
     * show certify errors only for that request.
     */
    private fun isUpdateIdentityInfoSubmit(): Boolean =
        viewModel.isFlagSet("merchant_update_identity_all.submit")

    private fun setUpdateIdentityInfoSubmit(value: Boolean) {
        viewModel.putFlag("merchant_update_identity_all.submit", value)
    }

    companion object

    /**
     * Falls back to 0 when no code is cached; onMediaSelected has no branch for 0.
     */
    private fun getPickCode(): Int {
        return viewModel.getCached("merchant_update_identity_all.pick_code") as Int? ?: 0
    }

    private fun setPickCode(value: Int) {
        viewModel.putExtra("merchant_update_identity_all.pick_code", value)
    }

    private fun uploadPicked(requestCode: Int, uri: Uri) {
        prepareMedia(requestCode, uri)
    }

    /**
     * The code is cached before launching so the picker callback can recover which frame was
     * tapped.
     */
    private fun startPick(requestCode: Int) {
        if (isBusy()) return
        setPickCode(requestCode)
        picker.resetAndLaunch()
    }

    /**
     * Checks run in a fixed order, images first and then OCR results, and the first missing item
     * gets its own toast. The batch upload begins only when all seven are present.
     */
    private fun submit() {
        if (isBusy()) return
        if (getAvatar() == null) {
            toast("请上传身份证正面照")
            return
        }
        if (getBadge() == null) {
            toast("请上传身份证背面照")
            return
        }
        if (getHandle() == null) {
            toast("请上传手持身份证")
            return
        }
        if (getLicense() == null) {
            toast("请上传营业执照")
            return
        }
        val faceCard = getFaceCard()
        if (faceCard?.success != true) {
            toast("请先识别身份证正面信息")
            return
        }
        val backCard = getBackCard()
        if (backCard?.success != true) {
            toast("请先识别身份证背面信息")
            return
        }
        val licenseInfo = getLicenseInfo()?.license
        if (licenseInfo == null) {
            toast("请先识别营业执照信息")
            return
        }
        submitAll()
    }

    private fun getHandle(): PSMedia? {
        return viewModel.getCached("merchant_update_identity_all.handle") as PSMedia?
    }

    private fun setHandle(value: PSMedia?) {
        viewModel.putExtra("merchant_update_identity_all.handle", value)
    }

    private fun getLicense(): PSMedia? {
        return viewModel.getCached("merchant_update_identity_all.license") as PSMedia?
    }

    private fun setLicense(value: PSMedia?) {
        viewModel.putExtra("merchant_update_identity_all.license", value)
    }

    private fun setBadge(value: PSMedia?) {
        viewModel.putExtra("merchant_update_identity_all.badge", value)
    }
}
