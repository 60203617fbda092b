/*
 * Shows one merchant's page: a header with avatar, tags, a follow toggle and a holiday badge,
 * above five tabbed fragments that are all built from the merchant id passed in the "id" extra.
 * initView registers observers on two view models, wires the toolbar and pager, and only then asks
 * for the merchant detail. The detail result drives bindMerchant, which fills the header. The
 * contact-info result drives handleDetailResponse, which picks a dialog by response code. A single
 * loading dialog serves both view models and is dismissed only when neither of them is busy.
 */
package com.qualedex.application.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.ui.base.BaseActivity
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import app.databinding.TabPagerBinding
import detail.MerchantCategoryFragment
import app.merchant.detail.MerchantDetailFragment
import detail.MerchantInfoFragment
import app.merchant.detail.MerchantProductListFragment
import app.merchant.detail.MerchantProductListFragment2
import app.util2.DeviceUtils
import dialog.ActionSheetDialog
import dialog.CountdownDialog
import dialog.DialogHelper
import dialog.HolidayInfoDialog
import dialog.OptionDialog
import dialog.VerifyCodeDialog
import ui.topsnackbar.ImageLoader
import org.json.JSONObject
import app.res.AppConfig
import share.ShareContent
import share.MerchantShareDialog
import app.session.LoadingState
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.viewmodel.RenlanoViewModel
import app.viewmodel.MerchantRequestError as MerchantFollowTask
import app.viewmodel.MerchantContactInfoResult as MerchantInfoDetailResult
import app.viewmodel.UserRequestError as MerchantInfoDetailTask
import app.viewmodel.UserViewModel

/**
 * The layout id can be passed to the constructor. It defaults to the merchant detail layout and is
 * returned unchanged from getLayoutId.
 */
class MerchantDetailActivity(
    private val layoutResId: Int = R.layout.activity_merchant_detail
) : BaseActivity<TabPagerBinding>() {

    /**
     * Pages in tab order. createFragment hands back these same instances, so this list must match
     * tabTitles in both length and order.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Tracks the selected page through the page-change callback, and is saved and restored with
     * the instance state so the pager reopens on the same tab.
     */
    private var currentIndex = 0
    /**
     * Assigned in initView before the detail request is sent. bindMerchant later pushes the
     * merchant's category items into it.
     */
    private lateinit var categoryFragment: MerchantCategoryFragment
    private var merchantId = ""
    /**
     * A value of -1 means the tag layout's own top padding has not been captured yet. Keeping the
     * first value stops repeated inset passes from stacking the status bar height: with padding 16
     * and a bar of 72, every pass sets 88 rather than 88, then 160.
     */
    private var topPadding: Int = -1
    private val detailViewModel: UserViewModel by lazy {
        createOwnerViewModel(UserViewModel::class.java)
    }
    private val supplierViewModel: RenlanoViewModel by lazy {
        createOwnerViewModel(RenlanoViewModel::class.java)
    }
    /**
     * Stays null until the detail arrives. Search, the "more" menu, follow toggling and
     * follow-state updates all do nothing while it is null.
     */
    var merchant: Merchant? = null
        private set

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initView(binding: TabPagerBinding) {
        merchantId = intent?.getStringExtra("id") ?: ""
        // Without an id no fragment or request can be built, so the screen shows a toast and
        // closes before any observer or view is set up.
        if (merchantId.isEmpty()) {
            toast("商家信息异常")
            finish()
            return
        }
        // Requests an insets pass so handleWindowInsets runs and pads the header below the status
        // bar.
        ViewCompat.requestApplyInsets(binding.root)

        supplierViewModel.uiEvents.observe(this) { state ->
            val status = state?.status
            if (status == LoadingState.LOADING) {
                showLoadingDialog(R.string.loading, false)
            } else if (status == LoadingState.FINISHED && !supplierViewModel.hasActiveRequests() && !detailViewModel.isLoading()) {
                dismissLoadingDialog()
            }
        }
        supplierViewModel.messages.observe(this) { message ->
            message?.text?.let {
                toast(it)
            }
        }
        // On a successful follow request the local flag is flipped and the label is redrawn,
        // without reloading the merchant.
        supplierViewModel.getUidEvents().observe(this) {
            merchant?.let { current ->
                current.isFollow = !current.isFollow
                setFollow(current)
            }
        }
        supplierViewModel.getErrorEvents().observe(this) { error ->
            handleFollowError(error)
        }
        detailViewModel.loadingState.observe(this) { state ->
            val status = state?.status
            if (status == LoadingState.LOADING) {
                showLoadingDialog(R.string.loading, false)
            } else if (status == LoadingState.FINISHED && !supplierViewModel.hasActiveRequests() && !detailViewModel.isLoading()) {
                dismissLoadingDialog()
            }
        }
        detailViewModel.messages.observe(this) { message ->
            message?.text?.let {
                toast(it)
            }
        }
        detailViewModel.merchantLive.observe(this) { detail ->
            bindMerchant(detail)
        }
        // Receives contact-info responses, whose codes choose the dialog shown in
        // handleDetailResponse.
        detailViewModel.checkResult.observe(this) { state ->
            handleDetailResponse(state)
        }
        detailViewModel.merchantLicense.observe(this) { error ->
            handleDetailError(error)
        }

        binding.toolbar.setNavigationOnClickListener { onBackClicked() }
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menuSearch) {
                openProductSearch()
            } else if (item.itemId == R.id.menuMore) {
                // The "more" menu does nothing until the merchant has loaded, because the share
                // option needs its title and URL.
                val merchant = merchant ?: return@setOnMenuItemClickListener false
                val dialog = OptionDialog(activity, 0, object : OptionDialog.OptionListener {
                    override fun onOptionSelected(position: Int) {
                        // Only positions 0, 1, 3 and 4 trigger an action. Any other position falls
                        // through the when with no effect.
                        when (position) {
                            0 -> {
                                AppNavigator.openHomeDefault(activity)
                            }
                            1 -> {
                                AppNavigator.openCustomerService(activity)
                            }
                            3 -> {
                                AppNavigator.openMessages(activity)
                            }
                            4 -> {
                                showShareDialog(merchant)
                            }
                        }
                    }
                })
                dialog.show()
            }
            // The listener returns false for every item, including the ones it handled.
            false
        }

        // 初始化
        supportFragmentManager.executePendingTransactions()
        // The tab count comes from this array: getItemCount returns its size, and the mediator
        // labels each tab by index.
        val tabTitles = arrayOf("首页", "分类", "资料", "公告", "下架")
        
        categoryFragment = MerchantCategoryFragment.newInstance(merchantId)
        val homeFragment = MerchantProductListFragment.newInstance(merchantId, null)
        val detailFragment = MerchantDetailFragment.newInstance(merchantId)
        val infoFragment = MerchantInfoFragment.newInstance(merchantId)
        val productDownFragment = MerchantProductListFragment2.newInstance(merchantId)
        fragments.clear()
        fragments.add(homeFragment)
        fragments.add(categoryFragment)
        fragments.add(detailFragment)
        fragments.add(infoFragment)
        fragments.add(productDownFragment)
        
        // Keeps the pager's view state out of the parent's saved state. The selected page is
        // restored through currentIndex instead.
        binding.viewPager.setSaveFromParentEnabled(false)
        // A limit of 5 on a five-page pager keeps every tab's fragment alive after first layout,
        // so switching tabs does not recreate them.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.adapter = object : FragmentStateAdapter(
            supportFragmentManager,
            lifecycle
        ) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
            }
        })
        binding.viewPager.adapter?.notifyDataSetChanged()
        // On a fresh start currentIndex is still 0 here. After a restore, onRestoreInstanceState
        // moves the pager again.
        binding.viewPager.setCurrentItem(currentIndex, false)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        
        // 企业点击统计
        val nativeParam = JSONObject().put("uid", merchantId).toString()
        // The same enter event with the merchant uid is reported through two analytics calls: one
        // with a JSON string and one with a map.
        AnalyticsUtils.logEvent(AppConfig.interfaceSite, "enter_supplier_detail", nativeParam)
        AnalyticsUtils.onEventWithMap(activity, "enter_supplier_detail", mapOf("uid" to merchantId))

        // Sent last, so every observer and the category fragment already exist when the result
        // comes back.
        detailViewModel.loadMerchantDetail(merchantId)
    }

    // 保存当前状态
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The id is stored under the same "id" key the intent extra uses.
        outState.putString("id", merchantId)
        outState.putInt("currentIndex", currentIndex)
    }

    // 恢复数据
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing id becomes an empty string, and a missing index becomes 0, the first tab.
        merchantId = savedInstanceState.getString("id") ?: ""
        currentIndex = savedInstanceState.getInt("currentIndex")
        val currentIndex = currentIndex
        // The binding may be null here, in which case the pager is not moved.
        binding?.viewPager?.setCurrentItem(currentIndex, false)
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(0, true)
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeDrawingInsets = getSafeDrawingInsets(insets)
        // An inset top of 0 is treated as unknown and replaced by the resource-based height, which
        // can itself be 0.
        val statusBarHeightFromInsets = safeDrawingInsets.top.takeIf { it > 0 }
        val statusBarHeightFallback = statusBarHeightFromInsets ?: getStatusBarHeight()
        val b = binding
        if (b != null) {
            if (topPadding < 0) {
                topPadding = b.tagLayout.paddingTop
            }
            // The root padding is cleared so only the tag layout carries the status-bar offset.
            b.root.setPadding(0, 0, 0, 0)
            b.tagLayout.setPadding(
                b.tagLayout.paddingLeft,
                topPadding + statusBarHeightFallback,
                b.tagLayout.paddingRight,
                b.tagLayout.paddingBottom
            )
        }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    // 系统状态栏高度，取不到时为 0
    override fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimension by name. When it is not found,
        // getIdentifier returns 0 and the method falls back to 0.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier)
        }
        return 0
    }
    
    private fun onBackClicked() {
        finish()
    }

    private fun showShareDialog(merchant: Merchant) {
        // ShareContent.create can return null, for example when the merchant lacks what it needs.
        // In that case the user gets a toast instead of the share sheet.
        val shareContent = ShareContent.create(merchant.title, merchant.subdomain_url)
        if (shareContent == null) {
            toast(R.string.share_unavailable)
            return
        }
        MerchantShareDialog.show(supportFragmentManager, shareContent)
    }

    private fun openProductSearch() {
        val merchant = merchant ?: return
        // Guests are sent to login instead of search. The loaded merchant is passed to the search
        // screen as an extra.
        if (!K3Application.getInstance().userManager.isLoggedIn) {
            AppNavigator.openLogin(activity)
            return
        }
        val intent = Intent(activity, MerchantProductSearchActivity::class.java)
        intent.putExtra("merchant", merchant)
        startActivity(intent)
    }

    private fun bindMerchant(merchant: Merchant) {
        this.merchant = merchant
        val binding = binding ?: return
        val badgeResId = MerchantHelper.getMerchantBadgeRes(merchant)
        // A badge resource of -1 or lower means no badge, so the cover image is hidden.
        if (badgeResId > -1) {
            binding.coverImage.visibility = View.VISIBLE
            binding.coverImage.setImageResource(badgeResId)
        } else {
            binding.coverImage.visibility = View.GONE
        }
        ImageLoader.load(activity, binding.avatarView, merchant.avatar, R.drawable.default_avatar)
        // The "外贸商家" tag is removed, and the merchant title is placed first so the tag cloud leads
        // with the name.
        val merchantTags = MerchantHelper.getMerchantTags(merchant, false, true).toMutableList()
        merchantTags.removeAll { it == "外贸商家" }
        merchantTags.add(0, merchant.title)
        binding.tagCloud.setMerchantLimitTagList(merchantTags)

        // The title view doubles as the follow button, and setFollow writes its followed or follow
        // label.
        binding.titleText.setOnClickListener {
            toggleFollow()
        }
        binding.subtitleText.text = merchant.getFirstAddress()

        bindHolidayStatus(merchant)

        // Publishes true when is_supply equals 0, and false for any other value.
        loading.value = (merchant.is_supply == 0)
        // A missing filter menu or category list sends an empty list, so the category tab is
        // cleared rather than left unset.
        categoryFragment.setCategories(merchant.filter_menu?.categorys?.items ?: emptyList())
        setFollow(merchant)
    }

    private fun setFollow(merchant: Merchant) {
        binding?.titleText?.setText(if (merchant.isFollow) R.string.followed else R.string.follow)
    }

    private fun toggleFollow() {
        val current = merchant ?: return
        // Sends -1 to unfollow and 1 to follow. The flag itself changes only when the success
        // event arrives.
        val action = if (current.isFollow) -1 else 1
        supplierViewModel.requestMerchantFollow(merchantId, action)
    }

    private fun showHolidayDialog(merchant: Merchant) {
        val dialog = HolidayInfoDialog(activity)
        dialog.setAddress(merchant.address?.firstOrNull())
        // A merchant with no holiday info gets an empty info object, so the dialog always receives
        // a non-null value.
        dialog.setHolidayInfo(merchant.operational_holiday_info ?: Merchant.OperationalHolidayInfo())
        dialog.show()
    }

    private fun bindHolidayStatus(merchant: Merchant) {
        // A missing holiday info or an unknown type shows the default badge. Tapping the badge
        // always opens the holiday dialog for the current merchant.
        val status = when (merchant.operational_holiday_info?.type) {
            "closed" -> R.drawable.closed_badge
            "holiday" -> R.drawable.holiday_badge
            "open" -> R.drawable.open_badge
            else -> R.drawable.default_badge
        }
        binding?.badgeImage?.setImageResource(status)
        binding?.badgeImage?.setOnClickListener {
            showHolidayDialog(merchant)
        }
    }

    private fun handleDetailResponse(state: MerchantInfoDetailResult?) {
        // Null results, and results the view model does not mark as latest, are dropped so an old
        // response cannot open a dialog.
        if (state == null || !detailViewModel.isLatest(state)) {
            return
        }
        when (state.code) {
            // Codes 0 and 200 both mean success. A success with no data only shows its message, if
            // there is one.
            0, 200 -> {
                val detail = state.data
                if (detail == null) {
                    val message = state.msg
                    if (message.isNotEmpty()) {
                        toast(message)
                    }
                    return
                }
                generateKeyDialog(detail)
            }

            // Code 101 asks for a verification code and resends the request with it through
            // submitInput.
            101 -> {
                val dialog = VerifyCodeDialog(activity)
                dialog.setPasswordConfirmListener {
                    // Checked again when the user confirms, because a newer response may have
                    // arrived while the dialog was open.
                    if (detailViewModel.isLatest(state)) {
                        submitInput(state.merchantId, it)
                    }
                }
                dialog.show()
            }

            // Code 111 feeds the data's retry_after into a countdown. Without data, only the
            // message is shown.
            111 -> {
                val data = state.data
                if (data != null) {
                    val dialog = CountdownDialog(activity)
                    dialog.setTitleText("提示")
                    dialog.setContentText(state.msg)
                    dialog.startCountdown(data.retry_after)
                } else {
                    val message = state.msg
                    if (message.isNotEmpty()) {
                        toast(message)
                    }
                }
            }

            else -> {
                val message = state.msg
                if (message.isNotEmpty()) {
                    toast(message)
                }
            }
        }
    }

    /**
     * Builds a contact sheet under a safety warning, with one row per dialable phone and a QQ or
     * WeChat row only when that field is non-empty.
     */
    private fun generateKeyDialog(detail: SupplierContactInfo) {
        val dialog = ActionSheetDialog(activity)
        dialog.setTitle("联系商家")
        dialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")
        detail.dialablePhones().forEach { phone ->
            val messageRes = if (phone == detail.mobile.trim()) {
                R.string.mobile_main
            } else {
                R.string.mobile_other
            }
            dialog.addItemWithColor(
                getString(messageRes, phone),
                ActionSheetDialog.ItemColor.Blue
            , object : ActionSheetDialog.ItemClickListener { override fun onClick(which: Int) = callPhone(phone, which) })
        }
        if (!TextUtils.isEmpty(detail.qq)) {
            dialog.addItemWithColor(
                "QQ:" + detail.qq,
                ActionSheetDialog.ItemColor.Blue
            , object : ActionSheetDialog.ItemClickListener { override fun onClick(which: Int) = copyQq(detail, which) })
        }
        if (!TextUtils.isEmpty(detail.wx)) {
            dialog.addItemWithColor(
                "微信:" + detail.wx,
                ActionSheetDialog.ItemColor.Blue
            , object : ActionSheetDialog.ItemClickListener { override fun onClick(which: Int) = copyWechat(detail, which) })
        }
        dialog.show()
    }

    private fun callPhone(phoneNumber: String, position: Int) {
        DeviceUtils.dialPhone(activity, phoneNumber)
    }

    private fun copyQq(detail: SupplierContactInfo, position: Int) {
        // Copies the QQ value, then tells the user to add the merchant in QQ. The dialog's button
        // does nothing beyond closing.
        AppUtils.copyToClipboard(activity, detail.qq)
        val dialog = DialogHelper.newMessageDialog(
            activity,
            "好的", {}, "复制成功", "请前往手机QQ中加为QQ好友联系商家"
        )
        dialog.show()
    }

    private fun copyWechat(detail: SupplierContactInfo, position: Int) {
        // Copies the WeChat value. The confirm action passed here is null, whereas the QQ dialog
        // passes an empty lambda.
        AppUtils.copyToClipboard(activity, detail.wx)
        val dialog = DialogHelper.newMessageDialog(
            activity,
            "好的", null, "复制成功", "请前往手机微信中添加为好友联系商家"
        )
        dialog.show()
    }

    /**
     * Public entry point for the verify-code flow. A null or empty merchant id sends nothing, and
     * the key is passed along as-is, even when it is null.
     */
    fun submitInput(merchantId: String?, inputKey: String?) {
        if (merchantId.isNullOrEmpty()) {
            return
        }
        detailViewModel.requestMerchantContactInfo(merchantId, inputKey)
    }

    private fun handleFollowError(task: MerchantFollowTask?) {
        // Only errors tagged "merchant_follow" are shown. Other error types from this view model
        // are ignored here.
        if (task != null && task.type == "merchant_follow") {
            toast(task.msg)
        }
    }

    private fun handleDetailError(task: MerchantInfoDetailTask?) {
        if (task != null) {
            val type = task.type
            // Only detail and contact-info errors are shown. Other error types from this view
            // model are ignored here.
            if (type == "merchant_detail" || type == "merchant_contact_info") {
                toast(task.msg)
            }
        }
    }

    /**
     * Set on every bindMerchant from the merchant's is_supply value. It is public so other code
     * holding this activity can observe it.
     */
    val loading = MutableLiveData<Boolean>()

    companion object

}
