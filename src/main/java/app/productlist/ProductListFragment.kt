package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import user.ProductCategoryViewModel
import user.FavoriteStore
import user.UserRepository
import ad.ServiceLocator
import app.merchant.AppNavigator
import app.ui.adapter.ProductAdapter
import app.ui.main.KeyboardInsetsListener
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.util2.ScreenUtils
import app.viewmodel.ProductManageListSnapshot
import app.viewmodel.ProductManageViewModel
import com.google.android.material.appbar.AppBarLayout
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.http.retrofit.service.ProductListResponse
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductCategory
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.view.ProductListFilterToolbar
import com.qualedex.application.view.TabOptionToolbar
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

/**
 * Base product list screen with header search widgets, category tabs, a filter
 * toolbar, paging and an optional embedded list of earlier new products.
 * Subclasses provide the product list type.
 */
abstract class ProductListFragment(
        layoutId: Int,
        private val productListType: String,
        private val prefetchEnabled: Boolean = false
) : BaseListFragment<ViewDataBinding, Product, ProductAdapter>(layoutId), KeyboardInsetsListener {

    /**
     * Main grid adapter and the only one getAdapter returns. It also receives the inflated header
     * view through addHeaderView, so the earlier-list section scrolls as the first row of this
     * list.
     */
    private val mainAdapter: ProductAdapter by lazy { ProductAdapter(requireContext()) }
    /**
     * Backs the nested grid inside the header view and holds only earlier new product items.
     * Follow results and keyword changes refresh it together with mainAdapter so both grids
     * redraw.
     */
    private val secondaryAdapter: ProductAdapter by lazy { ProductAdapter(requireContext()) }
    /**
     * Source of every list, filter-menu, follow and error stream observed here, and of the
     * snapshots and request ids that onBindContent reads to restore the screen after the view is
     * recreated.
     */
    private val productViewModel: ProductManageViewModel by lazy { obtainViewModel(
            ProductManageViewModel::class.java) }
    private val configViewModel: ProductCategoryViewModel by lazy { ServiceLocator.get(
            ProductCategoryViewModel::class.java) }
    /**
     * Only its login-state LiveData is used here; each emission forces a full refresh.
     */
    private val filterViewModel: UserRepository by lazy { ServiceLocator.get(
            UserRepository::class.java) }

    /**
     * Page of the earlier new product list last requested or restored. Error handling reads it to
     * tell a failed first page from a failed load-more.
     */
    private var currentPage2: Int = getFirstPageIndex()

    /**
     * Sort key sent with every request. It is restored from the view model's last filter and
     * replaced when the filter toolbar reports a change with which == 2.
     */
    private var sortKey: String? = null

    /**
     * Original layout values, read once by ensureHeightsMeasured. Because insets are added to
     * these stored values, repeated inset callbacks replace the extra space instead of stacking
     * it. A toolbarHeight above 0 means they were already read.
     */
    private var toolbarHeight = 0
    private var headerPaddingTop = 0
    private var appBarPaddingTop = 0
    private var minHeight = 0

    /**
     * Null until inflateHeaderView first runs. errorView is bound to R.id.header_loading and
     * serves as the loading region of the header.
     */
    private var headerView: View? = null
    private var placeholderView: View? = null
    private var errorView: View? = null
    private var contentView: View? = null
    /**
     * True once the earlier list has taken over paging; loadPage then sends every page after the
     * first to loadProductsPage.
     */
    private var showingCached = false
    /**
     * Each request returns an id that is stored here. Observers drop any result or error whose id
     * differs, so a response to a superseded request never overwrites newer data.
     */
    private var homeRequestId = 0L
    private var earlierRequestId = 0L
    private var filterRequestId = 0L

    private var tabToolbar: TabOptionToolbar? = null
    private var filterToolbar: ProductListFilterToolbar? = null

    /**
     * Copy of the categories behind the tabs. Tab index 0 is the leading all-products tab, so tab
     * i > 0 maps to categories[i - 1].
     */
    private var categories: List<ProductCategory> = listOf()

    /**
     * Reset before each home request and seeded in onBindContent. Home results are applied only
     * when advanceTo accepts their page.
     */
    private val scrollHelper = PageCounter()

    /**
     * Filters joined by AppUtils.joinKeyValues into the filter string of each request. Keys
     * written here are category_id, prop, price_range and district.
     */
    private val filterParams = HashMap<String, String>()

    override fun onRecyclerViewConfigure(recyclerView: RecyclerView) {
        // Uses the same divider decoration as the nested header grid, so both lists match.
        recyclerView.addItemDecoration(ProductDividerItemDecorationExt(requireContext(), 6))
    }

    override fun onRecyclerViewDecorate(recyclerView: RecyclerView) {
        // 12dp of horizontal padding on each side and none vertically.
        val lr = ScreenUtils.dp2px(12f)
        recyclerView.setPadding(lr, 0, lr, 0)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns; the nested header grid uses the same span count.
        return GridLayoutManager(requireContext(), 2)
    }

    /**
     * Order matters here. Saved filters are restored first so bindFilterToolbar can show them.
     * Observers are registered before the cached snapshots are applied. Category loading comes
     * last, so its showLoading flag can account for any restored page or pending request.
     */
    override fun onBindContent(binding: ViewDataBinding) {
        val state = productViewModel.lastFilter
        if (state != null) {
            filterParams.clear()
            filterParams.putAll(state.filters)
            sortKey = state.sort
        }

        observeViewModel()
        bindHeaderViews(binding.root)
        bindTabToolbar(binding.root)
        bindFilterToolbar(binding.root)
        bindItemClicks()
        // These cached values let a recreated view pick up where the previous one stopped without
        // issuing new requests.
        val cachedHomePage = productViewModel.getMerchantPageNumOrNull()
        val cachedHomeId = productViewModel.currentHomeListId()
        val cachedEarlierId = productViewModel.currentEarlierListId()
        // Restoring the ids lets results for requests still in flight be accepted by the new
        // observers; 0 is used when no request exists.
        homeRequestId = cachedHomeId ?: 0L
        earlierRequestId = cachedEarlierId ?: 0L
        // The home snapshot is applied before the earlier-list snapshot. When both exist, the
        // earlier list's page is the last one passed to setCurrentPage.
        applyFreshResult(cachedHomePage)
        applyCachedResult(productViewModel.getEarlierNewSnapshot())
        // A pending earlier-list request with no snapshot yet still switches paging to that list
        // and shows the header in its loading state.
        if (prefetchEnabled && cachedEarlierId != null) {
            showingCached = true
            currentPage2 = productViewModel.currentEarlierListPage() ?: getFirstPageIndex()
            showContentView()
        }
        scrollHelper.update(cachedHomePage?.page, productViewModel.currentHomeListPage())
        // Example: no cached home page and no home request id gives showLoading = true, so the
        // list's first page starts once the tabs are populated.
        loadCategories(cachedHomePage == null && cachedHomeId == null)
    }

    /**
     * Adds the inset to the stored originals. For example, an original height of 168px with an
     * inset of 72px gives a cover height of 240px and a minimum height of minHeight + 72. A second
     * call with the same inset yields the same values.
     */
    override fun onInsetsChanged(inset: Int, other: Int) {
        runIfReady {
            val binding = getBindingOrNull() ?: return@runIfReady
            ensureHeightsMeasured(binding.root)
            // Root padding is cleared because the inset is applied to the cover and the collapsing
            // toolbar instead.
            binding.root.setPadding(0, 0, 0, 0)
            val appBarLayout = binding.root.requireViewById<AppBarLayout>(R.id.app_bar_layout)
            val topCoverView = binding.root.requireViewById<View>(R.id.top_cover)
            val collapsingToolbarLayout = binding.root.requireViewById<View>(R.id.collapsing_toolbar)

            // The app bar gets its original top padding back, so any padding from an earlier pass
            // is undone.
            appBarLayout.setPadding(appBarLayout.paddingLeft, appBarPaddingTop, appBarLayout.paddingRight, appBarLayout.paddingBottom)
            topCoverView.setPadding(topCoverView.paddingLeft, headerPaddingTop + inset, topCoverView.paddingRight, topCoverView.paddingBottom)
            topCoverView.setViewHeight(toolbarHeight + inset)
            collapsingToolbarLayout.minimumHeight = minHeight + inset
        }
    }

    override fun getAdapter(): ProductAdapter {
        return mainAdapter
    }

    override fun getRecyclerView(binding: ViewDataBinding): RecyclerView {
        return binding.root.requireViewById(R.id.recycler_view)
    }

    override fun getStatusLayout(binding: ViewDataBinding): StatusLayout {
        return binding.root.requireViewById(R.id.status_layout)
    }

    override fun getRefreshLayout(binding: ViewDataBinding): SmartRefreshLayout {
        return binding.root.requireViewById(R.id.refresh_layout)
    }

    override fun getBackToTopView(binding: ViewDataBinding): View {
        return binding.root.requireViewById(R.id.back_to_top)
    }

    /**
     * Load the given page. Once the earlier new product list is showing, further
     * pages come from that list.
     */
    override fun loadPage(page: Int) {
        // Load-more on the earlier list bypasses the home request entirely. A first-page load
        // always goes to the home list, even while the earlier list is showing.
        if (prefetchEnabled && showingCached && page > getFirstPageIndex()) {
            loadProductsPage(page)
            return
        }

        // The request page is recorded before the request so the home error handler can restore or
        // keep it.
        setRequestPage(page)
        if (prefetchEnabled && page == getFirstPageIndex()) {
            // A fresh first page ends any earlier-list mode and hides its header before the new
            // home result decides again.
            resetCachedState()
        }
        val filterAttr = AppUtils.joinKeyValues(filterParams)
        // The view model receives the same filters and sort that go into the request below.
        productViewModel.applyProductFilters(filterParams, sortKey, null, null, cacheResult = true)
        scrollHelper.reset()
        // Only results tagged with this id pass the productListState observer.
        homeRequestId = productViewModel.requestHomeProductList(page, productListType, filterAttr!!, sortKey)
    }

    /**
     * Show the embedded header in its loading state.
     */
    private fun showContentView() {
        val view = inflateHeaderView()
        // Animation runs only when the header was not already visible, so repeated calls do not
        // replay it.
        val shouldAnimate = view.visibility != View.VISIBLE
        view.visibility = View.VISIBLE
        placeholderView?.visibility = View.GONE
        // Loading region visible while the placeholder and content stay hidden; updateEmptyState
        // later swaps these once a page arrives.
        errorView?.visibility = View.VISIBLE
        contentView?.visibility = View.GONE
        // The status layout is switched to content so the header's own loading region is what the
        // user sees.
        getBindingOrNull()?.let { getStatusLayout(it).showContent() }
        if (shouldAnimate) {
            view.animateEntrance()
        }
    }

    /**
     * Search and message buttons; the title shows once the app bar has scrolled up.
     */
    private fun bindHeaderViews(root: View) {
        // Heights are read here before any inset callback can adjust the views.
        ensureHeightsMeasured(root)
        root.requireViewById<ImageView>(R.id.iv_search).setOnClickListener {
            AnalyticsUtils.onEvent(activity, "head_sou")
            AppNavigator.openSearch(activity, 1, "")
        }
        root.requireViewById<ImageView>(R.id.iv_message).setOnClickListener {
            AppNavigator.openMessages(activity)
        }
        val title = root.requireViewById<TextView>(R.id.tv_title)
        val appBarLayout = root.requireViewById<AppBarLayout>(R.id.app_bar_layout)
        // The title appears once the app bar has moved at least 50px. For example, an offset of
        // -60 shows it and -30 hides it.
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            title.visibility = if (abs(verticalOffset) >= 50) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun bindItemClicks() {
        // Taps on an item open its detail. Child-view taps require login and otherwise open the
        // login screen.
        getAdapter().setOnItemClickListener { _, _, position ->
            val product = getAdapter().getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(activity, product.id)
        }
        getAdapter().setOnItemChildClickListener { _, _, position ->
            val product = getAdapter().getItem(position) ?: return@setOnItemChildClickListener
            if (K3Application.instance.userManager.isLogin()) {
                // openProductDetail sends a follow request; its result arrives through
                // followState.
                openProductDetail(product)
            } else {
                AppNavigator.openLogin(activity)
            }
        }
    }

    /**
     * Prefer cached category data and only show the global loader when no menu
     * can be rendered yet.
     */
    private fun loadCategories(showLoading: Boolean) {
        // Cached categories render the tabs at once. The network request below is always sent, and
        // its result arrives through the categories observer.
        val categories = K3Application.instance.settingConfigManager.getCategories()
        if (categories != null && categories.isNotEmpty()) {
            populateCategoryTabs(categories, showLoading)
        } else if (showLoading) {
            // The global loader is shown only when no cached categories exist and nothing has been
            // restored.
            showInitialLoading()
        }
        configViewModel.requestProductCategories()
    }

    private fun observeViewModel() {
        // Each message that carries text is shown as a toast.
        productViewModel.messages.observe(viewLifecycleOwner) { msg ->
            msg?.message?.let { toast(it) }
        }
        productViewModel.filterMenuState.observe(viewLifecycleOwner) { result ->
            if (result.requestId != filterRequestId) return@observe
            filterToolbar?.setFilterMenuProp(result.props)
        }
        productViewModel.productListState.observe(viewLifecycleOwner) { result ->
            if (result.requestId != homeRequestId) return@observe
            // A home page is applied only when it matches the latest request id and advanceTo
            // accepts its page number.
            if (scrollHelper.advanceTo(result.page)) {
                onHomePageReceived(result.page, result.response)
            }
        }
        productViewModel.earlierNewListState.observe(viewLifecycleOwner) { result ->
            if (result.requestId != earlierRequestId) return@observe
            onSecondaryPageLoaded(result.page, result.response)
        }
        productViewModel.followState.observe(viewLifecycleOwner) { result ->
            FavoriteStore.getInstance().markFollowed(result.product.id)
            getAdapter().notifyDataSetChanged()
            secondaryAdapter.notifyDataSetChanged()
        }
        productViewModel.messages2.observe(viewLifecycleOwner) { error ->
            when (error.type) {
                "home_product_list" -> {
                    if (error.requestId == homeRequestId) {
                        // The request page is set back to the failed page reported by the error,
                        // or kept as it is when the error has none, before the base error handling
                        // runs.
                        setRequestPage(error.page ?: getRequestPage())
                        onHomeLoadError(error.code, error.msg)
                    }
                }
                "earlier_new_product_list" -> {
                    if (error.requestId == earlierRequestId) {
                        // currentPage2 takes the failed page when one is given, so onLoadError
                        // judges first page versus load-more correctly.
                        currentPage2 = error.page ?: currentPage2
                        onLoadError(error.code, error.msg)
                    }
                }
                "product_filter_menu_prop" -> Unit
            }
        }
        filterViewModel.getLoginState().observe(viewLifecycleOwner) {
            // Any login-state change reloads from the first page with the current filters.
            refresh(true)
        }
        configViewModel.getKeywordLiveData().observe(viewLifecycleOwner) { value ->
            if (!value.isNullOrEmpty()) {
                // Only a non-empty keyword value triggers a redraw of both grids.
                getAdapter().notifyDataSetChanged()
                secondaryAdapter.notifyDataSetChanged()
            }
        }
        configViewModel.categories.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty() && list != categories) {
                populateCategoryTabs(
                        list,
                        productViewModel.getMerchantPageNumOrNull() == null &&
                                !productViewModel.hasHomeRequest()
                )
            }
        }
    }

    /**
     * Request a page of the earlier new product list.
     */
    private fun loadProductsPage(page: Int) {
        // The page is stored first so error handling knows which page failed.
        currentPage2 = page
        val filterAttr = AppUtils.joinKeyValues(filterParams)
        productViewModel.applyProductFilters(filterParams, sortKey, null, null, cacheResult = true)
        // Only results tagged with this id pass the earlierNewListState observer.
        earlierRequestId = productViewModel.requestEarlierNewProductList(page, productListType, filterAttr!!, sortKey)
    }

    private fun bindTabToolbar(root: View) {
        val toolbar = root.requireViewById<TabOptionToolbar>(R.id.tab_toolbar)
        toolbar.setOnSelectedClickListener { which ->
            if (categories.isEmpty()) return@setOnSelectedClickListener
            // Attribute filters from the previous category are dropped on every tab change.
            filterParams.remove("prop")
            filterParams.remove("price_range")
            if (which > 0) {
                // Example: which = 3 selects categories[2]; which = 0 removes category_id and
                // shows all products.
                val category = categories[which - 1]
                AnalyticsUtils.onEventWithLabel(activity, "goods_shoes", category.display_name ?: "")
                filterParams["category_id"] = category.id ?: ""
            } else {
                filterParams.remove("category_id")
            }
            // The filter menu is re-requested for the newly selected category before the list
            // reloads.
            filterRequestId = productViewModel.requestFilterMenuProp(filterParams["category_id"])
            refresh(true)
        }
        tabToolbar = toolbar
    }

    private fun bindFilterToolbar(root: View) {
        val toolbar = root.requireViewById<ProductListFilterToolbar>(R.id.filter_toolbar)
        // The menu comes from the settings manager, and the toolbar then shows the filters and
        // sort restored in onBindContent.
        toolbar.setFilterMenu(K3Application.instance.settingConfigManager.getProductMenu())
        toolbar.restoreFilterState(filterParams, sortKey)
        toolbar.setOnItemSelectedListener(object : ProductListFilterToolbar.OnItemSelectedListener {
            override fun onAttributeChanged(item: HashMap<String, String>) {
                // The previous prop and price_range entries are removed before the new selection
                // is merged, so stale attribute keys do not survive.
                filterParams.remove("prop")
                filterParams.remove("price_range")
                filterParams.putAll(item)
                refresh(true)
            }

            override fun onFilterChanged(which: Int, item: KeyValue?) {
                // which == 1 stores the district as key, a colon and name, for example "K" and "N"
                // give "K:N"; an empty key clears it. which == 2 sets the sort. Any other value
                // only refreshes.
                if(which == 1) {
                    if(!item?.key.isNullOrEmpty()) {
                        AnalyticsUtils.onEventWithLabel(activity, "goods area", item?.key ?: "")
                        filterParams["district"] = (item?.key ?: "") + ":" + (item?.name ?: "")
                    } else {
                        filterParams.remove("district")
                    }
                } else if(which == 2) {
                    AnalyticsUtils.onEventWithLabel(activity, "goods sort", item?.key ?: "")
                    sortKey = item?.key
                }
                refresh(true)
            }
        })
        filterToolbar = toolbar
    }

    private fun populateCategoryTabs(categories: List<ProductCategory>, showLoading: Boolean) {
        // A copy is kept so later changes to the passed list do not affect tab index mapping.
        this.categories = categories.toList()
        val tabItems = mutableListOf("全部")
        for (item in this.categories) {
            tabItems.add(item.display_name ?: "")
        }
        // Example: categories [x, y, z] with category_id equal to y.id gives index 1, so tab 2 is
        // selected. A missing or unmatched category_id selects tab 0.
        val selectedTabIndex = this.categories.indexOfFirst { it.id == filterParams["category_id"] }.let { if (it < 0) 0 else 1 + it }
        tabToolbar?.setSelected(selectedTabIndex)
        tabToolbar?.setStrings(tabItems)
        // The filter menu is requested for whatever category is selected, including none.
        filterRequestId = productViewModel.requestFilterMenuProp(filterParams["category_id"])
        // With no page cached or requested yet, the tabs' first showing starts the list's first page.
        if (showLoading) {
            startLoading()
        }
    }

    /**
     * Switch to the earlier new product list when the first page is short.
     */
    private fun onHomePageReceived(page: Int, response: ProductListResponse) {
        // The page is applied through the base class first. Then, on the first page only, a short
        // result switches paging to the earlier list.
        applyPage(page, response.items ?: emptyList(), response.total)
        if (page == getFirstPageIndex() && shouldPrefetch(response.total)) {
            restoreCachedList()
        }
    }

    private fun applyCachedResult(snapshot: ProductManageListSnapshot?) {
        // Restoring applies only in prefetch mode and only when an earlier-list snapshot exists.
        if (!prefetchEnabled || snapshot == null) return
        showingCached = true
        currentPage2 = snapshot.page
        // The live request id is preferred so in-flight results for the restored list are
        // accepted.
        earlierRequestId = productViewModel.currentEarlierListId() ?: earlierRequestId
        secondaryAdapter.setItems(snapshot.items)
        setCurrentPage(snapshot.page)
        if (snapshot.items.isEmpty()) {
            hideAllStates()
        } else {
            inflateHeaderView().visibility = View.VISIBLE
            placeholderView?.visibility = View.GONE
            errorView?.visibility = View.GONE
            contentView?.visibility = View.VISIBLE
        }
        // Example: 20 items restored out of 35 total keeps load-more enabled; 35 of 35 disables
        // it.
        getBindingOrNull()?.let { getRefreshLayout(it).setEnableLoadMore(snapshot.items.size < snapshot.total) }
    }

    private fun applyFreshResult(snapshot: ProductManageListSnapshot?) {
        if (snapshot == null) return
        // Items are set even when the binding is gone. Load-more and status updates then wait for
        // the next result.
        getAdapter().setItems(snapshot.items)
        setCurrentPage(snapshot.page)
        val binding = getBindingOrNull() ?: return
        getRefreshLayout(binding).setEnableLoadMore(snapshot.items.size < snapshot.total)
        if (snapshot.items.isEmpty()) {
            getStatusLayout(binding).showEmpty()
        } else {
            getStatusLayout(binding).showContent()
        }
    }

    private fun shouldPrefetch(total: Int): Boolean {
        // Example: total 10 or 16 switches to the earlier list, 17 does not; with prefetch
        // disabled it never switches.
        return prefetchEnabled && total <= 16
    }

    /**
     * Switch to the earlier new product list, starting from its first page.
     */
    private fun restoreCachedList() {
        showingCached = true
        // The header is cleared and reset, then reopened in its loading state before the first
        // earlier-list page is requested.
        hideAllStates()
        secondaryAdapter.setItems(emptyList())
        showContentView()
        loadProductsPage(getFirstPageIndex())
    }

    /**
     * Show a loaded page of the earlier new product list.
     */
    private fun onSecondaryPageLoaded(page: Int, response: ProductListResponse) {
        val pageItems = response.items ?: emptyList()
        setCurrentPage(page)
        // The first page replaces the nested list and later pages append to it.
        if (page == getFirstPageIndex()) {
            secondaryAdapter.setItems(pageItems)
        } else {
            secondaryAdapter.add(pageItems)
        }
        updateEmptyState()
        val binding = getBindingOrNull() ?: return
        // Load-more stays on while fewer items are held than the response total. Both refresh and
        // load-more indicators are finished because either could have started this request.
        getRefreshLayout(binding).setEnableLoadMore(secondaryAdapter.getItems().size < response.total)
        getRefreshLayout(binding).finishLoadMore(true)
        getRefreshLayout(binding).finishRefresh(true)
    }

    /**
     * Hide the embedded list when it is empty, otherwise show and animate it in.
     */
    private fun updateEmptyState() {
        // An empty earlier list hides the whole header, and the status layout then reflects only
        // the main list.
        if (secondaryAdapter.getItems().isEmpty()) {
            hideAllStates()
            val binding = getBindingOrNull() ?: return
            if (getItemCount() == 0) {
                getStatusLayout(binding).showEmpty()
            } else {
                getStatusLayout(binding).showContent()
            }
            return
        }

        val view = inflateHeaderView()
        val shouldAnimateHeader = view.visibility != View.VISIBLE
        val shouldAnimateContent = contentView?.visibility != View.VISIBLE
        view.visibility = View.VISIBLE
        // The header's placeholder appears only when the main list itself has no items.
        placeholderView?.visibility = if (getItemCount() == 0) View.VISIBLE else View.GONE
        errorView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
        getBindingOrNull()?.let { getStatusLayout(it).showContent() }
        // A newly shown header animates as a whole. Otherwise only a newly shown content region
        // animates, so visible content is not replayed.
        if (shouldAnimateHeader) {
            view.animateEntrance()
            return
        }
        if (shouldAnimateContent) {
            (contentView ?: view).animateEntrance()
        }
    }

    /**
     * Handle a failed earlier-list request; code 1002 ends paging.
     */
    private fun onLoadError(code: Int, msg: String) {
        // Code 1002 ends earlier-list paging without a toast. On the first page the nested list is
        // cleared and hidden; on any page load-more is disabled.
        if (code == 1002) {
            if (currentPage2 == getFirstPageIndex()) {
                secondaryAdapter.setItems(emptyList())
                updateEmptyState()
            }
            getBindingOrNull()?.run {
                getRefreshLayout(this).setEnableLoadMore(false)
                getRefreshLayout(this).finishLoadMore(true)
                getRefreshLayout(this).finishRefresh(true)
            }
            return
        }

        getBindingOrNull()?.run {
            // A failed first page hides the header. A failed later page moves the current page
            // back one, for example from 3 to 2, and shows the message.
            if (currentPage2 == getFirstPageIndex()) {
                hideAllStates()
                if (getItemCount() == 0) {
                    getStatusLayout(this).showEmpty()
                } else {
                    getStatusLayout(this).showContent()
                }
            } else {
                setCurrentPage(currentPage2 - 1)
                toast(msg)
            }
            getRefreshLayout(this).finishLoadMore(false)
            getRefreshLayout(this).finishRefresh(false)
        }
    }

    private fun hideAllStates() {
        headerView?.let { view ->
            view.animate().cancel()
            view.alpha = 1f
            view.translationY = 0f
            view.visibility = View.GONE
        }
        placeholderView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        contentView?.visibility = View.GONE
    }

    private fun onHomeLoadError(code: Int, msg: String) {
        // Base handling runs first. With prefetch on, code 1002 on the first home page then
        // switches to the earlier list.
        handleListRequestError(code, msg)
        if (code == 1002 && getRequestPage() == getFirstPageIndex() && prefetchEnabled) {
            restoreCachedList()
        }
    }

    private fun inflateHeaderView(): View {
        // The header is inflated once and reused; all later calls return the same view.
        headerView?.let { return it }
        // Throws when called without a binding, so callers must run while the view exists.
        val binding = getBindingOrNull() ?: throw IllegalStateException("Fragment binding is not available")
        // Inflated against the recycler view without attaching, so it gets suitable layout params.
        // The adapter owns its placement.
        val root = LayoutInflater.from(requireContext()).inflate(R.layout.header_product_list, getRecyclerView(binding), false)
        placeholderView = root.requireViewById(R.id.header_empty)
        errorView = root.requireViewById(R.id.header_loading)
        contentView = root.requireViewById(R.id.header_content)
        val rvContent = root.requireViewById<RecyclerView>(R.id.rv_header_products)
        rvContent.layoutManager = GridLayoutManager(requireContext(), 2)
        rvContent.adapter = secondaryAdapter
        rvContent.addItemDecoration(ProductDividerItemDecorationExt(requireContext(), 6))

        // The nested grid repeats the main list's click rules: detail on item tap, follow or login
        // on child tap.
        secondaryAdapter.setOnItemClickListener { _, _, position ->
            val product = secondaryAdapter.getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(activity, product.id)
        }
        secondaryAdapter.setOnItemChildClickListener { _, _, position ->
            val product = secondaryAdapter.getItem(position) ?: return@setOnItemChildClickListener
            if (K3Application.instance.userManager.isLogin()) {
                openProductDetail(product)
            } else {
                AppNavigator.openLogin(activity)
            }
        }

        // Starts hidden; callers decide when to show the header.
        root.visibility = View.GONE
        getAdapter().addHeaderView(root)
        headerView = root
        return root
    }

    private fun openProductDetail(product: Product) {
        // The result is handled by the followState observer, which updates both grids.
        productViewModel.requestProductFollow(product)
    }

    /**
     * Reset cached state before resolving fresh full results.
     */
    private fun resetCachedState() {
        // Drops all earlier-list state so a new first home page decides afresh whether to switch.
        showingCached = false
        currentPage2 = getFirstPageIndex()
        secondaryAdapter.setItems(emptyList())
        hideAllStates()
    }

    private fun ensureHeightsMeasured(root: View) {
        // Runs only once; later calls reuse the stored values.
        if (toolbarHeight > 0) return
        val topCoverView = root.requireViewById<View>(R.id.top_cover)
        val appBarLayout = root.requireViewById<AppBarLayout>(R.id.app_bar_layout)
        val collapsingToolbarLayout = root.requireViewById<View>(R.id.collapsing_toolbar)
        // A non-positive height, such as wrap_content or match_parent, falls back to 56dp.
        // minHeight falls back to toolbarHeight in the same way.
        toolbarHeight = topCoverView.layoutParams.height.takeIf { it > 0 } ?: ScreenUtils.dp2px(56f)
        headerPaddingTop = topCoverView.paddingTop
        appBarPaddingTop = appBarLayout.paddingTop
        minHeight = collapsingToolbarLayout.minimumHeight.takeIf { it > 0 } ?: toolbarHeight
    }

    private fun View.setViewHeight(height: Int) {
        // Returns early when the view has no layout params, or when the height is unchanged so no
        // new layout is requested.
        val params = layoutParams ?: return
        if (params.height == height) return
        params.height = height
        layoutParams = params
    }

    private fun View.animateEntrance() {
        // Any running animation is cancelled first. The view then rises 12dp while fading in from
        // 0 to full opacity over 220 ms, slowing as it ends.
        animate().cancel()
        alpha = 0f
        translationY = ScreenUtils.dp2px(12f).toFloat()
        animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(220)
                .setInterpolator(DecelerateInterpolator())
                .start()
    }
}
