/*
 * Shows a two-column product grid that loads page by page through ProductManageViewModel and can
 * be narrowed by category tabs, a district and sort menu, and attribute filters. initView first
 * restores the last applied filter from the view model, or reads the intent extras. It then wires
 * the observers and views, puts back any saved page snapshot, and requests data only when
 * pagingHelper.neither says so. Each list or filter-menu request stores the id it returns, and
 * responses or errors carrying another id are dropped. The header switches between immersive and
 * normal layout, and the toolbar paddings are applied again whenever window insets arrive.
 */
package com.qualedex.application.ui.product

import com.google.android.material.appbar.AppBarLayout
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductCategory
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.view.ProductListFilterToolbar
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import app.res.AppConfig
import app.merchant.AppNavigator
import app.databinding.ActivityProductListBindingBase
import app.util.AppUtils
import app.util.AnalyticsUtils
import app.util2.ScreenUtils
import app.ui.adapter.ProductAdapter
import app.viewmodel.ProductManageViewModel
import app.viewmodel.RequestErrorInfo
import app.viewmodel.ProductManageListSnapshot
import app.session.LoadingState
import ad.ServiceLocator
import user.UserRepository
import store.ProductSearchViewModel
import user.FavoriteStore
import java.util.HashMap
import kotlin.math.abs

/**
 * 商品列表页
 */
class ProductListActivity @JvmOverloads constructor(
    @LayoutRes private val layoutId: Int = R.layout.activity_product_list
) : BaseActivity<ActivityProductListBindingBase>() {

    override fun getLayoutId(): Int = layoutId

    /**
     * Sort value chosen under filter tag 2. It is sent as filter to requestHomeProductList and as
     * sort to applyProductFilters, and null means no sort has been chosen.
     */
    private var sortKey: String? = null
    // 关键词
    private var keyword: String? = null
    // 标题
    private var title: String? = null
    // 是否按分类展示
    private var categoryMode: Boolean = false

    /**
     * Id returned by the latest requestHomeProductList, or restored from currentHomeListId.
     * productListState results and home_product_list errors with any other id are ignored, so a
     * slow response to an older filter cannot overwrite the list.
     */
    private var requestId = 0L
    /**
     * Id of the latest requestFilterMenuProp. filterMenuState emissions with any other id are
     * dropped.
     */
    private var filterRequestId = 0L

    /** 运行时实测的真实状态栏高度，handleWindowInsets 中保存此值。 */
    private var statusBarHeight: Int = 0

    /** toolbar 设计高度（取自 layoutParams，缺省 56dp）。 */
    private var toolbarHeight: Int = 0
    /** toolbar 原始 paddingTop。 */
    private var toolbarPaddingTop: Int = 0
    /** AppBarLayout 原始 paddingTop。 */
    private var contentPaddingTop: Int = 0
    /** collapsing 最小高度(dp 转 px)，沉浸式模式下叠加 statusBarHeight。 */
    private var minContentHeight: Int = 0

    /** 列表缓存 key（由标题、关键词、分类标记与实例 hashCode 拼接）。 */
    private val cacheKey: String by lazy {
        // Parts are joined with "_". For example, title "A", no keyword and category mode off give
        // "PRODUCT_LIST_A__false_" followed by this instance's hashCode.
        listOf(
            "PRODUCT_LIST",
            intent.getStringExtra("p_title").orEmpty(),
            intent.getStringExtra("p_keyword").orEmpty(),
            intent.getBooleanExtra("p_cate", false).toString(),
            hashCode().toString(),
        ).joinToString("_")
    }

    /**
     * Keeps lastFilter, the page snapshot and the current request id, and initView reads all of
     * them back.
     */
    private val productViewModel: ProductManageViewModel by lazy {
        createOwnerViewModel(ProductManageViewModel::class.java)
    }

    private val followViewModel: ProductSearchViewModel by lazy {
        ServiceLocator.get(ProductSearchViewModel::class.java)
    }

    private val userSyncViewModel: UserRepository by lazy {
        ServiceLocator.get(UserRepository::class.java)
    }

    private val listAdapter: ProductAdapter by lazy {
        ProductAdapter(getActivity())
    }

    /**
     * Reset on every requestProducts. advanceTo decides whether an incoming page is rendered, and
     * neither produces the shouldRequest flag for the first load.
     */
    private val pagingHelper = PageCounter()

    /**
     * Holds category_id, district (stored as "key:name"), prop, price_range and any attribute
     * keys. AppUtils.joinKeyValues turns it into the where string of each request.
     */
    private val filterParams = HashMap<String, String>()
    /**
     * Categories currently shown as tabs. Tab position p > 0 maps to categories[p - 1], because
     * tab 0 is "全部".
     */
    private var categories = emptyList<ProductCategory>()

    /** 标记是否走沉浸式布局(有 header 图片)。 */
    private var isImmersive = true

    /**
     * Last page that was rendered. Load-more asks for currentPage + 1.
     */
    private var currentPage = 1

    /**
     * Page of the latest request. handleListError uses it to tell a first-page failure from a
     * load-more failure.
     */
    private var requestPage = 1

    /** 是否为"当季主推"专题商品列表（其头图资源为 pt_djzt）。 */
    private val isSeasonalTopic: Boolean
        get() = title == "当季主推" && AppConfig.productTopicIconMap["当季主推"] == "pt_djzt"

    /** 是否展示分类 tab。 */
    private val isCategoryMode: Boolean
        get() = categoryMode

    /**
     * The filter state must be set before the setup calls: setupToolbar reads title, setupTabs
     * reads categoryMode, and setupFilterToolbar restores filterParams and sortKey. requestId is
     * restored before any result arrives so that a response to an in-flight request is still
     * accepted.
     */
    override fun initView(binding: ActivityProductListBindingBase) {
        // lastFilter is written by applyProductFilters inside requestProducts. After the activity
        // is recreated, the filters applied last therefore win over the intent extras.
        val restoredFilter = productViewModel.lastFilter
        if (restoredFilter != null) {
            filterParams.putAll(restoredFilter.filters)
            sortKey = restoredFilter.sort
            keyword = restoredFilter.keyword
            title = restoredFilter.title
            categoryMode = restoredFilter.isCategoryFilter
        } else {
            title = intent.getStringExtra("p_title")
            keyword = intent.getStringExtra("p_keyword")
            categoryMode = intent.getBooleanExtra("p_cate", false)
        }
        observeViewModels()
        setupToolbar(binding)
        setupRecyclerView(binding)
        setupRefreshLayout(binding)
        setupTabs(binding)
        setupFilterToolbar(binding)
        setupAdapterListeners()
        // A non-null snapshot is shown straight away by applyPageResult, and it also makes
        // neither's first argument true when deciding whether to load.
        val restoredPage = productViewModel.getMerchantPageNumOrNull()
        requestId = productViewModel.currentHomeListId() ?: requestId
        applyPageResult(restoredPage)
        loadInitialData(pagingHelper.neither(restoredPage != null, productViewModel.hasHomeRequest()))
    }

    private fun observeViewModels() {
        productViewModel.uiEvents.observe(this) {
            when (it?.status) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.DISMISS -> dismissLoadingDialog()
                else -> Unit
            }
        }
        productViewModel.messages.observe(this) {
            it?.message?.let(::toast)
        }
        // The category list is cached in settingConfigManager so later category-mode launches can
        // build tabs without a request. shouldRequest is recomputed here from merchantListPage and
        // hasHomeRequest.
        productViewModel.productCategoryList.observe(this) {
            val list = it.items ?: emptyList()
            K3Application.getInstance().settingConfigManager.setCategories(list)
            updateCategoryTabs(
                list,
                pagingHelper.neither(productViewModel.merchantListPage != null, productViewModel.hasHomeRequest())
            )
        }
        productViewModel.filterMenuState.observe(this) {
            if (it.requestId != filterRequestId) return@observe
            binding?.productFilterToolbar?.setFilterMenuProp(it.props)
        }
        productViewModel.productListState.observe(this) {
            if (it.requestId != requestId) return@observe
            // pagingHelper.advanceTo can also reject a page whose id matched. A rejected page is
            // not rendered.
            if (!pagingHelper.advanceTo(it.page)) return@observe
            renderProducts(it.page, it.response.items ?: emptyList(), it.response.total)
        }
        // A successful follow marks the product id in FavoriteStore and rebinds every visible
        // item.
        productViewModel.followState.observe(this) {
            FavoriteStore.getInstance().markFollowed(it.product.id)
            listAdapter.notifyDataSetChanged()
        }
        productViewModel.messages2.observe(this) {
            dispatchErrorEvent(it)
        }
        // Every login-state emission restarts the list from page 1.
        userSyncViewModel.getLoginState().observe(this) {
            reloadList()
        }
        followViewModel.getDataChanges().observe(this) {
            if (!it.isNullOrEmpty()) {
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * In category mode, cached categories go to updateCategoryTabs, which issues the product
     * request itself. Without a cache, the categories are requested first, and the product request
     * follows when productCategoryList emits. If shouldRequest is false and nothing is cached,
     * nothing is requested.
     */
    private fun loadInitialData(shouldRequest: Boolean) {
        if (isCategoryMode) {
            val cached = K3Application.getInstance().settingConfigManager.getCategories()
            if (!cached.isNullOrEmpty()) {
                updateCategoryTabs(cached, shouldRequest)
                return
            }
            if (shouldRequest) {
                showLoading()
                productViewModel.requestProductCategory()
            }
            return
        }
        if (shouldRequest) {
            showLoading()
            requestProducts(1)
        }
    }

    /**
     * Page 1 replaces the adapter data and later pages append. Load-more stays enabled while fewer
     * items are loaded than total: with total 45, after 40 items it is on, and after 45 it is off.
     */
    private fun renderProducts(page: Int, items: List<Product>, total: Int) {
        currentPage = page
        if (page == 1) {
            listAdapter.setList(items)
        } else {
            listAdapter.addData(items)
        }
        binding?.refreshLayout?.setEnableLoadMore(listAdapter.data.size < total)
        if (listAdapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    /**
     * Scrolls to the top and shows the loading state before requesting page 1. Every filter, tab
     * and login change goes through here.
     */
    private fun reloadList() {
        binding?.recyclerView?.scrollToPosition(0)
        showLoading()
        requestProducts(1)
    }

    /**
     * Resets pagingHelper, stores the filters in the view model so they survive recreation, then
     * sends the request. The page number p is passed as offset. Replacing requestId makes
     * responses to older requests be ignored.
     */
    private fun requestProducts(p: Int) {
        pagingHelper.reset()
        requestPage = p
        val filterString = AppUtils.joinKeyValues(filterParams)
        productViewModel.applyProductFilters(
            values = filterParams,
            sort = sortKey,
            keyword = keyword,
            title = title,
            isCategoryFilter = categoryMode
        )
        requestId = productViewModel.requestHomeProductList(
            offset = p,
            type = "category",
            where = filterString,
            filter = sortKey,
            listKey = keyword
        )
    }

    /**
     * Rebuilds the list from a saved snapshot without a network call. The snapshot's page and
     * currentHomeListPage go into pagingHelper.update so that later results are checked against
     * them.
     */
    private fun applyPageResult(restoredPage: ProductManageListSnapshot?) {
        restoredPage ?: return
        listAdapter.setList(restoredPage.items)
        currentPage = restoredPage.page
        pagingHelper.update(restoredPage.page, productViewModel.currentHomeListPage())
        binding?.refreshLayout?.setEnableLoadMore(restoredPage.items.size < restoredPage.total)
        if (restoredPage.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    private fun showLoading() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    /**
     * @param shouldRequest true 表示需要请求第一页商品
     */
    private fun updateCategoryTabs(
        list: List<ProductCategory>,
        shouldRequest: Boolean
    ) {
        // Tab labels are "全部" followed by the category display names, so they are offset by one
        // from the list.
        categories = list
        val tabs = mutableListOf("全部").apply {
            for (item in list) {
                add(item.display_name.orEmpty())
            }
        }
        // The selected category's tab index is its list index plus 1. For example, a category_id
        // matching list[2] selects tab 3, and no match gives 0 ("全部").
        val selectedIndex = list.indexOfFirst { it.id == filterParams["category_id"] }
            .takeIf { it >= 0 }?.plus(1)
            ?: 0
        binding?.tabOptionToolbar?.setSelected(selectedIndex)
        binding?.tabOptionToolbar?.setStrings(tabs)
        // The filter menu is requested again for the selected category each time the tabs are
        // rebuilt.
        filterRequestId = productViewModel.requestFilterMenuProp(filterParams["category_id"])
        if (shouldRequest) {
            requestProducts(1)
        }
    }

    /**
     * measureBarDimensions runs first so the original toolbar and app bar sizes are cached before
     * applyPadding changes any padding.
     */
    private fun setupToolbar(binding: ActivityProductListBindingBase) {
        measureBarDimensions(binding)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.shareImage.setOnClickListener {
            AppNavigator.openSearch(
                getActivity(),
                1,
                ""
            )
        }
        // backButton opens the messages screen, and applySeasonalStyle shows it only on the
        // seasonal topic page.
        binding.backButton.setOnClickListener { AppNavigator.openMessages(getActivity()) }
        binding.titleText.text = title ?: ""
        loadHeaderImage(binding.headerImage, binding.titleText)
        applySeasonalStyle(binding)
        // Only in immersive mode. The seasonal topic shows its collapsed title only when fully
        // collapsed (|offset| >= totalScrollRange), while other pages show it once the offset
        // reaches 50 px: an offset of -60 shows it, and -30 hides it.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (isImmersive) {
                val scroll = if (isSeasonalTopic) {
                    abs(verticalOffset) >= appBarLayout.totalScrollRange
                } else {
                    abs(verticalOffset) >= 50
                }
                updateTitleVisibility(binding, scroll)
            }
        })
    }

    /** 折叠后切换标题显示：专题页显示专题标题，其余显示居中标题。 */
    private fun updateTitleVisibility(binding: ActivityProductListBindingBase, visible: Boolean) {
        // The seasonal topic always hides titleText and uses topImage as its collapsed title
        // instead.
        if (isSeasonalTopic) {
            binding.titleText.visibility = View.GONE
            binding.topImage.visibility = if (visible) View.VISIBLE else View.GONE
            return
        }
        binding.titleText.visibility = if (visible) View.VISIBLE else View.GONE
        binding.topImage.visibility = View.GONE
    }

    private fun setupRecyclerView(binding: ActivityProductListBindingBase) {
        binding.recyclerView.itemAnimator = null
        // GridLayoutManager extends LinearLayoutManager, so the cast in ScrollToTopListener
        // succeeds for this grid.
        binding.recyclerView.layoutManager = GridLayoutManager(getActivity(), 2)
        binding.recyclerView.addItemDecoration(
            ProductDividerItemDecorationExt(
                getActivity(),
                6
            )
        )
        val horizontalPadding = ScreenUtils.dpToPx(12f)
        binding.recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addOnScrollListener(ScrollToTopListener(binding))
    }

    private fun setupRefreshLayout(binding: ActivityProductListBindingBase) {
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener {
            requestProducts(1)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Asks for the page after the last rendered one. If it fails, handleListError keeps
            // currentPage so that the same page is asked for again.
            requestProducts(currentPage + 1)
        }
        binding.scrollTopButton.setOnClickListener {
            binding.recyclerView.scrollToPosition(0)
        }
        binding.statusLayout.setErrorButtonClickListener {
            requestProducts(1)
        }
    }

    private fun setupTabs(binding: ActivityProductListBindingBase) {
        binding.tabOptionToolbar.visibility = if (isCategoryMode) View.VISIBLE else View.GONE
        if (!isCategoryMode) return
        binding.tabOptionToolbar.setOnSelectedClickListener { position ->
            if (categories.isEmpty()) return@setOnSelectedClickListener
            // Attribute filters are dropped on a tab switch because a new filter menu is requested
            // for the newly selected category.
            filterParams.remove("prop")
            filterParams.remove("price_range")
            // Position 0 is "全部" and removes the category filter. Any other position selects
            // categories[position - 1].
            if (position > 0) {
                val category = categories[position - 1]
                AnalyticsUtils.onEvent(getActivity(), "goods_shoes", category.display_name.orEmpty())
                filterParams["category_id"] = category.id.orEmpty()
            } else {
                filterParams.remove("category_id")
            }
            filterRequestId =
                productViewModel.requestFilterMenuProp(filterParams["category_id"])
            reloadList()
        }
    }

    private fun setupFilterToolbar(binding: ActivityProductListBindingBase) {
        binding.productFilterToolbar.setFilterMenu(K3Application.getInstance().settingConfigManager.getProductMenu())
        binding.productFilterToolbar.restoreFilterState(filterParams, sortKey)
        binding.productFilterToolbar.setOnItemSelectedListener(object :
            ProductListFilterToolbar.OnItemSelectedListener {
            // Tag 1 sets or clears the district, stored as key ":" name, and a null or empty key
            // clears it. Tag 2 sets sortKey, where null means no sort. Every tag, including
            // unknown ones, reloads the list.
            override fun onFilterChanged(tag: Int, keyValue: KeyValue?) {
                when (tag) {
                    1 -> {
                        if (keyValue != null && !TextUtils.isEmpty(keyValue.key)) {
                            AnalyticsUtils.onEvent(getActivity(), "goods area", keyValue.key)
                            filterParams["district"] = keyValue.key + ":" + keyValue.name
                        } else {
                            filterParams.remove("district")
                        }
                    }

                    2 -> {
                        AnalyticsUtils.onEvent(getActivity(), "goods sort", keyValue?.key ?: "")
                        sortKey = keyValue?.key
                    }
                }
                reloadList()
            }

            // prop and price_range are cleared before merging, so a range missing from values is
            // removed rather than kept from the last selection.
            override fun onAttributeChanged(values: HashMap<String, String>) {
                filterParams.remove("prop")
                filterParams.remove("price_range")
                filterParams.putAll(values)
                reloadList()
            }
        })
    }

    private fun setupAdapterListeners() {
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item = listAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(getActivity(), item.id)
        }
        // Following needs a logged-in user. Otherwise the login screen opens and no request is
        // sent.
        listAdapter.setOnItemChildClickListener { adapter, _, position ->
            val item = listAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
            if (!K3Application.getInstance().userManager.isLoggedIn) {
                AppNavigator.openLogin(getActivity())
                return@setOnItemChildClickListener
            }
            productViewModel.requestProductFollow(item)
        }
    }

    // ---- 导航栏沉浸式适配 ----

    /**
     * 加载 header 图片，并根据结果决定显示图片还是文本标题。
     * 无图片资源 => 普通标题模式，TextView 显示标题。
     */
    private fun loadHeaderImage(headerImageView: ImageView, titleTextView: TextView) {
        // The header resource name is looked up by title in productTopicIconMap, and a blank name
        // counts as missing. getIdentifier returns 0 for an unknown name, which also leads to
        // normal mode.
        val resName = AppConfig.productTopicIconMap[title]?.takeUnless { it.isBlank() }
        val imageResId = if (resName != null) {
            resources.getIdentifier(resName, "mipmap", packageName)
        } else {
            0
        }
        if (imageResId != 0) {
            headerImageView.setImageResource(imageResId)
            // statusBarHeight is still 0 if insets have not arrived yet. handleWindowInsets
            // applies the padding again with the measured height.
            binding?.let { applyPadding(it, statusBarHeight) }
        } else {
            isImmersive = false
            titleTextView.visibility = View.VISIBLE
            headerImageView.visibility = View.GONE
            binding?.let { applyPadding(it, statusBarHeight) }
        }
    }

    /**
     * 根据当前存储的 isImmersive 和传入的 statusBarHeight 计算并应用布局参数。
     *
     * 沉浸式：toolbar 设计高度 + statusBarHeight（内部吸收状态栏）。
     * 普通模式：toolbar 固定设计高度，状态栏独立区域，statusBarHeight 仅用于整体下移。
     */
    private fun applyPadding(binding: ActivityProductListBindingBase, statusBarHeight: Int) {
        // Ensures the original sizes are cached before either padding path uses them.
        measureBarDimensions(binding)
        if (isImmersive) {
            applyImmersivePadding(binding, statusBarHeight)
        } else {
            applyNormalPadding(binding, statusBarHeight)
        }
    }

    /** 沉浸式：状态栏吸收进 toolbar 内部 paddingTop，整体高度 = 设计高度 + statusBarHeight。 */
    private fun applyImmersivePadding(binding: ActivityProductListBindingBase, statusBarHeight: Int) {
        // The app bar keeps its original top padding, and the toolbar absorbs the status bar. For
        // example, a 168 px toolbar with a 72 px status bar gets its original paddingTop plus 72,
        // a height of 240, and a collapsing minimum of minContentHeight plus 72.
        binding.root.setPadding(0, 0, 0, 0)
        binding.appBar.setPadding(
            binding.appBar.paddingLeft,
            contentPaddingTop,
            binding.appBar.paddingRight,
            binding.appBar.paddingBottom
        )
        binding.toolbar.setPadding(
            binding.toolbar.paddingLeft,
            toolbarPaddingTop + statusBarHeight,
            binding.toolbar.paddingRight,
            binding.toolbar.paddingBottom
        )
        // 固定 toolbar 总高度 = 设计高度 + statusBarHeight
        binding.toolbar.setViewHeight(toolbarHeight + statusBarHeight)
        binding.collapsingToolbar.minimumHeight = minContentHeight + statusBarHeight
    }

    /** 普通模式：状态栏作为独立区域在 toolbar 上方，toolbar 高度恒定为设计值。 */
    private fun applyNormalPadding(binding: ActivityProductListBindingBase, statusBarHeight: Int) {
        // The whole app bar is pushed down by statusBarHeight, and the toolbar keeps its original
        // padding and height.
        binding.root.setPadding(0, 0, 0, 0)
        binding.appBar.setPadding(
            binding.appBar.paddingLeft,
            contentPaddingTop + statusBarHeight,
            binding.appBar.paddingRight,
            binding.appBar.paddingBottom
        )
        binding.toolbar.setPadding(
            binding.toolbar.paddingLeft,
            toolbarPaddingTop,
            binding.toolbar.paddingRight,
            binding.toolbar.paddingBottom
        )
        binding.toolbar.setViewHeight(toolbarHeight)
        binding.collapsingToolbar.minimumHeight = minContentHeight
    }

    /** 设置 View 的固定高度，仅在值变化时触发布局。 */
    private fun View.setViewHeight(height: Int) {
        // Does nothing when the view has no layoutParams yet.
        val params = layoutParams ?: return
        if (params.height == height) return // 高度未变化，跳过
        params.height = height
        layoutParams = params
    }

    /** 首次调用时测量 toolbar 设计尺寸，后续调用直接返回已缓存值。 */
    private fun measureBarDimensions(binding: ActivityProductListBindingBase) {
        // Cached values are taken only once. The guard keeps later calls from reading paddings
        // that applyPadding has already changed.
        if (toolbarHeight > 0) return
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so a toolbar declared with either
        // falls back to 56 dp.
        toolbarHeight = binding.toolbar.layoutParams.height.takeIf { it > 0 }
            ?: ScreenUtils.dpToPx(56f)
        toolbarPaddingTop = binding.toolbar.paddingTop
        contentPaddingTop = binding.appBar.paddingTop
        // A collapsing toolbar with no minimum height uses the toolbar height as its collapsed
        // height.
        minContentHeight = binding.collapsingToolbar.minimumHeight.takeIf { it > 0 }
            ?: toolbarHeight
    }

    /**
     * "当季主推"专题的配色与封面尺寸；非专题时隐藏专题相关控件。
     */
    private fun applySeasonalStyle(binding: ActivityProductListBindingBase) {
        // Pages other than the seasonal topic hide topImage and backButton, and keep the default
        // colors.
        if (!isSeasonalTopic) {
            binding.topImage.visibility = View.GONE
            binding.backButton.visibility = View.GONE
            return
        }
        val seasonalHeaderColor = Color.parseColor("#E7EB91")
        val defaultBgColor = ContextCompat.getColor(this, R.color.page_background)

        binding.root.setBackgroundColor(defaultBgColor)
        binding.appBar.setBackgroundColor(seasonalHeaderColor)
        binding.contentLayout.setBackgroundColor(seasonalHeaderColor)
        binding.collapsingToolbar.setContentScrim(ColorDrawable(seasonalHeaderColor))
        binding.tabOptionToolbar.setSeasonalTopicStyle(true)
        binding.refreshLayout.setBackgroundColor(defaultBgColor)
        binding.recyclerView.setBackgroundColor(defaultBgColor)
        binding.statusLayout.setBackgroundColor(defaultBgColor)
        binding.backButton.visibility = View.VISIBLE
        // 封面图片比例 16:9
        val coverHeight = (resources.displayMetrics.widthPixels * 0.56f).toInt()
        // The cover height is 0.56 of the screen width: a 1080 px wide screen gives 604 px.
        binding.headerImage.setViewHeight(coverHeight)
    }


    /** 系统资源中的状态栏高度，insets 未给出顶部高度时使用。 */
    private val systemStatusBarHeight: Int
        get() {
            // Reads the platform's status_bar_height dimen, and returns 0 if the resource does not
            // exist.
            val resId = resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        }

    private fun handleListError(code: Int, msg: String) {
        // Code 1002 renders an empty first page, or on later pages turns off load-more, and both
        // indicators finish as successful.
        if (code == 1002) {
            if (requestPage == 1) {
                renderProducts(1, emptyList(), 0)
            } else {
                binding?.refreshLayout?.setEnableLoadMore(false)
                binding?.refreshLayout?.finishLoadMore(true)
                binding?.refreshLayout?.finishRefresh(true)
            }
        } else {
            // For other errors, currentPage is set back to requestPage - 1. A failed request for
            // page 3 leaves currentPage at 2, so the next load-more asks for page 3 again.
            if (requestPage > 1) {
                currentPage = requestPage - 1
            }
            binding?.refreshLayout?.finishLoadMore(false)
            binding?.refreshLayout?.finishRefresh(false)
            // Items already loaded stay visible with a toast. An empty list shows the error view,
            // whose button requests page 1.
            if (listAdapter.data.isNotEmpty()) {
                toast(msg)
                binding?.statusLayout?.showContent()
            } else {
                binding?.statusLayout?.setErrorMessage(msg)
                binding?.statusLayout?.showError()
            }
        }
    }

    /**
     * Only home_product_list errors for the current requestId change the list. A page carried by
     * the event replaces requestPage, follow errors are shown as a toast, and category and
     * filter-menu errors are ignored.
     */
    private fun dispatchErrorEvent(it: RequestErrorInfo?) {
        val event = it ?: return
        when (event.type) {
            "product_category" -> {}

            "home_product_list" -> if (event.requestId == requestId) {
                requestPage = event.page ?: requestPage
                handleListError(event.code, event.msg)
            }

            "product_follow" -> {
                toast(event.msg)
            }

            "product_filter_menu_prop" -> {}
        }
    }

    /**
     * Shows the scroll-to-top button once the first visible position is 3 or more. In the
     * two-column grid, that is the second item of the second row.
     */
    class ScrollToTopListener(private val binding: ActivityProductListBindingBase): RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)
            // Any layout manager that is not linear gives position 0, which keeps the button
            // hidden.
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            binding.scrollTopButton.visibility = if (firstPosition < 3) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    companion object {}

    override fun applyDefaultStatusBarIconAppearance() {
        // Transparent status bar so the header image can be drawn behind it in immersive mode.
        immersiveStatusBar(Color.TRANSPARENT, true)
    }

    override fun handleWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val safeInsets = getSafeDrawingInsets(insets)
        // Uses the top of the safe drawing insets. When that is 0, it falls back to the system
        // dimen, and then the toolbar padding is applied again.
        statusBarHeight = safeInsets.top.takeIf { it > 0 } ?: systemStatusBarHeight
        binding?.let { applyPadding(it, statusBarHeight) }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }
}
