/*
 * Shows product search results in a two-column grid with paging. When a search returns no
 * products, it switches to a merchant, brand-tag and recommendation layout instead. Search inputs
 * are held in keywordValue, merchantIdValue, supplierFilter and filterParams. SearchRequestState
 * turns these into a SearchViewModel request and stores the returned requestId. Results and errors
 * come back through LiveData observers, which drop anything whose requestId differs, so only the
 * latest request is drawn. initView seeds the inputs from a saved image-search snapshot or from
 * intent extras before wiring listeners, then either replays the snapshot or starts a fresh
 * search.
 */
package com.qualedex.application.ui.search

import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.http.model.SearchInfoResponse
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.ui.product.business.holder.SearchMerchantHeaderHolder
import com.qualedex.application.view.ProductListFilterToolbar
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import app.databinding.ProductListBinding3
import app.session.ToastMessage
import header.MerchantHeader
import ad.ServiceLocator
import app.ui.list.MerchantListAdapter
import app.merchant.AppNavigator
import app.ui.adapter.ProductAdapter
import user.FavoriteStore
import user.ProductCategoryViewModel
import user.UserRepository
import app.util2.ScreenUtils
import app.viewmodel.ProductManageFollowResult
import app.viewmodel.ProductManageViewModel
import app.viewmodel.RequestErrorInfo
import app.viewmodel.SearchProductListSnapshot
import app.viewmodel.SearchProductPage
import app.viewmodel.SearchRequestError
import app.viewmodel.SearchViewModel

/**
 * The layout id defaults to activity_search_mult, and getLayoutId returns it unchanged.
 */
class SearchMultResultActivity(
    @param:LayoutRes
    private val layoutId: Int = R.layout.activity_search_mult,
) : BaseActivity<ProductListBinding3>() {

    /**
     * Id of the latest search request. onPageLoaded and handleSearchFailure ignore any result
     * carrying a different id. It stays 0 until initView or fetchPage assigns one.
     */
    private var requestId = 0L
    /**
     * Set only by filter position 2 and sent as the supplier parameter of each request.
     */
    private var supplierFilter: String? = null
    private var keywordValue: String? = null
    private var merchantIdValue: String? = null
    /**
     * Both values are captured once by measureToolbarHeight from the unpadded toolbar.
     * handleWindowInsets adds the top inset to them each time, so repeated inset passes never
     * stack the padding.
     */
    private var toolbarContentHeight = 0
    private var toolbarBasePaddingTop = 0
    /**
     * Session captured at construction. onResume refetches it and restarts the search when isValid
     * fails, and fetchPage refreshes it before every request.
     */
    private var currentUser = K3Application.getInstance().userManager.currentSession()

    private val searchViewModel by lazy { createSearchViewModel() }
    private val productViewModel by lazy { createProductViewModel() }
    private val userSyncViewModel by lazy { ServiceLocator.get(UserRepository::class.java) }
    private val keywordViewModel by lazy { createKeywordViewModel() }

    private val productAdapter by lazy { createProductAdapter() }
    private val brandProductAdapter by lazy { createBrandProductAdapter() }
    private val sortSupplierAdapter by lazy { createSortSupplierAdapter() }
    private val categorySupplierAdapter by lazy { createCategorySupplierAdapter() }

    private val requestState = SearchRequestState()
    /**
     * Holds category_id, prop, price_range and district. fetchPage reads these four keys into the
     * request.
     */
    private val filterParams = HashMap<String, String>()
    /**
     * Brand tags currently shown in the tag cloud. A tag's click position indexes into this list.
     */
    private var brandNames: List<String> = emptyList()

    private fun setupToolbar(binding: ProductListBinding3) {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.submitButton.setOnClickListener {
            // The typed text is stored even when empty. Only a non-empty keyword starts a new
            // search; an empty one just shows a toast.
            val keyword = binding.searchInput.text?.toString().orEmpty()
            keywordValue = keyword
            if (keyword.isNotEmpty()) {
                requestState.resetSearch()
            } else {
                toast("请输入搜索关键字")
            }
        }
    }

    private fun setupFilterToolbar(binding: ProductListBinding3) {
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().settingConfigManager.getProductMenu())
        binding.filterToolbar.restoreFilterState(filterParams, supplierFilter)
        binding.filterToolbar.setOnItemSelectedListener(object : ProductListFilterToolbar.OnItemSelectedListener {
            override fun onAttributeChanged(item: HashMap<String, String>) {
                // The three attribute keys are cleared before putAll, so a selection that omits
                // one of them drops its old value. The district key is left untouched.
                filterParams.remove("prop")
                filterParams.remove("price_range")
                filterParams.remove("category_id")
                filterParams.putAll(item)
                triggerResetSearch()
            }

            override fun onFilterChanged(position: Int, keyValue: KeyValue?) {
                // Position 2 sets the supplier filter, and position 1 sets or clears district. Any
                // other position only restarts the search with the current filters.
                when (position) {
                    2 -> supplierFilter = keyValue?.key
                    1 -> {
                        if (keyValue != null && keyValue.key?.isNotEmpty() == true) {
                            // District is stored as key, colon, name: key "a" with name "b" gives
                            // "a:b". A null value or an empty key removes the entry.
                            filterParams["district"] = keyValue.key + ":" + keyValue.name
                        } else {
                            filterParams.remove("district")
                        }
                    }
                }
                triggerResetSearch()
            }
        })
    }

    private fun setupProductGrid(binding: ProductListBinding3) {
        productAdapter.setOnItemClickListener { _, _, position ->
            openProductDetail(position)
        }
        productAdapter.setOnItemChildClickListener { _, _, position ->
            onProductLongClick(position)
        }

        binding.productList.itemAnimator = null
        val spacing = ScreenUtils.dpToPx(4f)
        // Adds 4dp padding on the left, top and right, with none at the bottom, around the
        // 2-column spacing decoration.
        binding.productList.setPadding(spacing, spacing, spacing, 0)
        binding.productList.addItemDecoration(GridSpacingItemDecoration(activity, 2, 4, false))
        binding.productList.layoutManager = GridLayoutManager(activity, 2)
        binding.productList.adapter = productAdapter
        binding.productList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the layout position of the first attached child; an empty list counts as
                // position 0. Header items count toward that position. The scroll-to-top button
                // appears once position 3 or later is the first visible item.
                val child = recyclerView.getChildAt(0)
                val firstVisibleItem = if (child != null) {
                    recyclerView.getChildLayoutPosition(child)
                } else {
                    0
                }
                binding.scrollTopButton.visibility = if (firstVisibleItem < 3) View.GONE else View.VISIBLE
            }
        })
    }

    private fun openProductDetail(position: Int) {
        // A position with no item, such as a header slot, does nothing.
        val product = productAdapter.getItem(position) ?: return
        AppNavigator.openProductDetail(activity, product.id)
    }

    private fun onProductLongClick(position: Int) {
        val product = productAdapter.getItem(position) ?: return
        followProduct(product)
    }

    private fun setupStatusAndRefresh(binding: ProductListBinding3) {
        binding.statusLayout.setErrorButtonClickListener { onRetryClick() }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener { onRefreshRequested() }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMoreRequested() }
        binding.scrollTopButton.setOnClickListener { scrollToTop(binding) }
        binding.scrollTopButton.visibility = View.GONE
    }

    private fun setupTagCloud(binding: ProductListBinding3) {
        binding.tagCloud.setOnTagClickListener { position -> onTagSelected(binding, position) }
    }

    private fun onTagSelected(binding: ProductListBinding3, position: Int) {
        // Guards against a tag index beyond the current brandNames, which showMerchantResult may
        // have replaced.
        if (brandNames.size > position) {
            val brand = brandNames[position]
            keywordValue = brand
            binding.searchInput.setText(brand)
            triggerResetSearch()
        }
    }

    private fun setupRecommendGrid(binding: ProductListBinding3) {
        brandProductAdapter.setOnItemClickListener { _, _, position -> openRecommendDetail(position) }
        brandProductAdapter.setOnItemChildClickListener { _, _, position ->
            onRecommendLongClick(position)
        }

        binding.brandList.itemAnimator = null
        binding.brandList.layoutManager = GridLayoutManager(activity, 2)
        binding.brandList.adapter = brandProductAdapter
        binding.brandList.addItemDecoration(ProductDividerItemDecorationExt(activity, 8))
    }

    private fun openRecommendDetail(position: Int) {
        val product = brandProductAdapter.getItem(position) ?: return
        AppNavigator.openProductDetail(activity, product.id)
    }

    private fun onRecommendLongClick(position: Int) {
        val product = brandProductAdapter.getItem(position) ?: return
        followProduct(product)
    }

    private fun setupMerchantLists(binding: ProductListBinding3) {
        setupMerchantList(sortSupplierAdapter)
        binding.sortList.itemAnimator = null
        // Both merchant lists use a layout manager that refuses vertical scrolling, so their rows
        // scroll with the surrounding layout rather than independently.
        binding.sortList.layoutManager = createNonScrollLayoutManager()
        binding.sortList.adapter = sortSupplierAdapter

        setupMerchantList(categorySupplierAdapter)
        binding.categoryList.itemAnimator = null
        binding.categoryList.layoutManager = createNonScrollLayoutManager()
        binding.categoryList.adapter = categorySupplierAdapter
    }

    private fun setupMerchantList(adapter: MerchantListAdapter) {
        adapter.setOnItemClickListener { _, _, position ->
            openMerchantDetail(adapter, position)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            onMerchantChildClick(adapter, view, position)
        }
    }

    private fun openMerchantDetail(adapter: MerchantListAdapter, position: Int) {
        val merchant = adapter.getItem(position) ?: return
        AppNavigator.openMerchantDetail(activity, merchant)
    }

    private fun onMerchantChildClick(adapter: MerchantListAdapter, view: View, position: Int) {
        // Only the address button is handled; clicks on other child views are ignored.
        if (view.id == R.id.btn_merchant_address) {
            val merchant = adapter.getItem(position)
            if (merchant != null) {
                AppNavigator.openMerchantAddressMap(activity, merchant)
            }
        }
    }

    private fun observeViewModels() {
        // All observers are bound to this activity's lifecycle. initView calls this once, before
        // any request is sent, so no result is missed.
        searchViewModel.messages.observe(this) { showSearchErrorToast(it) }
        searchViewModel.imageResults.observe(this) { onPageLoaded(it) }
        searchViewModel.searchEvents.observe(this) { onSearchError(it) }

        productViewModel.messages.observe(this) { showFavoriteErrorToast(it) }
        productViewModel.followState.observe(this) { onProductFollowed(it) }
        productViewModel.messages2.observe(this) { onFollowFailed(it) }

        userSyncViewModel.getLoginState().observe(this) { onLoginStateChanged(it) }
        keywordViewModel.getKeywordLiveData().observe(this) { onKeywordChanged(it) }
    }

    private fun showSearchErrorToast(message: ToastMessage?) {
        val toastMessage = message?.text ?: return
        toast(toastMessage)
    }

    private fun onPageLoaded(result: SearchProductPage?) {
        // Drops null results and pages from superseded requests.
        if (result == null || result.requestId != requestId) {
            return
        }
        // If pagingHelper refuses to advance to this page, the response is discarded without
        // touching the adapter.
        if (!requestState.advanceTo(result.page)) {
            return
        }
        handleSearchResponse(result.response, result.page)
    }

    private fun onSearchError(error: SearchRequestError?) {
        handleSearchFailure(error)
    }

    private fun showFavoriteErrorToast(message: ToastMessage?) {
        val toastMessage = message?.text ?: return
        toast(toastMessage)
    }

    private fun onProductFollowed(result: ProductManageFollowResult?) {
        if (result == null) {
            return
        }
        // Records the follow in the shared FavoriteStore, then redraws both product grids so each
        // can show the new follow state.
        FavoriteStore.getInstance().markFollowed(result.product.id)
        productAdapter.notifyDataSetChanged()
        brandProductAdapter.notifyDataSetChanged()
    }

    private fun onFollowFailed(error: RequestErrorInfo?) {
        showFollowError(error)
    }

    private fun showFollowError(error: RequestErrorInfo?) {
        // Only errors typed product_follow are shown. Other error types on this stream are
        // ignored.
        if (error != null && error.type == "product_follow") {
            toast(error.msg)
        }
    }

    /**
     * Any login-state emission, null included, restarts the search from page 1.
     */
    private fun onLoginStateChanged(isLogin: Boolean?) {
        triggerResetSearch()
    }

    private fun onKeywordChanged(keyword: String?) {
        // A non-empty keyword only redraws both grids; it does not start a new request.
        if (!keyword.isNullOrEmpty()) {
            productAdapter.notifyDataSetChanged()
            brandProductAdapter.notifyDataSetChanged()
        }
    }

    private fun onRetryClick() {
        requestState.showLoadingAndLoad()
    }

    private fun onRefreshRequested() {
        requestState.refreshFirstPage()
    }

    private fun onLoadMoreRequested() {
        requestState.loadNextPage()
    }

    private fun scrollToTop(binding: ProductListBinding3) {
        binding.productList.scrollToPosition(0)
    }

    private fun triggerResetSearch() {
        requestState.resetSearch()
    }

    private fun followProduct(product: Product) {
        // A signed-out user is sent to login, and no follow request is made.
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            productViewModel.requestProductFollow(product)
        } else {
            AppNavigator.openLogin(activity)
        }
    }

    private fun applyInitialPage(snapshot: SearchProductListSnapshot?) {
        if (snapshot == null) {
            return
        }
        // Pages are replayed in order, so page 1 replaces the grid and each later page appends to
        // it. The current page then becomes the last replayed page.
        snapshot.pages.forEach { page ->
            handleSearchResponse(page.response, page.page)
        }
        requestState.applyInitialPage(
            latestPage = snapshot.pages.last().page,
            hasImageRequestId = searchViewModel.hasActiveImageRequest,
        )
    }

    private fun handleSearchResponse(response: SearchInfoResponse, page: Int) {
        // The page is set before renderProducts runs, because renderProducts reads it to choose
        // between replacing and appending.
        requestState.page = page
        if (page == 1) {
            // Clears headers on page 1 so the supplier headers below are not added twice on a
            // refresh.
            productAdapter.removeAllHeader()
        }
        if (response.total > 0) {
            binding?.refreshLayout?.visibility = View.VISIBLE
            binding?.sectionThree?.visibility = View.GONE
            if (page == 1) {
                val supplier = response.supplier
                if (supplier != null) {
                    // The supplier header is added before the master supplier header, so when both
                    // exist the supplier appears first.
                    productAdapter.addHeaderViewHolder(
                        SearchMerchantHeaderHolder::class.java,
                        MerchantHeader(supplier),
                    )
                }
                val masterSupplier = response.master_supplier
                if (masterSupplier != null) {
                    productAdapter.addHeaderViewHolder(
                        SearchMerchantHeaderHolder::class.java,
                        MerchantHeader(masterSupplier),
                    )
                }
            }
            // Null items are rendered as an empty list, while total still controls whether
            // load-more stays enabled.
            renderProducts(response.items ?: emptyList(), response.total)
        } else {
            // A total of 0 or less hides the product list and shows the merchant fallback layout.
            showMerchantResult(response)
        }
    }

    private fun showMerchantResult(response: SearchInfoResponse) {
        binding?.statusLayout?.showContent()
        binding?.refreshLayout?.visibility = View.GONE
        binding?.sectionThree?.visibility = View.VISIBLE

        val supplier = response.supplier
        // With a supplier, the single-merchant section replaces the empty text and
        // recommendations, and the tag section is hidden. sectionTwo may be shown again further
        // down if brands exist.
        if (supplier != null) {
            binding?.sectionFour?.visibility = View.VISIBLE
            sortSupplierAdapter.setList(listOf(supplier))
            binding?.emptyText?.visibility = View.GONE
            binding?.sectionOne?.visibility = View.GONE
            binding?.sectionTwo?.visibility = View.GONE
        } else {
            binding?.emptyText?.visibility = View.VISIBLE
            binding?.sectionOne?.visibility = View.VISIBLE
            // Without a supplier, the empty text is shown together with recommended products from
            // maybe_like_products.
            brandProductAdapter.setData(response.maybe_like_products ?: emptyList())
        }

        // The master supplier comes first, followed by the sub suppliers. A master M with subs [A,
        // B] gives [M, A, B].
        val subSuppliers = ArrayList<Merchant>()
        val masterSupplier = response.master_supplier
        if (masterSupplier != null) {
            subSuppliers.add(masterSupplier)
        }
        subSuppliers.addAll(response.sub_suppliers ?: emptyList())
        categorySupplierAdapter.setList(subSuppliers)
        // sectionFour is also shown when there is no supplier but the combined sub list is
        // non-empty.
        if (subSuppliers.isNotEmpty()) {
            binding?.sectionFour?.visibility = View.VISIBLE
        }
        binding?.titleText?.visibility = if (subSuppliers.isNotEmpty()) View.VISIBLE else View.GONE

        // Null and empty brands are dropped: brands ["x", null, ""] give ["x"].
        val brands = (response.similar_suppliers ?: emptyList())
            .mapNotNull { it.brand }
            .filter { it.isNotEmpty() }
        brandNames = brands
        if (brands.isEmpty()) {
            binding?.sectionTwo?.visibility = View.GONE
        } else {
            binding?.sectionTwo?.visibility = View.VISIBLE
            binding?.tagCloud?.setTagList(brands)
        }
        // Both loading indicators are closed as successful, because the fallback layout counts as
        // a completed load.
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    private fun handleSearchFailure(error: SearchRequestError?) {
        // Ignores null errors, other error types and errors from superseded requests.
        if (error == null || error.type != "search_product" || error.requestId != requestId) {
            return
        }
        // The page carried by the error, when present, becomes requestedPage so the branches below
        // act on the failed page.
        requestState.requestedPage = error.page ?: requestState.requestedPage
        // For code 1002, page 1 shows the fallback layout built from an empty response. A later
        // page instead disables load-more and closes both indicators.
        if (error.code == 1002) {
            if (requestState.requestedPage == 1) {
                showMerchantResult(SearchInfoResponse())
            } else {
                binding?.refreshLayout?.setEnableLoadMore(false)
                binding?.refreshLayout?.finishLoadMore(true)
                binding?.refreshLayout?.finishRefresh(true)
            }
        } else {
            showLoadError(error.msg)
        }
    }

    private fun showLoadError(msg: String?) {
        // Rolls page back to the last loaded page, so the next load-more asks for the same page
        // again. With requestedPage 3, page becomes 2 and loadNextPage requests 3.
        if (requestState.requestedPage > 1) {
            requestState.page = requestState.requestedPage - 1
        }
        // If the grid already holds items, the message is shown as a toast and the list stays
        // visible. With nothing loaded, the full error screen is shown instead.
        if (productAdapter.getDataCount() > 0) {
            toast(msg)
            binding?.statusLayout?.showContent()
        } else {
            binding?.statusLayout?.setErrorMessage(msg)
            binding?.statusLayout?.showError()
        }
        binding?.refreshLayout?.finishLoadMore(false)
        binding?.refreshLayout?.finishRefresh(false)
    }

    private fun renderProducts(items: List<Product>, total: Int) {
        // Page 1 replaces the data and later pages append. Load-more stays enabled while the list
        // is shorter than total: 20 of 45 keeps it enabled, and 45 of 45 disables it.
        if (requestState.page == 1) {
            productAdapter.setData(items)
        } else {
            productAdapter.addData(items)
        }
        val products = productAdapter.getList()
        binding?.refreshLayout?.setEnableLoadMore(products.size < total)
        if (products.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = getSafeDrawingInsets(insets)
        // When the insets report no top value, the platform status_bar_height dimension is used
        // instead.
        val topInset = if (bars.top > 0) {
            bars.top
        } else {
            getStatusBarHeight12()
        }
        binding?.let { currentBinding ->
            currentBinding.root.setPadding(0, 0, 0, 0)
            currentBinding.toolbar.setPadding(
                currentBinding.toolbar.paddingLeft,
                toolbarBasePaddingTop + topInset,
                currentBinding.toolbar.paddingRight,
                currentBinding.toolbar.paddingBottom,
            )
            // The toolbar grows by the inset. A 168px content height with a 72px inset gives
            // 240px.
            setViewHeight(currentBinding.toolbar, toolbarContentHeight + topInset)
        }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    private fun getStatusBarHeight12(): Int {
        // getIdentifier returns 0 when the dimension does not exist, and the fallback then becomes
        // 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun setViewHeight(view: View?, height: Int) {
        val params = view?.layoutParams ?: return
        // Skips reassigning layoutParams when the height is unchanged, which avoids an extra
        // layout request on repeated inset passes.
        if (params.height == height) {
            return
        }
        params.height = height
        view.layoutParams = params
    }

    override fun initView(binding: ProductListBinding3) {
        ViewCompat.requestApplyInsets(binding.root)
        // Measures the toolbar before any inset pass pads it, so the base height and padding come
        // from the unpadded toolbar.
        measureToolbarHeight(binding)
        val snapshot = searchViewModel.imageState
        val imageQuery = searchViewModel.imageFilterValue
        // An active image filter takes priority over the snapshot query. Intent extras are used
        // for keyword and merchant id only when both are absent.
        val productQuery = imageQuery ?: snapshot?.query
        keywordValue = productQuery?.keyword ?: intent.getStringExtra("p_keyword")
        merchantIdValue = productQuery?.uid ?: intent.getStringExtra("p_merchant_id")
        supplierFilter = productQuery?.sort
        productQuery?.categoryId?.let { filterParams["category_id"] = it }
        productQuery?.district?.let { filterParams["district"] = it }
        productQuery?.prop?.let { filterParams["prop"] = it }
        productQuery?.priceRange?.let { filterParams["price_range"] = it }
        binding.searchInput.setText(keywordValue ?: "")
        observeViewModels()
        setupStatusAndRefresh(binding)
        setupProductGrid(binding)
        setupMerchantLists(binding)
        setupTagCloud(binding)
        setupRecommendGrid(binding)
        setupToolbar(binding)
        setupFilterToolbar(binding)
        binding.statusLayout.setEmptyMessage(getString(R.string.search_result_empty))
        // requestId is taken from the active image request, else from the first snapshot page,
        // else 0. It must be set before results arrive so onPageLoaded accepts them.
        requestId = searchViewModel.imageRequestIdValue
            ?: snapshot?.pages?.firstOrNull()?.requestId
            ?: 0L
        applyInitialPage(snapshot)
        // pagingHelper decides from two flags, whether a snapshot existed and whether an image
        // request is active, whether a fresh page-1 search is started.
        if (requestState.pagingHelper.neither(snapshot != null, searchViewModel.hasActiveImageRequest)) {
            requestState.restartSearch()
        }
    }

    private fun measureToolbarHeight(binding: ProductListBinding3) {
        // Measures only once. A later call would read padding that already includes the inset.
        if (toolbarContentHeight > 0) {
            return
        }
        val explicitHeight = binding.toolbar.layoutParams.height
        toolbarContentHeight = if (explicitHeight > 0) {
            explicitHeight
        } else {
            // Non-positive heights, such as the MATCH_PARENT or WRAP_CONTENT constants, fall back
            // to 56dp.
            ScreenUtils.dpToPx(56f)
        }
        toolbarBasePaddingTop = binding.toolbar.paddingTop
    }

    override fun applyDefaultStatusBarIconAppearance() {
        applySemanticSystemBars()
    }

    private fun createSearchViewModel() = createOwnerViewModel(SearchViewModel::class.java)

    private fun createProductViewModel() =
        createOwnerViewModel(ProductManageViewModel::class.java)

    private fun createKeywordViewModel() = ServiceLocator.get(ProductCategoryViewModel::class.java)

    private fun createProductAdapter() = ProductAdapter(activity)

    private fun createBrandProductAdapter() = ProductAdapter(activity)

    private fun createSortSupplierAdapter() = MerchantListAdapter()

    private fun createCategorySupplierAdapter() = MerchantListAdapter()

    private fun createNonScrollLayoutManager() =
        object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

    override fun onResume() {
        super.onResume()
        // When the stored session is no longer valid, the session is refreshed and the search
        // restarts from page 1.
        if (!currentUser.isValid()) {
            currentUser = K3Application.getInstance().userManager.currentSession()
            triggerResetSearch()
        }
    }

    /**
     * Holds the paging counters and the four ways a load can be started: retry, refresh, load-more
     * and reset. All of them send their request through fetchPage.
     */
    private inner class SearchRequestState {
        val pagingHelper: PageCounter = PageCounter()
        /**
         * page is the last page applied to the grid, while requestedPage is the page most recently
         * asked for. The two differ while a load-more is in flight.
         */
        var page: Int = 1
        var requestedPage: Int = 1

        fun advanceTo(nextPage: Int): Boolean {
            return pagingHelper.advanceTo(nextPage)
        }

        fun fetchPage(nextPage: Int) {
            currentUser = K3Application.getInstance().userManager.currentSession()
            // While an image request is active, only page 1 may be requested, so load-more calls
            // return without any effect.
            if (searchViewModel.hasActiveImageRequest && nextPage != 1) {
                return
            }
            // pagingHelper is reset before every request, so onPageLoaded evaluates the incoming
            // page against a fresh counter.
            pagingHelper.reset()
            requestedPage = nextPage
            val categoryId = filterParams["category_id"]
            val prop = filterParams["prop"]
            val district = filterParams["district"]
            val priceRange = filterParams["price_range"]
            // Attribute and price filters travel together in one prop parameter
            val combinedProp = when {
                // prop "color:red" with priceRange "10-20" gives "color:red|price:10-20". Price
                // alone gives "price:10-20", and otherwise prop is sent as it is, possibly null.
                !prop.isNullOrEmpty() && !priceRange.isNullOrEmpty() -> "$prop|price:$priceRange"
                !priceRange.isNullOrEmpty() -> "price:$priceRange"
                else -> prop
            }
            // The new requestId replaces the previous one, so responses still pending for older
            // requests are dropped on arrival.
            requestId = searchViewModel.requestSearchProduct(
                page = nextPage,
                uid = merchantIdValue,
                keyword = keywordValue,
                supplier = supplierFilter,
                categoryId = categoryId,
                prop = combinedProp,
                district = district,
                rawProp = prop,
                priceRange = priceRange,
            )
        }

        fun showLoadingAndLoad() {
            // The full loading screen appears only when the grid is empty; otherwise the existing
            // items stay visible during the load.
            if (productAdapter.getDataCount() == 0) {
                binding?.statusLayout?.setLoadingMessage("正在加载数据...")
                binding?.statusLayout?.showLoading()
            }
            fetchPage(page)
        }

        fun refreshFirstPage() {
            page = 1
            // Load-more is disabled during a refresh. renderProducts enables it again according to
            // total.
            binding?.refreshLayout?.setEnableLoadMore(false)
            fetchPage(page)
        }

        fun loadNextPage() {
            // page is not changed here. It advances only when handleSearchResponse applies the
            // arriving page.
            fetchPage(page + 1)
        }

        fun restartSearch() {
            page = 1
            showLoadingAndLoad()
        }

        fun applyInitialPage(latestPage: Int, hasImageRequestId: Boolean) {
            page = latestPage
            // pagingHelper is updated with the latest page, plus 1 when an image request is active
            // and null otherwise.
            pagingHelper.update(latestPage, if (hasImageRequestId) 1 else null)
        }

        fun resetSearch() {
            binding?.productList?.scrollToPosition(0)
            // The grid is emptied first, so showLoadingAndLoad sees zero items and shows the full
            // loading screen.
            productAdapter.data.clear()
            productAdapter.notifyDataSetChanged()
            binding?.statusLayout?.showLoading()
            binding?.refreshLayout?.visibility = View.GONE
            binding?.sectionThree?.visibility = View.GONE
            page = 1
            showLoadingAndLoad()
        }
    }

    companion object
}
