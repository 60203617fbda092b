/*
 * Shows the signed-in merchant's personal center: a header toolbar sized to the status-bar inset,
 * store tags and counters, certification and service-fee states, an operator phone list and many
 * navigation entries. Supplier data comes from the user manager's cached copy in initView, from
 * UserViewModel when onResume refreshes it, and from the user repository's LiveData. Every one of
 * these paths ends in bindSupplierInfo, which writes the info back to the user manager and then
 * hands off to bindContactInfo, updateCertifiedStatus and checkIdentityExpiry. Their dialogs go
 * through the host MainActivity under keys built from user and state. The toolbar's navigation
 * button chains camera permission, the scanner activity and HomeViewModel's scan request; a picked
 * avatar returns in onImageReady and is uploaded through UserViewModel.
 */
package app.personal

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.UrlConstants
import app.databinding.DetailPageBinding
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import com.qualedex.application.R
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.util2.AppPreferences
import app.util2.DateUtils
import app.util2.DeviceUtils
import app.util2.ScreenUtils
import app.viewmodel.HomeViewModel
import app.viewmodel.UserViewModel
import app.ui.main.KeyboardInsetsListener
import com.qualedex.application.ui.main.MainActivity
import com.evrafen.basic.base.BaseActivity
import com.qualedex.application.K3Application
import com.qualedex.application.model.SupplierInfo
import com.qualedex.application.ui.base.BaseImagePickerFragment
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity
import com.qualedex.application.ui.follow.MyFollowProductListActivity
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import com.qualedex.application.ui.setting.SettingActivity
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import com.qualedex.application.ui.user.MerchantUpdateIdentityAuthActivity
import com.qualedex.application.ui.user.MerchantUpdateIdentityAuthAllActivity
import com.qualedex.application.ui.user.MerchantUpdateLicenseIdentityAuthActivity
import com.qualedex.application.ui.user.MyProfileActivity
import com.qualedex.application.ui.user.MyProfileStoreActivity
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import dialog.ActionSheetDialog
import dialog.DialogHelper
import com.king.zxing.CameraScan
import user.UserRepository
import ui.topsnackbar.ImageLoader
import ad.ServiceLocator

/**
 * Acts as the click listener for most header and row views, dispatching by view id in onClick, and
 * receives window inset changes through onInsetsChanged so the toolbar can grow by the top inset.
 */
class UserCenterFragment : BaseImagePickerFragment<DetailPageBinding>(R.layout.fragment_personal_center_cj), View.OnClickListener, KeyboardInsetsListener {
    companion object

    private val apiService: UserRepository by lazy { ServiceLocator.get(UserRepository::class.java) }
    private val supplierViewModel: HomeViewModel by lazy { obtainViewModel(HomeViewModel::class.java) }
    private val userCenterViewModel: UserViewModel by lazy { obtainViewModel(UserViewModel::class.java) }

    /**
     * One adapter instance lives as long as the fragment; bindSupplierInfo refills it only when
     * the operator list is non-empty.
     */
    private val operatorAdapter: PersonalInfoAdapter = PersonalInfoAdapter()

    private var supplierInfo: SupplierInfo? = null
    /**
     * These three hold 0 until first measured or reported; toolbarHeight and basePaddingTop keep
     * the toolbar's size before any inset is added, and statusBarHeight keeps the last top inset
     * reported by onInsetsChanged.
     */
    private var toolbarHeight: Int = 0
    private var statusBarHeight: Int = 0
    private var basePaddingTop: Int = 0

    /**
     * Registered as a property initializer because AndroidX only accepts registerForActivityResult
     * before the fragment is started; openScanner launches it later.
     */
    private val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a successful scan with non-empty text is resolved; a cancelled or
                // empty result is ignored.
                val path = CameraScan.parseScanResult(result.data)
                if (!path.isNullOrEmpty()) {
                    supplierViewModel.requestScanner(path)
                }
            }
        }

    /**
     * Observers are attached before anything is bound, so a LiveData value already held is
     * delivered through the same bindSupplierInfo path as later updates.
     */
    override fun initView(binding: DetailPageBinding) {
        observeViewModels()
        setupHeader(binding)
        bindClickListeners(binding)
        setupRecyclerView(binding)

        // The stats row starts hidden and is shown only by bindSupplierInfo when the supplier has
        // display_huoyuanwai set.
        binding.statsLayout.setVisibility(View.GONE)
        binding.headerLayout.setVisibility(if (MerchantHelper.isFeatureX()) View.VISIBLE else View.GONE)
        binding.statsLayout.setOnClickListener(this)

        // Binding the cached info right away fills the screen before the network refresh that
        // onResume may start.
        val existingInfo = K3Application.instance.userManager.supplierInfo
        if (existingInfo != null) {
            bindSupplierInfo(existingInfo)
        }
    }

    private fun setupHeader(binding: DetailPageBinding) {
        computeToolbarHeight(binding)
        // A positive inset stored by an earlier onInsetsChanged wins; otherwise the status bar
        // height comes from ScreenUtils.
        applyTopInset(binding, statusBarHeight.takeIf { it > 0 } ?: ScreenUtils.getStatusBarHeight())
        binding.toolbar.setNavigationOnClickListener { requestScan() }
    }

    private fun computeToolbarHeight(binding: DetailPageBinding) {
        // The guard keeps the base size from being read twice: after applyTopInset has set the
        // height to, say, 147 + 63 = 210 px, a second read would take 210 as the base and add the
        // inset again.
        if (toolbarHeight > 0) return
        val toolbar = binding.toolbar
        // A non-positive layout height (such as wrap_content or match_parent) is replaced by 56 dp
        // converted to pixels.
        toolbarHeight = toolbar.layoutParams.height.takeIf { it > 0 } ?: ScreenUtils.dpToPx(56f)
        basePaddingTop = toolbar.paddingTop
    }

    private fun bindClickListeners(binding: DetailPageBinding) {
        binding.likeImage.setOnClickListener(this)
        binding.favoriteImage.setOnClickListener(this)
        binding.viewsText.setText("店铺资料")
        binding.viewsText.setOnClickListener(this)
        binding.bannerLayout.setOnClickListener(this)
        binding.avatarImage.setOnClickListener(this)
        binding.followText.setOnClickListener(this)
        binding.sharesText.setOnClickListener(this)
        binding.commentsText.setOnClickListener(this)
        binding.favoriteCountText.setOnClickListener(this)
        binding.nameText.setOnClickListener(this)
        binding.levelText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.contactRow.setOnClickListener(this)
        binding.sellerRow.setOnClickListener(this)
        binding.serviceRow.setOnClickListener(this)
        binding.mapRow.setOnClickListener(this)
        binding.likesText.setOnClickListener(this)
        binding.bottomLayout.setOnClickListener(this)
        binding.actionLayout.setOnClickListener(this)
        binding.headerLayout.setOnClickListener(this)
        binding.likeCountText.setOnClickListener(this)
    }

    private fun setupRecyclerView(binding: DetailPageBinding) {
        // Tapping an operator row dials that operator's mobile number; rows without a number do
        // nothing.
        operatorAdapter.setOnItemClickListener { _, _, position ->
            operatorAdapter.getItem(position)?.mobile?.let { number ->
                DeviceUtils.callPhone(activity, number)
            }
        }
        binding.listView.setHasFixedSize(true)
        // Nested scrolling is turned off so the list does not scroll by itself inside the page
        // that holds it.
        binding.listView.isNestedScrollingEnabled = false
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.addItemDecoration(SpaceItemDecoration(requireContext(), 1, 10))
        binding.listView.adapter = operatorAdapter
    }

    /**
     * The info is saved to the user manager and to the field before the binding check, so the
     * stored state is updated even when no view exists.
     */
    private fun bindSupplierInfo(info: SupplierInfo) {
        val userManager = K3Application.instance.userManager
        userManager.supplierInfo = info
        // The read-only address flag is kept on every bind, including binds from the cached info.
        userManager.setAddressReadonly(info.address_is_readonly)
        supplierInfo = info

        val detail = binding ?: return
        val certificationCode = info.check_certified
        // Certified means check_certified has code 0, or check_certified is missing and
        // is_certified is true; if check_certified is present with any other code, is_certified is
        // not consulted.
        val isSupplierCertified = certificationCode?.code == 0
            || (info.check_certified == null && info.is_certified)

        // Tags are added in this order; the certified or uncertified tag appears only when the
        // store is neither star nor advanced. Example: is_supply 0, gold medal, not certified, not
        // star or advanced gives three tags: the is_supply 0 one, the gold-medal one and the
        // uncertified one.
        val tagBuilders = mutableListOf<String>().apply {
            if (info.is_supply == 0) add("暂停供货")
            if (info.is_advance) add("高级店铺")
            if (info.is_star) add("明星店铺")
            if (info.is_gold_medal) add("金牌商家")
            if (!info.is_star && !info.is_advance) {
                add(if (info.is_certified) "认证商家" else "未认证")
            }
        }
        detail.tagCloud.setMerchantTagList(tagBuilders)

        ImageLoader.displayImage(requireContext(), detail.avatarImage, info.avatar ?: "", R.drawable.default_avatar)
        detail.sizeText.text = info.title ?: ""
        detail.countText.text = AppUtils.valueOrDash(info.renlanoNum)
        detail.colorText.text = AppUtils.valueOrDash(info.productNum)
        detail.subtitleText.text = AppUtils.valueOrDash(info.sellerNum)
        detail.priceOldText.text = AppUtils.valueOrDash(info.followNum)

        // The bottom entry is hidden when is_inside is 2 or feature E is off, and shown otherwise.
        detail.bottomLayout.setVisibility(if (info.is_inside == 2 || !MerchantHelper.isFeatureE()) View.GONE else View.VISIBLE)
        val showStats: Boolean = info.display_huoyuanwai
        if (showStats) {
            detail.statsLayout.setVisibility(View.VISIBLE)
            detail.statsLayout.setOnClickListener(this)
        } else {
            detail.statsLayout.setVisibility(View.GONE)
        }

        val isServicePaused: Boolean = needsServiceFeeTips(info)
        // The newbie entry needs all three: no paused service, the newbie entry switch on, and the
        // supplier flagged as newbie.
        if (!isServicePaused && MerchantHelper.isNewbieEntryEnabled() && info.newbie) {
            detail.shopLayout.setVisibility(View.VISIBLE)
            detail.shopLayout.setOnClickListener(this)
        } else {
            detail.shopLayout.setVisibility(View.GONE)
        }
        hideBannerViews()

        bindContactInfo(info, isServicePaused, showStats)

        // A missing operator list is treated like an empty one and hides the phone row.
        val operators = info.operator_manage_list ?: emptyList()
        if (operators.isEmpty()) {
            detail.phoneRow.setVisibility(View.GONE)
        } else {
            detail.phoneRow.setVisibility(View.VISIBLE)
            operatorAdapter.setList(operators)
        }

        // Branch order matters: a paused service wins over any certification code, and
        // isSupplierCertified is reached only when check_certified is null, so there it equals
        // is_certified.
        if (isServicePaused) {
            detail.tipRow.setVisibility(View.GONE)
            detail.infoLayout.setVisibility(View.VISIBLE)
        } else if (certificationCode != null) {
            // Codes other than 0 to 3 match no branch in updateCertifiedStatus and leave the info
            // and tip rows as they were.
            updateCertifiedStatus(certificationCode.code, certificationCode.msg, certificationCode.data?.qq, certificationCode.data?.mobile)
        } else if (isSupplierCertified) {
            detail.tipRow.setVisibility(View.GONE)
            detail.infoLayout.setVisibility(View.VISIBLE)
        } else {
            detail.infoLayout.setVisibility(View.GONE)
            detail.tipRow.setVisibility(View.VISIBLE)
        }

        checkIdentityExpiry(info)
    }

    /**
     * Paused means supply is off and a non-blank fee message exists; is_supply 0 with a blank
     * message is not paused.
     */
    private fun needsServiceFeeTips(info: SupplierInfo): Boolean {
        return info.is_supply == 0 && !info.service_fee_pay_tips.isNullOrBlank()
    }

    private fun hideBannerViews() {
        val detail = binding ?: return
        detail.couponLayout.setVisibility(View.GONE)
        detail.extraRow.setVisibility(View.GONE)
    }

    /**
     * Runs after bindSupplierInfo has set the stats row, and its own rule for that row is the one
     * that stays in effect.
     */
    private fun bindContactInfo(info: SupplierInfo, isServicePaused: Boolean, showStats: Boolean) {
        val detail = binding ?: return
        val feeTips = info.service_fee_pay_tips?.trim().orEmpty()
        val contactMobile = info.check_certified?.data?.mobile?.trim().orEmpty()

        // The fee banner depends only on the trimmed message, so it can show even when the service
        // is not paused.
        detail.promoLayout.setVisibility(if (feeTips.isEmpty()) View.GONE else View.VISIBLE)
        detail.versionText.text = feeTips
        // The contact footer needs both a paused service and a non-empty certification contact
        // number.
        detail.footerLayout.setVisibility(if (isServicePaused && contactMobile.isNotEmpty()) View.VISIBLE else View.GONE)
        detail.modelText.text = getString(R.string.mobile_format, contactMobile)
        // The copy action captures the number trimmed at this bind; every bind replaces the
        // listener with the current number.
        detail.moreImage.setOnClickListener {
            toast(R.string.nav_copy_success)
            ScreenUtils.copyText(contactMobile)
        }

        detail.dateRow.setVisibility(if (isServicePaused) View.GONE else View.VISIBLE)
        detail.addressRow.setVisibility(if (isServicePaused) View.GONE else View.VISIBLE)
        // Hides the stats row while paused even when showStats is true.
        detail.statsLayout.setVisibility(if (isServicePaused || !showStats) View.GONE else View.VISIBLE)
        detail.commentRow.setVisibility(if (isServicePaused) View.GONE else View.VISIBLE)
    }

    /**
     * Each code sets both the info and tip rows, so the result does not depend on what an earlier
     * bind left visible.
     */
    private fun updateCertifiedStatus(code: Int, msg: String?, qq: String?, mobile: String?) {
        val detail = binding ?: return
        when (code) {
            0 -> {
                detail.infoLayout.setVisibility(View.VISIBLE)
                detail.tipRow.setVisibility(View.GONE)
            }
            // Code 1 shows only the message line plus a copyable contact number, with no link to
            // the identity flow.
            1 -> {
                detail.infoLayout.setVisibility(View.GONE)
                detail.tipRow.setVisibility(View.VISIBLE)
                detail.contentLayout.setVisibility(View.GONE)
                detail.weightText.setVisibility(View.VISIBLE)
                detail.weightText.text = msg.orEmpty()
                detail.descText.text = getString(R.string.mobile_format, mobile.orEmpty())
                detail.shareImage.setOnClickListener {
                    toast(R.string.nav_copy_success)
                    ScreenUtils.copyText(mobile.orEmpty())
                }
            }
            // Codes 2 and 3 show a link to MerchantIdentityAuthActivity and ask for a one-button
            // dialog with the message.
            2, 3 -> {
                detail.infoLayout.setVisibility(View.GONE)
                detail.tipRow.setVisibility(View.VISIBLE)
                detail.weightText.setVisibility(View.GONE)
                detail.contentLayout.setVisibility(View.VISIBLE)
                detail.returnText.text = msg.orEmpty()
                detail.descText.text = getString(R.string.mobile_format, mobile.orEmpty())
                detail.priceText.setOnClickListener {
                    startActivity(Intent(requireContext(), MerchantIdentityAuthActivity::class.java))
                }
                detail.shareImage.setOnClickListener {
                    toast(R.string.nav_copy_success)
                    ScreenUtils.copyText(mobile.orEmpty())
                }
                val userId = K3Application.instance.userManager.user?.user_id
                // The dialog key holds user id, code and message, so a new code or message gives a
                // key different from any earlier one.
                showIdentityDialog("identity-info:${userId ?: ""}:$code:${msg.orEmpty()}") { activity ->
                    DialogHelper.newSingleButtonDialog(activity, "提示", msg.orEmpty(), R.string.ok, null)
                }
            }
        }
    }

    /**
     * Nothing is shown without a signed-in user; the user id becomes an empty string when it is
     * null.
     */
    private fun checkIdentityExpiry(info: SupplierInfo) {
        val user = K3Application.instance.userManager.user ?: return
        val userId = user.user_id.orEmpty()
        // shouldShowExpiredTips runs only when at least one flag is non-zero, because of
        // short-circuit evaluation, so a supplier with valid documents never uses up the day's
        // allowance.
        if ((info.id_card_is_expired != 0 || info.license_is_expired != 0) && shouldShowExpiredTips(userId)) {
            // A value of 2 (ended) on both flags gets the combined "ended" dialog; any other
            // non-zero pair gets the combined "ending or ended" one; a single non-zero flag goes
            // to the per-document dialogs below.
            if (info.id_card_is_expired == 2 && info.license_is_expired == 2) {
                showIdentityDialog("identity-expired:$userId:both-expiring") { activity ->
                    DialogHelper.newConfirmDialogRes(activity, R.string.tips, R.string.merchant_identity_more_expired_txt, R.string.tips_update, View.OnClickListener { activity.startActivity(Intent(activity, MerchantUpdateIdentityAuthAllActivity::class.java)) }, R.string.cancel, null)
                }
            } else if (info.id_card_is_expired != 0 && info.license_is_expired != 0) {
                showIdentityDialog("identity-expired:$userId:both-invalid") { activity ->
                    DialogHelper.newConfirmDialogRes(activity, R.string.tips, R.string.merchant_identity_more_invalid_txt, R.string.tips_update, View.OnClickListener { activity.startActivity(Intent(activity, MerchantUpdateIdentityAuthAllActivity::class.java)) }, R.string.cancel, null)
                }
            } else {
                showIdCardExpiredDialog(info)
                showLicenseExpiredDialog(info)
            }
        }
    }

    /**
     * Reached only from the single-flag branch of checkIdentityExpiry; the zero check lets both
     * per-document methods be called there and only one act.
     */
    private fun showIdCardExpiredDialog(info: SupplierInfo) {
        if (info.id_card_is_expired == 0) return
        val user = K3Application.instance.userManager.user
        val userId = user?.user_id.orEmpty()
        // A value of 1 picks the expired text; any other non-zero value picks the invalid text.
        val msgRes: Int = if (info.id_card_is_expired == 1) R.string.merchant_identity_id_expired_txt else R.string.merchant_identity_id_invalid_txt
        // The flag value is part of the key, so moving from 1 to 2 produces a different key.
        showIdentityDialog("identity-expired:$userId:id-card:${info.id_card_is_expired}") { activity ->
            DialogHelper.newConfirmDialogRes(activity, R.string.tips, msgRes, R.string.tips_update, View.OnClickListener { activity.startActivity(Intent(activity, MerchantUpdateIdentityAuthActivity::class.java)) }, R.string.cancel, null)
        }
    }

    private fun showLicenseExpiredDialog(info: SupplierInfo) {
        if (info.license_is_expired == 0) return
        val user = K3Application.instance.userManager.user
        val userId = user?.user_id.orEmpty()
        // Same mapping as for the ID card: 1 picks the expired text and any other non-zero value
        // the invalid text, with the value included in the key.
        val msgRes: Int = if (info.license_is_expired == 1) R.string.merchant_identity_license_expired_txt else R.string.merchant_identity_license_invalid_txt
        showIdentityDialog("identity-expired:$userId:license:${info.license_is_expired}") { activity ->
            DialogHelper.newConfirmDialogRes(activity, R.string.tips, msgRes, R.string.tips_update, View.OnClickListener { activity.startActivity(Intent(activity, MerchantUpdateLicenseIdentityAuthActivity::class.java)) }, R.string.cancel, null)
        }
    }

    // Allows the expiry tips at most once per day for each user.
    private fun shouldShowExpiredTips(userId: String): Boolean {
        // The user id is appended to the key with no separator, and the date is compared as a
        // plain yyyy-MM-dd string.
        val key = "identity_expired_tips$userId"
        val today = DateUtils.formatNow("yyyy-MM-dd")
        if (AppPreferences.getString(key, "") == today) return false
        // Today's date is stored as soon as the check passes, so any later bind on the same day
        // returns false, whether or not a dialog was shown.
        AppPreferences.putString(key, today)
        return true
    }

    /**
     * When the host is not a MainActivity, nothing is shown; otherwise the key and factory are
     * passed to its showDialogOnce.
     */
    private fun showIdentityDialog(key: String, factory: (activity: MainActivity) -> Dialog) {
        val activity = activity as? MainActivity ?: return
        activity.showDialogOnce(key, factory)
    }

    private fun requestScan() {
        // The scanner opens only from the permission callback, after the camera permission has
        // been granted.
        requestCameraPermission(R.string.permission_camera_msg) { openScanner() }
    }

    private fun requestCameraPermission(messageRes: Int, onGranted: () -> Unit) {
        // When the host is not a BaseActivity, the request is dropped and onGranted never runs.
        val activity = activity as? BaseActivity ?: return
        activity.checkAndRequestPermissions(arrayOf(Manifest.permission.CAMERA), getString(R.string.permission_title_rationale), getString(messageRes), onGranted)
    }

    private fun openScanner() {
        AnalyticsUtils.onEvent(activity, "head_sao")
        // The result returns in the scanLauncher callback, which forwards any non-empty text to
        // HomeViewModel.
        scanLauncher.launch(Intent(requireContext(), QRCodeScanActivity::class.java))
    }

    private fun showFollowChooser() {
        // Each choice opens the list of followed merchants or of saved products; the index passed
        // to onClick is not used.
        ActionSheetDialog(requireContext()).apply {
            setTitle("请选择商家还是产品")
            addItem("关注的商家", object : ActionSheetDialog.ItemClickListener {
                override fun onClick(which: Int) = startActivity(Intent(requireContext(), MyFollowMerchantListActivity::class.java))
            })
            addItem("收藏的产品", object : ActionSheetDialog.ItemClickListener {
                override fun onClick(which: Int) = startActivity(Intent(requireContext(), MyFollowProductListActivity::class.java))
            })
            show()
        }
    }

    override fun onResume() {
        super.onResume()
        val userManager = K3Application.instance.userManager
        // Signed-out users get no refresh.
        if (!userManager.hasLoggedInUser()) return
        val now = System.currentTimeMillis()
        // A refresh runs when no supplier info is cached or more than 30000 ms have passed; with
        // the last time at 10000, resuming at 35000 skips it (25000) and at 41000 refreshes
        // (31000). With no stored time the value is 0, so the first resume refreshes.
        val shouldRefresh = userManager.supplierInfo == null || now - getLastUpdateTime() > 30000
        if (shouldRefresh) {
            // The time is saved before the request starts, so resumes within the next 30 seconds
            // do not request again, whatever the outcome.
            saveUpdateTime(now)
            userCenterViewModel.requestSupplierInfo(false)
        }
    }

    /**
     * Storing the inset lets setupHeader reuse it when the view is created again; the binding may
     * be null, in which case only the value is kept.
     */
    override fun onInsetsChanged(topInset: Int, bottomInset: Int) {
        runIfReady {
            statusBarHeight = topInset
            binding?.let { applyTopInset(it, topInset) }
        }
    }

    /**
     * Heights are always the base values plus the inset, never added onto the current ones, so
     * repeated calls with the same inset give the same layout.
     */
    private fun applyTopInset(binding: DetailPageBinding, topInset: Int) {
        binding.root.setPadding(0, 0, 0, 0)
        binding.divider.layoutParams = LinearLayout.LayoutParams(1, ScreenUtils.dpToPx(68f) + topInset)
        val toolbar = binding.toolbar
        // The top padding grows by the inset so the toolbar content sits below the status bar
        // while the toolbar itself is taller.
        toolbar.setPadding(toolbar.paddingLeft, basePaddingTop + topInset, binding.toolbar.paddingRight, binding.toolbar.paddingBottom)
        val params = binding.toolbar.layoutParams
        val newHeight = toolbarHeight + topInset
        // Layout params are assigned again only when the height really changes, which saves a
        // layout request on repeated insets.
        if (params.height != newHeight) {
            params.height = newHeight
            binding.toolbar.layoutParams = params
        }
    }

    override fun onClick(v: View?) {
        // A null view or an id not listed here does nothing; the profile and store entries also do
        // nothing when the user or the cached supplier info is missing.
        when (v?.id) {
            R.id.constraintLayout1 -> {
                val currentUser = K3Application.instance.userManager.user ?: return
                val intent = Intent(requireContext(), MyProfileActivity::class.java)
                intent.putExtra("id", currentUser.user_id)
                startActivity(intent)
            }
            R.id.circleImageView -> {
                AnalyticsUtils.onEvent(activity, "headportrait")
                // The chosen image comes back through onImageReady, which treats every request
                // code the same.
                showSourceChooser(123, true)
            }
            R.id.textView12 -> {
                val currentSupplier = K3Application.instance.userManager.supplierInfo ?: return
                val intent = Intent(requireContext(), MyProfileStoreActivity::class.java)
                intent.putExtra("id", currentSupplier.uid)
                startActivity(intent)
            }
            R.id.linearLayout4 -> {
                val currentUser = K3Application.instance.userManager.user ?: return
                AppNavigator.openMerchantDetailById(activity, currentUser.user_id)
            }
            R.id.linearLayout5, R.id.textView26 -> AppNavigator.openUrl(activity, UrlConstants.productListUrl)
            R.id.textView9 -> AppNavigator.openUrl(activity, UrlConstants.advertOrderUrl)
            R.id.constraintLayout8 -> AppNavigator.openUrl(activity, UrlConstants.advertItemListUrl)
            R.id.textView27 -> AppNavigator.openUrl(activity, UrlConstants.advertActivityUrl)
            R.id.textView28 -> AppNavigator.openUrl(activity, UrlConstants.supplierCouponUrl)
            R.id.linearLayout7 -> showFollowChooser()
            R.id.textView29 -> AppNavigator.openUrl(activity, UrlConstants.orderNoticeUrl)
            R.id.linearLayout6 -> AppNavigator.openUrl(activity, UrlConstants.activeSellerUrl)
            R.id.imageView3 -> AppNavigator.openMessages(activity)
            R.id.imageView4 -> startActivity(Intent(requireContext(), SettingActivity::class.java))
            R.id.textView31 -> {
                AnalyticsUtils.onEvent(activity, "sellercentermsg")
                AppNavigator.openCustomerService(activity)
            }
            R.id.textView30 -> AppNavigator.openUrl(activity, UrlConstants.alipayCardUrl)
            R.id.constraintLayout9 -> AppNavigator.openUrl(activity, UrlConstants.supplierHolidayUrl)
            R.id.constraintLayout10 -> AppNavigator.openUrl(activity, UrlConstants.authErpUrl)
            R.id.constraintLayout7 -> AppNavigator.openUrl(activity, "https://appv2.merchant-portal.example/dist/#/cross_certified/index")
            R.id.constraintLayout5 -> AppNavigator.openUrl(activity, UrlConstants.supplierNewbieUrl)
            R.id.textView23 -> AppNavigator.openUrl(activity, UrlConstants.supplierServiceFeePayUrl)
        }
    }

    private fun saveUpdateTime(time: Long) {
        userCenterViewModel.putExtra("personal_center_cj.update_time", time)
    }

    private fun getLastUpdateTime(): Long {
        // The cached value is cast to a nullable Long, so a missing entry gives 0 and makes the
        // next onResume refresh.
        return userCenterViewModel.getCached("personal_center_cj.update_time") as Long? ?: 0L
    }

    override fun onImageReady(result: Uri, requestCode: Int) {
        showLoadingDialog(R.string.upload_loading, false)
        // The local path is resolved on a background thread; the loading dialog is dismissed on
        // the UI thread before the path is checked.
        ScreenUtils.runInBackground {
            val localPath = getLocalPath(result)
            ScreenUtils.runOnUiThread {
                dismissLoadingDialog()
                // An empty path means the image could not be prepared, and no upload starts.
                if (localPath.isNotEmpty()) {
                    userCenterViewModel.uploadAvatar(localPath)
                } else {
                    toast("图片处理失败")
                }
            }
        }
    }

    /**
     * Reads the avatar from the user manager, not from the upload response, so it shows whatever
     * the user object holds at that moment.
     */
    private fun loadAvatar() {
        val detail = binding ?: return
        val user = K3Application.instance.userManager.user ?: return
        ImageLoader.displayAvatar(requireContext(), detail.avatarImage, user.avatar ?: "")
    }

    private fun observeViewModels() {
        // The emitted value is ignored; the supplier info is read again from the user manager, and
        // nothing happens while none is cached.
        apiService.getUser().observe(viewLifecycleOwner, Observer { _ ->
            val supplierInfo = K3Application.instance.userManager.supplierInfo ?: return@Observer
            bindSupplierInfo(supplierInfo)
        })
        userCenterViewModel.supplierInfo.observe(viewLifecycleOwner, Observer { info -> bindSupplierInfo(info) })
        // Any statusText emission is treated as a finished avatar change: a toast, then the avatar
        // is reloaded.
        userCenterViewModel.statusText.observe(viewLifecycleOwner, Observer { _ -> toast("头像修改成功"); loadAvatar() })
        // Only errors typed supplier_info or modify_avatar reach the user as a toast; other types
        // are dropped.
        userCenterViewModel.merchantLicense.observe(viewLifecycleOwner, Observer { error ->
            when (error.type) {
                "supplier_info", "modify_avatar" -> toast(error.msg)
            }
        })
        // Scan results are routed by their type and data through AppNavigator; scan failures
        // arrive separately on errorLiveData under the type scanner.
        supplierViewModel.scannerLiveData.observe(viewLifecycleOwner, Observer { scanner -> AppNavigator.handleAction(activity, scanner.type, scanner.data) })
        supplierViewModel.errorLiveData.observe(viewLifecycleOwner, Observer { event -> if (event.type == "scanner") toast(event.msg) })
    }
}
