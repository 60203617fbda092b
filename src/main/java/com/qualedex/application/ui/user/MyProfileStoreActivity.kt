/*
 * Shows a merchant's store profile. It reads the store id from the launching intent, asks
 * UserViewModel to load the merchant, and renders it when merchantLive emits: avatar, badges,
 * store pictures, former sign name and addresses. Tapping the phone text requests contact info.
 * Each checkResult that is still the current request is routed by its code to a contact sheet, a
 * password dialog that resubmits, a countdown dialog, or a toast. Tapping the header requests
 * license info, shown as an image or a notice. initView registers every observer before it issues
 * the first load.
 */
package com.qualedex.application.ui.user

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.ShopDetailBindingBase
import dialog.CountdownDialog
import dialog.DialogHelper
import dialog.MessageDialog
import dialog.SimpleActionSheetDialog
import dialog.VerifyCodeDialog
import app.util.AppUtils
import app.merchant.AppNavigator
import app.session.LoadingState
import ui.topsnackbar.ImageLoader
import app.util2.DeviceUtils
import app.util2.NumberUtils
import app.util2.ScreenUtils
import app.viewmodel.UserViewModel
import app.viewmodel.MerchantContactInfoResult
import app.viewmodel.UserRequestError

/**
 * The constructor parameter only feeds getLayoutId; it defaults to the merchant profile layout.
 */
class MyProfileStoreActivity(
    private val layoutId: Int = R.layout.activity_merchant_profile,
) : BaseActivity<ShopDetailBindingBase>(), View.OnClickListener {

    companion object {
        /**
         * Builds UserViewModel through the base class's owner-scoped factory; the lazy viewModel
         * property calls this once.
         */
        fun newViewModel(activity: MyProfileStoreActivity): UserViewModel {
            return activity.createOwnerViewModel(UserViewModel::class.java)
        }

        fun noOp(view: View?) {
            return
        }

        fun logPictureBounds(binding: ShopDetailBindingBase) {
            binding.summaryLayout.width
            binding.summaryLayout.height
            binding.actionLayout.childCount
        }

        /**
         * index is the position in merchant.address, so the map opens at the same entry the row
         * was built from.
         */
        fun onAddressClick(activity: MyProfileStoreActivity, index: Int, view: View) {
            val merchant = activity.merchant ?: return
            AppNavigator.openMerchantAddressMapAt(activity.getActivity(), merchant, index)
        }

        /**
         * urls is the trimmed, non-blank list from showStorePictures, so index matches the tapped
         * image's position.
         */
        fun onPictureClick(activity: MyProfileStoreActivity, urls: ArrayList<String>, index: Int, view: View) {
            AppNavigator.openImageBrowser(activity, urls, index)
        }

        fun callPhone(activity: MyProfileStoreActivity, num: String, which: Int) {
            DeviceUtils.callPhone(activity.getActivity(), num)
        }

        /**
         * Copies the QQ id to the clipboard, then shows a dialog telling the user to add the
         * merchant as a QQ friend.
         */
        fun copyQq(activity: MyProfileStoreActivity, info: SupplierContactInfo, which: Int) {
            AppUtils.copyToClipboard(activity.getActivity(), info.qq)
            DialogHelper.newMessageDialog(activity.getActivity(), "好的", { view -> noOp(view) }, "复制成功", "请前往手机QQ中加为QQ好友联系商家").show()
        }

        fun copyWechat(activity: MyProfileStoreActivity, info: SupplierContactInfo, which: Int) {
            AppUtils.copyToClipboard(activity.getActivity(), info.wx)
            val builder = DialogHelper.newMessageDialog(activity.getActivity(), "好的", null, "复制成功", "请前往手机微信中添加为好友联系商家")
            builder.show()
        }

        /**
         * Resubmits the contact request with the typed password only while result is still the
         * view model's current request, so a dialog left over from an older tap sends nothing.
         */
        private fun submitWithPassword(activity: MyProfileStoreActivity, result: MerchantContactInfoResult, password: String) {
            if (activity.viewModel.isCurrentRequest(result)) {
                activity.viewModel.requestMerchantContactInfo(result.merchantId, password)
            }
        }
    }

    private val viewModel by lazy { newViewModel(this) }
    /**
     * Empty means the intent carried no id; onClick and the header click both check it before
     * requesting.
     */
    private var storeId: String = ""
    /**
     * Null until merchantLive first emits; onAddressClick reads it.
     */
    private var merchant: Merchant? = null

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    override fun initView(binding: ShopDetailBindingBase) {
        setupActionBar(true)
        setTitle("店铺资料")
        // A missing intent and a missing extra both become "".
        storeId = intent?.getStringExtra("id") ?: ""
        observeViewModel()
        // The listener is set before the empty-id check, so taps still reach onClick, which then
        // returns early.
        binding.statusText.setOnClickListener(this)
        if (storeId.isEmpty()) {
            toast("商家信息异常")
            return
        }
        // The loaded merchant arrives through merchantLive, which binds the views.
        viewModel.loadMerchantDetail(storeId)
    }

    override fun onClick(view: View?) {
        // Compares by identity against statusText, the phone view; any other view passed here is
        // ignored. The first request sends a null password, and a 101 reply leads to a
        // resubmission with a password.
        if (view != null && view === binding?.statusText) {
            if (storeId.isEmpty()) {
                return
            }
            viewModel.requestMerchantContactInfo(storeId, null)
        }
    }

    /**
     * Routes the reply by code. Example: 101 opens the verification dialog; 111 with data and
     * retry_after of 60 starts a 60 countdown; 0 or 200 with data opens the contact sheet. Any
     * other code only toasts a non-empty msg.
     */
    private fun handleResponse(result: MerchantContactInfoResult?) {
        if (result == null) {
            return
        }
        // Drops replies that are not the current request, such as a late answer to an earlier tap.
        if (!viewModel.isCurrentRequest(result)) {
            return
        }
        when (result.code) {
            0, 200 -> {
                val data = result.data
                if (data != null) {
                    showContactDialog(data)
                } else if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }
            101 -> {
                // The listener captures result, so the resubmission reuses its merchantId.
                VerifyCodeDialog(getActivity()).apply {
                    setPasswordConfirmListener { code -> submitWithPassword(this@MyProfileStoreActivity, result, code) }
                }.show()
            }
            111 -> {
                val data = result.data
                if (data != null) {
                    CountdownDialog(getActivity()).apply {
                        setTitleText("提示")
                        setContentText(result.msg)
                        startCountdown(data.retry_after)
                    }
                } else if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }
            else -> {
                if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }
        }
    }

    /**
     * Toasts only the three merchant request error types; other types are ignored here.
     */
    private fun handleError(error: UserRequestError?) {
        if (error == null) {
            return
        }
        when (error.type) {
            "merchant_detail",
            "merchant_contact_info",
            "merchant_license_info" -> {
                toast(error.msg)
            }
        }
    }

    private fun observeViewModel() {
        // Any state other than show or dismiss leaves the loading dialog as it is.
        viewModel.uiEvents.observe(this, Observer { state ->
            if (state?.state == LoadingState.SHOW_LOADING) {
                showLoadingDialog(R.string.loading, false)
            } else if (state?.state == LoadingState.DISMISS_LOADING) {
                dismissLoadingDialog()
            }
        })
        viewModel.messages.observe(this, Observer { message ->
            message?.text?.let(::toast)
        })
        viewModel.merchantLive.observe(this, Observer { detail ->
            detail.uid
            detail.title
            detail.storePicUrls().toString()
            // Stored before binding so the address rows built by bindMerchant can read it.
            merchant = detail
            bindMerchant(detail)
        })
        viewModel.checkResult.observe(this, Observer { result ->
            handleResponse(result)
        })
        viewModel.supplierLicenseLive.observe(this, Observer { info ->
            showLicenseNotice(info)
        })
        viewModel.errorEvents.observe(this, Observer { error ->
            handleError(error)
        })
    }

    /**
     * Rebuilds the address rows on every bind; removeAllViews keeps a repeated emission from
     * duplicating them. Blank entries are skipped, but index still counts them. Example: for ["",
     * "A", "B"], rows are built for index 1 (manufacturer label) and index 2 ("拿货地址2").
     */
    private fun showAddresses(merchant: Merchant) {
        val binding = binding ?: return
        binding.infoLayout.removeAllViews()
        val inflater = LayoutInflater.from(getActivity())
        merchant.address?.forEachIndexed { index, address ->
            val text = address.address
            if (text.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val view = inflater.inflate(R.layout.shop_map_address_location_item, binding.infoLayout, false) as ViewGroup
            val title = view.findViewById<TextView>(R.id.tv_address_label)
            // Label by original position: 0 is the pickup address, 1 the manufacturer address, and
            // later ones are the pickup address plus the index.
            title?.text = when (index) {
                0 -> "拿货地址"
                1 -> "生产厂家地址"
                else -> "拿货地址$index"
            }
            view.findViewById<TextView>(R.id.tv_address)?.text = text
            view.findViewById<TextView>(R.id.btn_navigation)?.setOnClickListener {
                onAddressClick(this, index, it)
            }
            // The 10dp top margin follows the original index, so if entry 0 is blank the first
            // visible row still gets it.
            if (index > 0) {
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.topMargin = ScreenUtils.dp2px(10f)
                view.layoutParams = lp
            }
            binding.infoLayout.addView(view)
        }
    }

    /**
     * Trims the urls and drops blank ones. If none remain, summaryLayout is hidden; otherwise each
     * url gets a 100dp square image in actionLayout. Example: with 3 urls, images 0 and 1 get a
     * 10dp end margin and the last gets none.
     */
    private fun showStorePictures(rawUrls: List<String>) {
        val binding = binding ?: return
        val urls = rawUrls
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toList()
        binding.actionLayout.removeAllViews()
        binding.summaryLayout.visibility = if (urls.isEmpty()) View.GONE else View.VISIBLE
        rawUrls.toString()
        urls.toString()
        if (urls.isEmpty()) {
            return
        }
        val size = ScreenUtils.dp2px(100f)
        val margin = ScreenUtils.dp2px(10f)
        // An ArrayList copy is passed on because onPictureClick takes an ArrayList.
        val urlList = ArrayList(urls)
        urls.forEachIndexed { index, url ->
            val imageView = ImageView(this)
            val lp = LinearLayout.LayoutParams(size, size)
            if (index < urls.size - 1) {
                lp.marginEnd = margin
            }
            imageView.layoutParams = lp
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setOnClickListener {
                onPictureClick(this, urlList, index, it)
            }
            ImageLoader.loadImage(this, imageView, url, R.drawable.default_image)
            binding.actionLayout.addView(imageView)
        }
        binding.summaryLayout.post {
            logPictureBounds(binding)
        }
    }

    /**
     * Adds one dialable item per phone, then QQ and WeChat items only when they are non-empty; the
     * sheet's message warns against private trades.
     */
    private fun showContactDialog(info: SupplierContactInfo) {
        val dialog = SimpleActionSheetDialog(getActivity())
        dialog.setTitle("联系商家")
        dialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")
        val phones = info.dialablePhones()
        phones.forEach { phone ->
            val displayRes = if (phone == info.mobile.trim()) {
                R.string.contact_mobile_format
            } else {
                R.string.contact_phone_format
            }
            dialog.addItem(getString(displayRes, phone), SimpleActionSheetDialog.LegacyItemColor.Blue, object : SimpleActionSheetDialog.LegacyItemClickListener {
                override fun onClick(which: Int) {
                    callPhone(this@MyProfileStoreActivity, phone, which)
                }
            })
        }
        if (!TextUtils.isEmpty(info.qq)) {
            dialog.addItem("QQ:" + info.qq, SimpleActionSheetDialog.LegacyItemColor.Blue, object : SimpleActionSheetDialog.LegacyItemClickListener {
                override fun onClick(which: Int) {
                    copyQq(this@MyProfileStoreActivity, info, which)
                }
            })
        }
        if (!TextUtils.isEmpty(info.wx)) {
            dialog.addItem("微信:" + info.wx, SimpleActionSheetDialog.LegacyItemColor.Blue, object : SimpleActionSheetDialog.LegacyItemClickListener {
                override fun onClick(which: Int) {
                    copyWechat(this@MyProfileStoreActivity, info, which)
                }
            })
        }
        dialog.show()
    }

    /**
     * With a null info, an empty license or no_license_announce set, it shows a notice using
     * info.notice or a default text about small individual trading. Otherwise it opens the single
     * license image at index 0.
     */
    private fun showLicenseNotice(info: SupplierLicenseInfo?) {
        // takeIf turns "" into null, so the null-or-empty check covers both cases.
        val license = info?.license?.takeIf { it.isNotEmpty() }
        if (license.isNullOrEmpty() || info?.no_license_announce == true) {
            val content = info?.notice?.takeIf { it.isNotEmpty() }
                ?: "个人从事零星小额交易活动，依法不需要办理市场主体登记"
            val message = MessageDialog(getActivity(), 2, "操作提示", content)
            message.show()
            return
        }
        AppNavigator.openImageBrowserWithDownload(getActivity(), arrayListOf(license), 0, false)
    }

    /**
     * Fills the header from merchant. All four badge icons are reset to GONE first, so a re-bind
     * never leaves stale badges.
     */
    private fun bindMerchant(merchant: Merchant) {
        val binding = binding ?: return
        ImageLoader.loadImage(getActivity(), binding.avatarView, merchant.avatar, R.drawable.default_image)
        ImageLoader.loadIcon(getActivity(), binding.badgeImage, merchant.level_pic)
        binding.nameText.text = merchant.title
        binding.priceText.text = merchant.title
        binding.subtitleText.text = merchant.brand
        // 权益标签
        binding.iconOne.visibility = View.GONE
        binding.iconTwo.visibility = View.GONE
        binding.iconThree.visibility = View.GONE
        binding.iconFour.visibility = View.GONE
        // Star and advance are exclusive: if both are true, only iconOne shows.
        if (merchant.isIs_star()) {
            binding.iconOne.visibility = View.VISIBLE
        } else if (merchant.isIs_advance()) {
            binding.iconTwo.visibility = View.VISIBLE
        }
        if (merchant.isIs_gold_medal()) {
            binding.iconThree.visibility = View.VISIBLE
        }
        if (merchant.isIs_certified()) {
            binding.iconFour.visibility = View.VISIBLE
        }
        // iconFive depends only on the cross flag and is set directly each bind.
        binding.iconFive.visibility = if (merchant.isIs_cross()) View.VISIBLE else View.GONE
        showStorePictures(merchant.storePicUrls())
        // 曾用店招
        if (!TextUtils.isEmpty(merchant.history_title)) {
            binding.titleText.text = getString(R.string.history_title_format, "曾用店招", merchant.history_title)
            binding.detailLayout.visibility = View.VISIBLE
        } else {
            binding.detailLayout.visibility = View.GONE
        }
        binding.noteText.text = "生产厂家"
        // The license reply comes back through supplierLicenseLive to showLicenseNotice; the
        // listener is replaced on each bind.
        binding.headerLayout.setOnClickListener { view ->
            if (storeId.isNotEmpty()) {
                viewModel.requestMerchantLicenseInfo(storeId)
            }
        }
        binding.countText.text = merchant.qq
        // This formatted phone text is also the tap target that onClick uses to request contact
        // info.
        binding.statusText.text = NumberUtils.formatPhone(merchant.getPhone())
        // 货源地址
        showAddresses(merchant)
    }
}
