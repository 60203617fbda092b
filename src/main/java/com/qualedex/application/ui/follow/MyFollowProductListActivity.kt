/*
 * Shows the user's followed products as a paged, filterable list, with a manage mode for
 * unfollowing several products at once. initView restores the query and filters from
 * ProductFollowViewModel and wires the listeners. It then re-renders any paging snapshot the view
 * model holds, and calls loadProducts only when pageState allows it. loadProducts stores the
 * requestId it gets back, and handlePageResult and onRequestResult drop results carrying any other
 * id. The ids being unfollowed live in viewModel.followIds, and handleProductsRemoved deletes
 * exactly those rows when a follow status event arrives.
 */
package com.qualedex.application.ui.follow

import app.ui.list.ProductAdapter
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.http.retrofit.service.FollowProductListResponse
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.FilterMenuKey
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.view.ProductListFilterToolbar
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import app.databinding.ProductSearchBinding
import app.merchant.AppNavigator
import app.session.LoadingState
import user.FavoriteStore
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.viewmodel.FollowProductListPage
import app.viewmodel.FollowProductListSnapshot
import app.viewmodel.ProductFollowRequestError
import app.viewmodel.ProductFollowViewModel

class MyFollowProductListActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_my_follow_product_list,
) : BaseActivity<ProductSearchBinding>(), View.OnClickListener {

    /**
     * Sent as the sort parameter, or as an empty string when null. It is set from the restored
     * query or from a type 2 filter change.
     */
    private var sortKey: String? = null
    private var keyword: String? = null
    /**
     * True while in manage mode. It drives adapter.editMode, the row click behaviour and whether
     * the back callback intercepts back presses.
     */
    private var editMode: Boolean = false
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Id of the latest list request. Page results and list errors with any other id are ignored,
     * so a slower, older query cannot overwrite a newer one.
     */
    private var requestId: Long = 0L
    private val viewModel by lazy {
        createOwnerViewModel(ProductFollowViewModel::class.java)
    }
    private val adapter by lazy {
        ProductAdapter()
    }
    /**
     * Gates page results: handlePageResult continues only when advanceTo accepts the page, and
     * loadProducts resets the counter before every request.
     */
    private val pageState = PageCounter()
    /**
     * Keys used here are status, price_range, category_id, district and prop. The whole map is
     * also joined into the where parameter of each request.
     */
    private val filterParams = HashMap<String, String>()
    /**
     * Last requested page, corrected from error.page on list errors. The next page to load is
     * computed from the adapter size, not from this field.
     */
    private var page = 1
    /**
     * Stays empty until setCategoryItems receives a list with at least one non-empty key. After
     * that it starts with a synthetic entry that has an empty key.
     */
    private var categoryItems: List<KeyValue> = emptyList()

    /**
     * Clears every check when entering or leaving manage mode, so a selection never carries across
     * modes. The back callback is enabled only in manage mode, so back first leaves the mode.
     * During the first call from initView, backCallback is still null, and initBackPressed sets
     * its state afterwards.
     */
    private fun updateManageMode() {
        binding?.countText?.text = if (editMode) "退出" else "管理"
        binding?.contentLayout?.visibility = if (editMode) View.GONE else View.VISIBLE
        binding?.filterPanel?.visibility = if (editMode) View.VISIBLE else View.GONE
        binding?.selectAllCheck?.isChecked = false
        adapter.data.forEach {
            it.isChecked = false
        }
        adapter.editMode = editMode
        adapter.notifyDataSetChanged()
        backCallback?.isEnabled = editMode
        updateSelectionCount()
    }

    override fun initView(binding: ProductSearchBinding) {
        // The snapshot is read once here. It is used both to restore the query fallback and to
        // re-render the list through onPageLoaded.
        val snapshot = viewModel.getPagingSnapshot()
        (viewModel.getCurrentParamsSafe() ?: snapshot?.query)?.let { query ->
            keyword = query.keyword
            sortKey = query.sort
            // Only non-null values are restored. A missing status leaves no key, so the next
            // request sends an empty string for it.
            query.status?.let { filterParams["status"] = it }
            query.priceRange?.let { filterParams["price_range"] = it }
            query.categoryId?.let { filterParams["category_id"] = it }
            binding.searchInput.setText(query.keyword.orEmpty())
        }
        observeViewModel()
        setupRecyclerView(binding)
        setupFilterToolbar(binding)
        // Runs after setupFilterToolbar has installed the settings menu, so the restored params
        // and sort are applied to a populated toolbar.
        binding.filterToolbar.restoreFilterState(filterParams, sortKey)
        ViewCompat.requestApplyInsets(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.countText.setOnClickListener(this)
        binding.summaryText.setOnClickListener(this)
        binding.searchButton.setOnClickListener(this)
        binding.scrollTopButton.setOnClickListener(this)
        binding.statusLayout.setErrorButtonClickListener {
            loadProducts()
        }
        binding.selectAllCheck.setOnCheckedChangeListener { _, isChecked ->
            adapter.data.forEach { it.isChecked = isChecked }
            adapter.notifyDataSetChanged()
            updateSelectionCount()
        }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener {
            loadProducts()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The next page is derived from the row count. For example, 40 rows gives 40 / 20 + 1
            // = 3, and 45 rows also gives 3.
            val nextPage = (adapter.data.size / 20) + 1
            loadProducts(append = true, page = nextPage)
        }
        // Puts the views and labels into the non-manage state before any data is shown.
        updateManageMode()
        // Adopts the view model's in-flight request id if there is one. This lets a result for a
        // request started before this activity instance still pass the check in handlePageResult.
        requestId = viewModel.getCurrentRequestId() ?: requestId
        onPageLoaded(snapshot)
        // Shows the loading state and fetches page 1 without clearing rows only when
        // pageState.neither returns true for two flags: whether a snapshot existed and whether a
        // request is in flight.
        if (pageState.neither(snapshot != null, viewModel.hasActiveRequest())) {
            showLoadingStatus()
            loadProducts(reset = false)
        }
        initBackPressed()
    }

    override fun getLayoutId(): Int = layoutId

    override fun applyDefaultStatusBarIconAppearance() {
        applySemanticSystemBars()
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeDrawingInsets = getSafeDrawingInsets(insets)
        // When the safe drawing top inset is 0, the status_bar_height dimen is used instead, which
        // is itself 0 if that resource is missing.
        val topHeight = safeDrawingInsets.top.takeIf { it > 0 } ?: statusBarHeight4
        binding?.root?.setPadding(0, 0, 0, 0)
        // The divider acts as a spacer of top height, because the root's padding is zeroed just
        // above.
        binding?.divider?.let {
            setViewHeight(it, topHeight)
        }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.filterHeaderText -> {
                editMode = !editMode
                updateManageMode()
            }

            R.id.bottomBarText -> {
                // Ignored while an earlier unfollow is still pending. The checked ids are stored
                // before the request so that handleProductsRemoved or the error handler acts on
                // them; for example, ids 7 and 9 are sent as "7,9".
                if (selectedIds.isEmpty()) {
                    val checked = adapter.data.filter { it.isChecked }.map { it.id }
                    if (checked.isEmpty()) {
                        toast("请勾选要操作的产品")
                        return
                    }
                    setSelectedIds(checked)
                    viewModel.followProduct(
                        checked.joinToString(","),
                        -1,
                        "product_follow_batch",
                    )
                }
            }

            R.id.searchButton -> {
                val newKeyword = binding?.searchInput?.text?.toString().orEmpty()
                // Reloads only when the text changed. TextUtils.equals(null, "") is false, so a
                // first search with empty text and a null keyword still reloads.
                if (!TextUtils.equals(keyword, newKeyword)) {
                    keyword = newKeyword
                    loadProducts(reset = true)
                }
            }

            R.id.scrollTopButton -> binding?.productList?.scrollToPosition(0)
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) {
            if (it?.type == LoadingState.TYPE_SHOW) {
                showLoadingDialog(R.string.loading, false)
            } else if (it?.type == LoadingState.TYPE_HIDE) {
                dismissLoadingDialog()
            }
        }
        // Any non-null message is shown as a toast.
        viewModel.messages.observe(this) {
            it?.message?.let(::toast)
        }
        viewModel.pageEvents.observe(this) { result ->
            handlePageResult(result)
        }
        viewModel.followStatusEvents.observe(this) { result ->
            handleProductsRemoved(result)
        }
        viewModel.errorEvents.observe(this) { result ->
            handleRequestError(result)
        }
    }

    private fun initBackPressed() {
        // Created disabled. It is enabled only while editMode is true, so back presses outside
        // manage mode fall through to the default handling.
        backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // 退出编辑模式
                editMode = false
                updateManageMode()
            }
        }

        // 注册回调到Dispatcher
        this.onBackPressedDispatcher.addCallback(this, backCallback!!)

        // Syncs the callback with the current mode, because updateManageMode ran in initView
        // before the callback existed.
        backCallback?.isEnabled = editMode
    }

    /**
     * Stale results are dropped first. Only a first, non-append page rebuilds the filter menu.
     * Items are then filtered against the view model's snapshot, and the total is taken from that
     * snapshot when it exists.
     */
    private fun handlePageResult(result: FollowProductListPage) {
        val pageResult = result.takeIf { it.requestId == requestId } ?: return
        if (!pageState.advanceTo(pageResult.page)) return
        val response = pageResult.response
        if (pageResult.page == 1 && !pageResult.append) {
            bindFilterMenu(response)
        }
        val snapshot = viewModel.getPagingSnapshot()
        val followIds =
            snapshot?.items?.map { it.id }?.toHashSet()
        // When a snapshot exists, only items whose id it contains are shown. With no snapshot,
        // every item passes.
        val items =
            (response.items ?: emptyList()).filter { product -> followIds == null || product.id in followIds }
        updateProductList(
            pageResult.page,
            items,
            snapshot?.total ?: response.total,
            pageResult.append,
        )
    }

    /**
     * For each pending id, the product count is adjusted by -1 and the id is removed from
     * FavoriteStore. The matching rows are then removed, and the selection is cleared so a new
     * unfollow can start.
     */
    private fun handleProductsRemoved(result: String) {
        val ids = selectedIds
        ids.forEach {
            AppNavigator.updateProductCount(it, -1)
            FavoriteStore.getInstance().remove(it)
        }
        removeProductsById(ids)
        setSelectedIds(emptyList())
    }

    private fun handleRequestError(result: ProductFollowRequestError) {
        onRequestResult(result)
    }

    /**
     * Appends and later pages merge into the existing rows. HashSet.add returns false for ids
     * already present, which also drops duplicates within items: with rows 1 and 2, items 2, 3, 3
     * add only 3, so addCount is 1. A first, non-append page replaces the list.
     */
    private fun updateProductList(
        requestPage: Int,
        items: List<Product>,
        total: Int,
        append: Boolean,
    ) {
        var addCount = items.size
        if (append || requestPage != 1) {
            val existing = adapter.data.map { it.id }.toHashSet()
            val newItems = items.filter { existing.add(it.id) }
            addCount = newItems.size
            adapter.addData(newItems)
        } else {
            adapter.setList(items)
        }
        // Load more stays on while rows are fewer than the total, and for appends only if
        // something new was added. For example, with a total of 45, 40 rows and an append that
        // added 0 rows, load more turns off.
        binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < total && (!append || addCount > 0))
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.hide()
        }
        // Both indicators are finished whichever one started the load.
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
        updateSelectAllState()
    }

    private fun bindFilterMenu(response: FollowProductListResponse) {
        // Categories are replaced only when the response carries a non-empty list. Otherwise the
        // earlier categoryItems are kept.
        response.categorys?.takeIf { it.isNotEmpty() }?.let { items ->
            setCategoryItems(items.map { KeyValue(it.category_id, it.name) })
        }
        // Each menu marks as selected the items whose key appears in the comma-separated param.
        // For example, a category_id of "3, 5" marks keys 3 and 5.
        val followedCategoryIds = parseIdSet(filterParams["category_id"])
        val categoryMenu = FilterMenuKey().apply {
            name = "分类"
            items = markFollowed(categoryItems, followedCategoryIds)
        }
        val settingMenu = K3Application.getInstance().settingConfigManager.getProductMenu()
        val priceRangeMenu = settingMenu.price_range?.let { source ->
            FilterMenuKey().apply {
                name = source.name
                items = markFollowed(source.items, parseIdSet(filterParams["price_range"]))
            }
        }
        var filterMenu = FilterMenu()
        filterMenu.price_range = priceRangeMenu
        filterMenu.followState = FilterMenuKey().apply {
            name = "商品状态"
            items = markFollowed(AppUtils.getStatusItems(), parseIdSet(filterParams["status"]))
        }
        filterMenu.categorys = categoryMenu
        // The district menu is copied from the settings unchanged, with no selection marking.
        filterMenu.district = settingMenu.district
        binding?.filterToolbar?.setFilterMenu(filterMenu)
        binding?.filterToolbar?.hideArea(true)
    }

    /**
     * Returns early when the view has no layout params yet. The params are reassigned only when
     * the height differs, which avoids a needless relayout.
     */
    private fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams ?: return
        if (layoutParams.height != height) {
            layoutParams.height = height
            view.layoutParams = layoutParams
        }
    }

    /**
     * The toolbar starts with the settings menu, and that menu's categories seed categoryItems.
     */
    private fun setupFilterToolbar(binding: ProductSearchBinding) {
        val settingMenu = K3Application.getInstance().settingConfigManager.getProductMenu()
        settingMenu.categorys?.items?.let(::setCategoryItems)
        binding.filterToolbar.setFilterMenu(settingMenu)
        binding.filterToolbar.hideArea(true)
        binding.filterToolbar.setOnItemSelectedListener(object : ProductListFilterToolbar.OnItemSelectedListener {
            override fun onAttributeChanged(item: HashMap<String, String>) {
                // These four keys are replaced as a whole by item, so an attribute missing from
                // item is cleared. District and sort are left untouched.
                filterParams.remove("prop")
                filterParams.remove("price_range")
                filterParams.remove("category_id")
                filterParams.remove("status")
                filterParams.putAll(item)
                loadProducts(reset = true)
            }

            override fun onFilterChanged(
                type: Int,
                value: KeyValue?,
            ) {
                // Type 2 sets the sort, and type 1 sets or clears the district. Any type,
                // including others, triggers a reset reload.
                when (type) {
                    2 -> {
                        value?.let {
                            AnalyticsUtils.onEventWithLabel(activity, "goods sort", it.key)
                            sortKey = it.key
                        }
                    }
                    1 -> {
                        if (value != null && !TextUtils.isEmpty(value.key)) {
                            AnalyticsUtils.onEventWithLabel(activity, "goods area", value.key)
                            // Stored as key and name joined by a colon, so key 12 with name A
                            // becomes "12:A". An empty or null value removes the district.
                            filterParams["district"] = value.key + ":" + value.name
                        } else {
                            filterParams.remove("district")
                        }
                    }
                }
                loadProducts(reset = true)
            }
        })
    }

    private fun setupRecyclerView(binding: ProductSearchBinding) {
        binding.productList.itemAnimator = null
        binding.productList.layoutManager = LinearLayoutManager(activity)
        binding.productList.adapter = adapter
        binding.productList.addItemDecoration(SpaceItemDecoration(activity, 1, 10))
        // In manage mode a tap toggles the row's check. Otherwise it opens the product detail.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (editMode) {
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
                updateSelectAllState()
            } else {
                AppNavigator.openProductDetail(activity, item.id)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // In manage mode a child view tap behaves like a row tap and never unfollows.
            if (editMode) {
                item.isChecked = !item.isChecked
                adapter.notifyItemChanged(position)
                updateSelectAllState()
                return@setOnItemChildClickListener
            }
            when (view.id) {
                // Ignored while another unfollow is pending. The single id is stored first, so the
                // removal and error handlers act on it.
                R.id.fav_icon -> if (selectedIds.isEmpty()) {
                    setSelectedIds(listOf(item.id))
                    viewModel.followProduct(
                        item.id,
                        -1,
                        "product_follow",
                    )
                }
            }
        }
        binding.productList.addOnScrollListener(ScrollListener(binding))
    }

    private class ScrollListener(
        private val binding: ProductSearchBinding,
    ) : RecyclerView.OnScrollListener() {
        /**
         * The scroll-to-top button shows once the first visible position is 3 or more. A layout
         * manager that is not linear yields 0, which hides the button.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            binding.scrollTopButton.visibility = if (firstVisibleItemPosition < 3) View.GONE else View.VISIBLE
        }
    }

    private val statusBarHeight4: Int
        get() {
            // Evaluated on each access. It returns 0 when the framework dimen cannot be found.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }

    private fun parseIdSet(value: String?): Set<String> {
        // Null gives an empty set. Entries are trimmed and empty ones dropped, so " 4,,5 " gives 4
        // and 5.
        return value.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }

    private fun markFollowed(list: List<KeyValue>?, ids: Set<String>): List<KeyValue> {
        // Builds new KeyValue copies with the flag set when the key is in ids. A null list gives
        // an empty list.
        return list.orEmpty().map { item ->
            KeyValue(item.key, item.name, item.text, item.key in ids)
        }
    }

    private fun removeProductsById(ids: List<String>) {
        val idSet = ids.toSet()
        // Walks backwards so that removeAt does not shift indices still to be visited.
        for (index in adapter.data.lastIndex downTo 0) {
            if (adapter.data[index].id in idSet) {
                adapter.removeAt(index)
            }
        }
        // Load more is re-evaluated only when a snapshot exists, since the total comes from it.
        viewModel.getPagingSnapshot()?.let {
            binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < it.total)
        }
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.hide()
        }
        updateSelectAllState()
    }

    private fun updateSelectionCount() {
        // At zero the label is disabled and drawn at 45% alpha.
        val size = if (adapter.data.isNotEmpty()) {
            adapter.data.count { it.isChecked }
        } else {
            0
        }
        binding?.summaryText?.text = getString(R.string.label_cancel_follow_n, size)
        binding?.summaryText?.isEnabled = size > 0
        binding?.summaryText?.alpha = if (binding?.summaryText?.isEnabled == true) 1f else 0.45f
    }

    private fun updateSelectAllState() {
        val checked = adapter.data.isNotEmpty() && adapter.data.all { it.isChecked }
        // The listener is detached while setting the box, so this programmatic change does not
        // overwrite every row's check. The same listener is then reattached.
        binding?.selectAllCheck?.setOnCheckedChangeListener(null)
        binding?.selectAllCheck?.isChecked = checked
        binding?.selectAllCheck?.setOnCheckedChangeListener { _, isChecked ->
            adapter.data.forEach { it.isChecked = isChecked }
            adapter.notifyDataSetChanged()
            updateSelectionCount()
        }
        updateSelectionCount()
    }

    private fun loadProducts(page: Int = 1, reset: Boolean = false, append: Boolean = false) {
        // While a request is active, append loads and loads of any page other than 1 are ignored.
        // Page-1 loads still go through and replace the request id.
        if (viewModel.hasActiveRequest() && (append || page != 1)) return
        pageState.reset()
        this.page = page
        // A reset scrolls to the top, empties the list and clears the select-all box before the
        // request is sent.
        if (reset) {
            binding?.productList?.scrollToPosition(0)
            adapter.setList(emptyList())
            binding?.selectAllCheck?.isChecked = false
            updateSelectionCount()
        }
        // The full loading state appears only for page 1 with no rows, so refreshes over existing
        // rows keep them visible.
        if (page == 1 && adapter.data.isEmpty()) {
            showLoadingStatus()
        }
        // Null values are sent as empty strings, and the where parameter joins every filterParams
        // entry, including district and prop.
        requestId = viewModel.loadFollowProductList(
            pageNo = page,
            keyword = keyword.orEmpty(),
            sort = sortKey.orEmpty(),
            status = filterParams["status"].orEmpty(),
            priceRange = filterParams["price_range"].orEmpty(),
            categoryId = filterParams["category_id"].orEmpty(),
            where = AppUtils.joinKeyValues(filterParams),
            append = append,
        )
    }

    private fun onPageLoaded(
        data: FollowProductListSnapshot?,
    ) {
        // A null snapshot leaves the views as they are.
        data ?: return
        adapter.setList(data.items)
        updateSelectionCount()
        pageState.update(data.page, viewModel.getCurrentPage())
        // The page counter is reset when a request is still in flight.
        if (viewModel.hasActiveRequest()) pageState.reset()
        // Load more is enabled while the snapshot holds fewer items than its total.
        binding?.refreshLayout?.setEnableLoadMore(data.items.size < data.total)
        if (data.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.hide()
        }
    }

    private fun onRequestResult(
        result: ProductFollowRequestError?,
    ) {
        val error = result ?: return
        when (error.type) {
            "follow_product_list" -> {
                // Errors for anything other than the latest list request are ignored.
                if (error.requestId != requestId) return
                page = error.page ?: page
                val code = error.code
                // With code 1002, a first, non-append page renders the empty state through
                // updateProductList with a total of 0. A later page just turns load more off and
                // finishes the indicators as successful.
                if (code == 1002) {
                    if (page == 1 && !error.append) {
                        updateProductList(1, emptyList(), 0, false)
                    } else {
                        binding?.refreshLayout?.setEnableLoadMore(false)
                        binding?.refreshLayout?.finishLoadMore(true)
                        binding?.refreshLayout?.finishRefresh(true)
                    }
                } else {
                    // Other codes finish the indicators as failed. Existing rows stay and a toast
                    // is shown; with no rows, the error state appears, and its button calls
                    // loadProducts.
                    binding?.refreshLayout?.finishLoadMore(false)
                    binding?.refreshLayout?.finishRefresh(false)
                    if (adapter.data.isNotEmpty()) {
                        toast(error.msg)
                        binding?.statusLayout?.hide()
                    } else {
                        binding?.statusLayout?.setErrorMessage(error.msg)
                        binding?.statusLayout?.showError()
                    }
                }
            }

            "product_follow" -> {
                // The pending selection is cleared so that the user can retry the unfollow.
                setSelectedIds(emptyList())
                toast(error.msg)
            }

            "product_follow_batch" -> {
                setSelectedIds(emptyList())
                toast(error.msg)
            }
        }
    }

    /**
     * Pending unfollow ids are kept on the view model and read back through selectedIds. While the
     * list is not empty, new unfollow requests are blocked.
     */
    private fun setSelectedIds(ids: List<String>) {
        viewModel.followIds = ids
    }

    private val selectedIds: List<String>
        get() = viewModel.followIds

    private fun showLoadingStatus() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    private fun setCategoryItems(items: List<KeyValue>?) {
        // Items with empty keys are dropped. If none remain, the previous categoryItems are kept.
        // Otherwise the list is rebuilt with a leading entry that has an empty key and with every
        // item unmarked.
        val source = items.orEmpty().filter { it.key.isNotEmpty() }
        if (source.isEmpty()) return
        categoryItems = buildList {
            add(KeyValue("", "全部"))
            source.forEach { add(KeyValue(it.key, it.name, it.text, false)) }
        }
    }

    companion object

}
