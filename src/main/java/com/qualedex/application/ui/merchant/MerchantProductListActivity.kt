/*
 * Shows one merchant's product list under a header with category tabs, a follow toggle, search and
 * a more-options menu. The merchant and an optional preselected category come from intent extras.
 * Without a merchant uid the screen shows a toast and closes; otherwise a product list fragment is
 * added once and told about each category change. The header is bound from the intent merchant
 * first, then again whenever the user view model publishes merchant detail, which can also rebuild
 * the tabs. Follow requests go through the product view model, whose uid events flip the local
 * follow flag and whose errors are shown as toasts.
 */
package com.qualedex.application.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import app.databinding.ActivityTabOptionBindingBase
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import app.merchant.detail.MerchantProductListFragment
import app.viewmodel.RenlanoViewModel
import app.viewmodel.MerchantRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseActivity
import dialog.OptionDialog
import miniprogram.MiniProgramAddress
import miniprogram.MiniProgramDialog
import ui.topsnackbar.ImageLoader

class MerchantProductListActivity(
    private val layoutId: Int = R.layout.activity_merchant_product_list,
) : BaseActivity<ActivityTabOptionBindingBase>() {

    override fun getLayoutId(): Int = layoutId

    companion object

    private var merchant: Merchant? = null
    private var categoryId: String? = null
    private var categoryName: String? = null
    private val productViewModel by lazy { createProductViewModel() }
    private val merchantViewModel by lazy { createMerchantViewModel() }
    /**
     * Categories shown after the leading "全部" tab, so tab position n maps to categories[n - 1].
     * The list is replaced only by a non-empty list, and it may get one extra entry for a
     * preselected category.
     */
    private val categories = mutableListOf<KeyValue>()
    /**
     * Set on each merchant bind to whether the merchant's is_supply equals 0.
     */
    val followLiveData = MutableLiveData<Boolean>()
    /**
     * The content layout's own top padding, captured on the first inset pass, with -1 meaning not
     * captured yet. Each inset pass adds the status bar height to this stored value rather than to
     * the current padding, so the value does not grow with every pass.
     */
    private var basePaddingTop = -1

    override fun initView(dataBinding: ActivityTabOptionBindingBase) {
        // Extras are read before anything else because the observers, tabs and fragment below all
        // depend on the merchant and categoryId.
        merchant = IntentCompat.getParcelableExtra(intent, "merchant", Merchant::class.java)
        categoryId = intent?.getStringExtra("category_id")
        categoryName = intent?.getStringExtra("desc")

        ViewCompat.requestApplyInsets(dataBinding.root)
        observeViewModels()
        bindToolbar(dataBinding)
        setupCategorySelection(dataBinding)
        // Builds the tabs before any menu arrives. If the intent gave both a category id and a
        // name, that category is the only entry and is selected at index 1.
        setupCategoryTabs(emptyList())
        merchant?.let { bindMerchant(it) }
        // May call finish() when the merchant uid is missing. The detail request below is likewise
        // skipped for a null or empty uid.
        addProductFragment()
        merchant?.uid
            ?.takeIf { it.isNotEmpty() }
            ?.let { merchantViewModel.requestMerchantDetailIfNeeded(it, false) }
    }

    override fun applyDefaultStatusBarIconAppearance() {
        applySemanticSystemBars()
    }

    private fun bindToolbar(dataBinding: ActivityTabOptionBindingBase) {
        dataBinding.toolbar.setNavigationOnClickListener { finish() }
        dataBinding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_search -> openSearch()
                R.id.menu_more -> showMoreMenu()
            }
            false
        }
    }

    /**
     * Called from initView, from restore, and on every merchantLive update. The merchant is stored
     * even when binding is null, before the early return. Tag example: tags ["外贸商家", "X"] with
     * title "T" become ["T", "X"].
     */
    private fun bindMerchant(merchant: Merchant) {
        this.merchant = merchant
        val dataBinding = binding ?: return
        ImageLoader.load(activity, dataBinding.avatarView, merchant.avatar, R.drawable.default_avatar)
        val tags = MerchantHelper.getMerchantTags(merchant, false, true).toMutableList().apply {
            removeAll { it == "外贸商家" }
            add(0, merchant.title)
        }
        dataBinding.tagCloudView.setMerchantLimitTagList(tags)
        dataBinding.titleText.setOnClickListener {
            toggleFollow()
        }
        // The tabs are rebuilt only when the filter menu has category items, so a merchant without
        // them keeps the current tabs.
        merchant.filter_menu?.category?.items?.let {
            setupCategoryTabs(it)
        }
        followLiveData.value = merchant.is_supply == 0
        updateFollowText(merchant)
    }

    private fun findProductFragment(): MerchantProductListFragment? {
        return supportFragmentManager.findFragmentById(R.id.fragment_container) as? MerchantProductListFragment
    }

    private fun addProductFragment() {
        val sellerId = merchant?.uid
        if (sellerId.isNullOrEmpty()) {
            toast("商家信息异常")
            finish()
            return
        }
        // Skips creating a fragment when the container already holds one, as after recreation. In
        // that case the restored fragment gets the category through setCategoryId instead.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val fragment = MerchantProductListFragment.newInstance(
            sellerId,
            categoryId,
            merchant?.is_supply == 0,
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    private fun setupCategoryTabs(items: List<KeyValue>) {
        if (items.isNotEmpty()) {
            categories.clear()
            categories.addAll(items)
        }

        // Keep a preselected category visible even when the merchant's menu does not list it
        val selectedId = categoryId
        val selectedName = categoryName
        if (!selectedId.isNullOrEmpty() && !selectedName.isNullOrEmpty() && categories.none { it.key == selectedId }) {
            categories.add(KeyValue(selectedId, selectedName))
        }

        val titles = mutableListOf("全部").apply {
            categories.forEach { add(it.name) }
        }
        // Tab 0 is "全部", so category positions are shifted by one
        val selectedIndex = categories.indexOfLast { it.key == categoryId } + 1

        binding?.tabOptionToolbar?.setSelected(selectedIndex)
        binding?.tabOptionToolbar?.setStrings(titles)
    }

    private fun setupCategorySelection(dataBinding: ActivityTabOptionBindingBase) {
        dataBinding.tabOptionToolbar.setOnSelectedClickListener { position ->
            val item = categories.getOrNull(position - 1)
            categoryId = item?.key
            categoryName = item?.name ?: "全部"
            findProductFragment()?.setCategoryId(categoryId)
        }
    }

    private fun openSearch() {
        val currentMerchant = merchant ?: return
        // Logged-out users are sent to login instead of search.
        if (!K3Application.getInstance().userManager.isLogin) {
            AppNavigator.openLogin(activity)
            return
        }
        startActivity(
            Intent(activity, MerchantProductSearchActivity::class.java).apply {
                putExtra("merchant", currentMerchant)
            },
        )
    }

    private fun showMoreMenu() {
        val currentMerchant = merchant ?: return
        // Each dialog position maps to one action; positions not listed here do nothing.
        OptionDialog(activity, 0) { position ->
            when (position) {
                0 -> AppNavigator.openHomeDefault(activity)
                1 -> AppNavigator.openCustomerService(activity)
                3 -> AppNavigator.openMessages(activity)
                4 -> openMerchantShop(currentMerchant)
            }
        }.show()
    }

    private fun toggleFollow() {
        val currentMerchant = merchant ?: return
        // Sends -1 when the merchant is followed and 1 otherwise. isFollow is not changed here; it
        // flips only when a uid event arrives.
        val type = if (currentMerchant.isFollow) -1 else 1
        productViewModel.requestMerchantFollow(currentMerchant.uid, type)
    }

    private fun observeViewModels() {
        productViewModel.getUidEvents().observe(this) {
            // Each event inverts the current flag rather than reading a returned state, so two
            // events leave it unchanged.
            merchant?.let {
                it.isFollow = !it.isFollow
                updateFollowText(it)
            }
        }
        productViewModel.getErrorEvents().observe(this) {
            showFollowError(it)
        }
        merchantViewModel.merchantLive.observe(this) {
            bindMerchant(it)
        }
    }

    private fun showFollowError(error: MerchantRequestError?) {
        // Only errors of type "merchant_follow" are shown; null errors and other types are
        // ignored.
        if (error != null) {
            when (error.type) {
                "merchant_follow" -> toast(error.msg)
            }
        }
    }

    private fun updateFollowText(merchant: Merchant) {
        val titleText = binding?.titleText ?: return
        titleText.setText(
            if (merchant.isFollow) {
                R.string.followed
            } else {
                R.string.follow
            },
        )
    }

    private fun openMerchantShop(merchant: Merchant) {
        val address = MiniProgramAddress.create(
            merchant.title,
            merchant.subdomain_url,
        )
        // A null address shows the unavailable toast instead of the dialog.
        if (address == null) {
            toast(R.string.mini_program_unavailable)
            return
        }
        MiniProgramDialog.show(supportFragmentManager, address)
    }

    override fun handleWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeInsets = getSafeDrawingInsets(insets)
        // Fall back to the system status bar dimension when no top inset is reported
        val statusBarHeight = safeInsets.top.takeIf { it > 0 } ?: getSystemStatusBarHeight()
        binding?.let { dataBinding ->
            if (basePaddingTop < 0) {
                basePaddingTop = dataBinding.contentLayout.paddingTop
            }
            // The root's padding is cleared because the status bar space is instead given by the
            // divider height and the content's top padding.
            dataBinding.root.setPadding(0, 0, 0, 0)
            dataBinding.divider.setViewHeight(statusBarHeight)
            dataBinding.contentLayout.setPadding(
                dataBinding.contentLayout.paddingLeft,
                basePaddingTop + statusBarHeight,
                dataBinding.contentLayout.paddingRight,
                dataBinding.contentLayout.paddingBottom,
            )
        }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    private fun getSystemStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform dimen is not found, and in that case the
        // height falls back to 0.
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Does nothing when there are no layout params or the height already matches, so repeated
     * inset passes do not trigger a new layout.
     */
    private fun View.setViewHeight(height: Int) {
        val lp = layoutParams ?: return
        if (lp.height == height) return
        lp.height = height
        layoutParams = lp
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys as the intent extras.
        outState.putParcelable("merchant", merchant)
        outState.putString("category_id", categoryId)
        outState.putString("desc", categoryName)
    }

    /**
     * This runs after initView during recreation, so the saved merchant and category replace the
     * intent values. Then the tabs, the fragment's category and the header are refreshed in that
     * order.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        merchant = BundleCompat.getParcelable(savedInstanceState, "merchant", Merchant::class.java)
        categoryId = savedInstanceState.getString("category_id")
        categoryName = savedInstanceState.getString("desc")
        setupCategoryTabs(categories)
        findProductFragment()?.setCategoryId(categoryId)
        merchant?.let { bindMerchant(it) }
    }

    /**
     * Both view models are created lazily through createOwnerViewModel. Their first use is in
     * observeViewModels during initView.
     */
    private fun createProductViewModel(): RenlanoViewModel =
        createOwnerViewModel(RenlanoViewModel::class.java)

    private fun createMerchantViewModel(): UserViewModel =
        createOwnerViewModel(UserViewModel::class.java)
}
