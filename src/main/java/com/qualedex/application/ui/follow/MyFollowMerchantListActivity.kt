/*
 * Shows the merchants the user follows, with a filter toolbar, keyword search, pull-to-refresh,
 * load-more paging and an edit mode for acting on checked rows. Each load goes through loadPage to
 * RenlanoViewModel, which returns a request id that is stored in requestId. The observers set up
 * in observeViewModel drop any list or error event carrying a different id, and onPageLoaded then
 * replaces or appends rows. On start, initView restores the query and any cached snapshot from the
 * view model before deciding whether to fetch page 1. selectedIds lives in the view model; it is
 * filled when a follow request starts and emptied when uid or error events arrive, and no new
 * follow request starts while it is non-empty.
 */
package com.qualedex.application.ui.follow

import adapter.MerchantAdapter
import app.databinding.MerchantListBinding3
import app.merchant.AppNavigator
import app.session.LoadingState
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.viewmodel.RenlanoViewModel
import app.viewmodel.FollowMerchantListSnapshot
import app.viewmodel.MerchantRequestError
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.view.MerchantListFilterToolbar
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

/**
 * The layout id defaults to R.layout.activity_my_follow_merchant_list and is returned by
 * getLayoutId.
 */
class MyFollowMerchantListActivity(private val layoutId: Int = R.layout.activity_my_follow_merchant_list) :
    BaseActivity<MerchantListBinding3>(), View.OnClickListener {
    private var sortKey: String? = null
    private var keyword: String? = null
    private var editMode = false
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Id of the latest list request; list and error events with any other id are ignored as stale.
     */
    private var requestId = 0L
    private val requestTracker = PageCounter()
    /**
     * Joined by AppUtils.joinKeyValues into the where string of each request; parseExtraParams
     * reads that string back in initView.
     */
    private val filterParams = HashMap<String, String>()
    /**
     * Set by loadPage and by error events that carry a page.
     */
    private var page = 1
    private val viewModelLazy = lazy { createOwnerViewModel(RenlanoViewModel::class.java) }
    private val adapterLazy = lazy { MerchantAdapter() }
    /**
     * Returns early when the view has no layout params or already has this height, so layoutParams
     * is reassigned only on a real change.
     */
    private fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        if (params.height == height) return
        params.height = height
        view.layoutParams = params
    }

    private val adapter: MerchantAdapter
        get() = adapterLazy.value

    private val statusBarHeight3: Int
        get() {
            // Falls back to 0 when the platform dimension cannot be found.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }

    private val viewModel: RenlanoViewModel
        get() = viewModelLazy.value

    /**
     * Reacts to failed requests: list failures end the refresh and load-more indicators, and
     * follow failures release the pending selection.
     */
    private fun handleRequestError(event: MerchantRequestError?) {
        if (event == null) {
            return
        }
        when (event.type) {
            "follow_merchant_list" -> {
                // A failure from an older list request must not disturb the current list.
                if (event.requestId != requestId) return
                page = event.page ?: page
                // Code 1002 is handled as a result rather than a failure: a fresh first-page load
                // shows an empty list, and any other load only turns off load-more and finishes
                // both indicators as successful.
                if (event.code == 1002) {
                    if (page == 1 && !event.append) {
                        onPageLoaded(1, emptyList(), 0, false)
                        return
                    }

                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.refreshLayout?.finishLoadMore(true)
                    binding?.refreshLayout?.finishRefresh(true)
                    return
                }

                binding?.refreshLayout?.finishLoadMore(false)
                binding?.refreshLayout?.finishRefresh(false)
                // When rows are already shown they are kept and the message is only toasted; with
                // no rows the status layout shows the error screen instead.
                if (adapter.data.isNotEmpty()) {
                    toast(event.msg)
                    binding?.statusLayout?.showContent()
                } else {
                    binding?.statusLayout?.setErrorMessage(event.msg)
                    binding?.statusLayout?.showError()
                }
            }

            "merchant_follow",
            "merchant_follow_batch" -> {
                // Emptying selectedIds allows the next follow request to start.
                selectedIds = emptyList()
                toast(event.msg)
            }
        }
    }

    /**
     * Menu 1 sets or clears the district filter, menu 2 sets the sort key and menu 3 sets the
     * supplier type. For example, area key "12" with name "X" stores district as "12:X", and an
     * area with an empty key removes the district filter.
     */
    private fun setupFilterToolbar(binding: MerchantListBinding3) {
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().settingConfigManager.getMerchantMenu())
        binding.filterToolbar.setOnSelectClickListener(object :
            MerchantListFilterToolbar.OnSelectedListener {
            override fun onFilterChanged(menuId: Int, item: KeyValue?) {
                when (menuId) {
                    2 -> if (item != null) {
                        AnalyticsUtils.onEventWithLabel(activity, "seller_sort", item.key)
                        sortKey = item.key
                    }

                    1 -> {
                        if (item != null && !TextUtils.isEmpty(item.key)) {
                            AnalyticsUtils.onEventWithLabel(activity, "seller_area", item.name)
                            filterParams["district"] = item.key + ":" + item.name
                        } else {
                            filterParams.remove("district")
                        }
                    }

                    3 -> if (item != null) {
                        AnalyticsUtils.onEventWithLabel(
                            activity,
                            "seller_attribute_screen",
                            item.key
                        )
                        filterParams["supplier_type"] = item.key
                    }
                }
                // Every filter change reloads page 1 with reset, which scrolls to the top and
                // clears the rows and checks first.
                loadPage(1, true, false)
            }

            override fun onChanged(visible: Boolean) {
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun setupRecyclerView(binding: MerchantListBinding3) {
        // Without an item animator, the notifyItemChanged calls made on each check toggle redraw
        // the row without an animation.
        binding.merchantList.itemAnimator = null
        binding.merchantList.layoutManager = LinearLayoutManager(this)
        binding.merchantList.adapter = adapter
        binding.merchantList.addItemDecoration(SpaceItemDecoration(this, 1, 10))
        // In edit mode a tap toggles the row's check and refreshes the select-all box; otherwise
        // it opens the merchant detail.
        adapter.setOnItemClickListener { _, _, position ->
            val merchant = adapter.getItem(position) ?: return@setOnItemClickListener
            if (editMode) {
                merchant.isChecked = !merchant.isChecked
                adapter.notifyItemChanged(position)
                updateSelectAllState()
            } else {
                AppNavigator.openMerchantDetailById(activity, merchant.uid)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val merchant = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (editMode) {
                merchant.isChecked = !merchant.isChecked
                adapter.notifyItemChanged(position)
                updateSelectAllState()
            } else if (view.id == R.id.btnFollow) {
                // Only one follow request runs at a time; the uid is kept in selectedIds so that
                // the uid event can remove this row once it arrives.
                if (selectedIds.isEmpty()) {
                    selectedIds = listOf(merchant.uid)
                    viewModel.requestMerchantFollow(merchant.uid, -1, "merchant_follow")
                }
            }
        }
        binding.merchantList.addOnScrollListener(MyFollowMerchantListActivityScrollListener(binding))
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { loading ->
            if (loading?.state == LoadingState.LOADING) {
                showLoadingDialog(R.string.loading, false)
            } else if (loading?.state == LoadingState.DISMISS) {
                dismissLoadingDialog()
            }
        }
        viewModel.messages.observe(this) { event ->
            if (event != null && event.message != null) {
                toast(event.message)
            }
        }
        // Events pass three gates before rows change: the request id must match, requestTracker
        // must accept the page, and the response must be non-null.
        viewModel.getFollowListEvents().observe(this) { event ->
            if (event.requestId != requestId) return@observe
            if (!requestTracker.advanceTo(event.page)) return@observe
            val response = event.response ?: return@observe
            val snapshot = viewModel.peekFollowResult()
            // With a cached snapshot, only merchants it contains are shown
            val followedIds = snapshot?.items?.map { it.uid }?.toHashSet()
            val serverItems = response.items ?: emptyList()
            val items = ArrayList<Merchant>()
            // For example, if the snapshot holds A and B and the server returns A and C, only A is
            // passed on; with no snapshot every server item is kept.
            for (item in serverItems) {
                if (followedIds == null || followedIds.contains(item.uid)) {
                    items.add(item)
                }
            }
            // The snapshot's total, when present, takes precedence over the response total for
            // deciding whether more pages remain.
            onPageLoaded(
                event.page,
                items,
                snapshot?.total ?: response.total,
                event.append
            )
        }
        // The uid event removes the rows whose follow request was sent, then releases the
        // selection.
        viewModel.getUidEvents().observe(this) {
            removeMerchants(selectedIds)
            selectedIds = emptyList()
        }
        viewModel.getErrorEvents().observe(this) { event -> handleRequestError(event) }
    }

    private fun initBackPressed() {
        // Created disabled and enabled only while in edit mode, so a back press leaves edit mode
        // instead of closing the screen.
        backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                editMode = false
                updateEditModeUi()
            }
        }
        onBackPressedDispatcher.addCallback(this, backCallback!!)
        backCallback?.isEnabled = editMode
    }

    /**
     * A first page that is not appended replaces the list; any other page is merged in, skipping
     * uids that are already shown.
     */
    private fun onPageLoaded(
        page: Int,
        items: List<Merchant>,
        total: Int,
        append: Boolean
    ) {
        val addedCount: Int
        if (append || page != 1) {
            // Skip merchants that are already in the list
            val existingIds = adapter.data.map { it.uid }.toHashSet()
            val addedItems = ArrayList<Merchant>()
            for (item in items) {
                if (existingIds.add(item.uid)) {
                    addedItems.add(item)
                }
            }
            addedCount = addedItems.size
            adapter.addData(addedItems)
        } else {
            addedCount = items.size
            adapter.setList(items)
        }
        // Load-more stays on only while fewer rows than total are shown and, for an append, at
        // least one new row arrived. For example, with total 45, 40 rows shown and an append that
        // adds 0 new rows, it is turned off so the same page is not fetched again and again.
        binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < total && (!append || addedCount > 0))
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
        updateSelectAllState()
    }

    override fun applyDefaultStatusBarIconAppearance() {
        applySemanticSystemBars()
    }

    /**
     * Restores the query and snapshot from the view model, wires the views, then either shows the
     * cached snapshot or starts a first-page load.
     */
    override fun initView(binding: MerchantListBinding3) {
        val snapshot = viewModel.peekFollowResult()
        // The view model's filter is preferred over the query stored with the snapshot.
        val activeQuery = viewModel.peekFollowFilter() ?: snapshot?.query
        if (activeQuery != null) {
            filterParams.clear()
            filterParams.putAll(parseExtraParams(activeQuery.where))
            sortKey = activeQuery.sort
            keyword = activeQuery.keyword
            binding.searchInput.setText(activeQuery.keyword ?: "")
        }
        // Observers are registered before any load is started in this method.
        observeViewModel()
        setupRecyclerView(binding)
        setupFilterToolbar(binding)
        // Restores the toolbar selection only after the listener is attached and filterParams
        // holds the restored values.
        binding.filterToolbar.restoreFilterState(filterParams, sortKey)
        ViewCompat.requestApplyInsets(binding.root)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.countText.setOnClickListener(this)
        binding.summaryText.setOnClickListener(this)
        binding.searchButton.setOnClickListener(this)
        binding.scrollTopButton.setOnClickListener(this)
        binding.statusLayout.setErrorButtonClickListener { loadPage(1, false, false) }
        binding.selectAllCheck.setOnCheckedChangeListener { _, checked ->
            adapter.data.forEach { item -> item.isChecked = checked }
            adapter.notifyDataSetChanged()
            updateSelectedCount()
        }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener { loadPage(1, false, false) }
        // The next page is derived from the row count in steps of 20: 40 rows gives page 3, and 45
        // rows also gives 45 / 20 + 1 = 3.
        binding.refreshLayout.setOnLoadMoreListener { loadPage((adapter.data.size / 20) + 1, false, true) }
        updateEditModeUi()
        // Adopting the id of a request that is already running lets its response pass the id check
        // in the list observer.
        requestId = viewModel.peekFollowRequestId() ?: requestId
        showMerchants(snapshot)
        // Shows the loading screen and fetches page 1 only when requestTracker.neither returns
        // true for the two flags "a snapshot exists" and "a request is running".
        if (requestTracker.neither(snapshot != null, viewModel.hasFollowRequest())) {
            showLoadingStatus()
            loadPage(1, false, false)
        }
        initBackPressed()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeInsets = getSafeDrawingInsets(insets)
        // The top safe inset is used when positive; otherwise the status bar dimension is used,
        // and this height is given to the divider view.
        val statusBarHeight = safeInsets.top.takeIf { it > 0 } ?: statusBarHeight3
        binding?.root?.setPadding(0, 0, 0, 0)
        binding?.let { setViewHeight(it.divider, statusBarHeight) }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    // Parses "key:value|key:value" into a map
    private fun parseExtraParams(extra: String): Map<String, String> {
        return extra.split("|")
            .mapNotNull { item ->
                val index = item.indexOf(':')
                // For example, "a:1|b|:x|c:x:y" gives a to 1 and c to "x:y": items with no colon
                // or a colon at index 0 are dropped, and only the first colon splits.
                if (index <= 0) null else item.substring(0, index) to item.substring(index + 1)
            }
            .toMap()
    }

    private fun removeMerchants(ids: List<String>) {
        val idSet = ids.toSet()
        // Walking from the end means removeAt never shifts a row that has not been checked yet.
        for (position in adapter.data.size - 1 downTo 0) {
            if (idSet.contains(adapter.data[position].uid)) {
                adapter.removeAt(position)
            }
        }
        // Load-more is recomputed only when a cached snapshot supplies a total.
        viewModel.peekFollowResult()?.let { snapshot ->
            binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < snapshot.total)
        }
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        updateSelectAllState()
    }

    private fun loadPage(
        page: Int,
        reset: Boolean,
        append: Boolean
    ) {
        // While a request is running only a fresh first-page load may go through
        if (viewModel.hasFollowRequest() && (append || page != 1)) {
            return
        }
        // The tracker is reset for every load that passes the guard above.
        requestTracker.reset()
        this.page = page
        if (reset) {
            binding?.merchantList?.scrollToPosition(0)
            adapter.setList(emptyList())
            binding?.selectAllCheck?.isChecked = false
            updateSelectedCount()
        }
        // The full loading screen is shown only when there are no rows to keep on screen.
        if (page == 1 && adapter.data.isEmpty()) {
            showLoadingStatus()
        }
        val where = AppUtils.joinKeyValues(filterParams)
        // The returned id replaces requestId, so events from any earlier request are ignored from
        // now on.
        requestId = viewModel.requestFollowMerchantList(page, where!!, sortKey, keyword, append)
    }

    /**
     * Shows the cached rows at once and primes requestTracker from the snapshot's page and the
     * view model's page.
     */
    private fun showMerchants(snapshot: FollowMerchantListSnapshot?) {
        if (snapshot == null) return
        adapter.setList(snapshot.items)
        updateSelectedCount()
        requestTracker.update(snapshot.page, viewModel.peekFollowPage())
        // While a request is running the tracker is reset again so that its result is accepted.
        if (viewModel.hasFollowRequest()) {
            requestTracker.reset()
        }

        binding?.refreshLayout?.setEnableLoadMore(snapshot.items.size < snapshot.total)
        if (snapshot.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    /**
     * Kept in the view model as the excluded uid list rather than in the activity.
     */
    private var selectedIds: List<String>
        get() = viewModel.getExcludedUidList()
        set(value) {
            viewModel.setExcludedUidList(value)
        }

    private fun showLoadingStatus() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    /**
     * The checked-change listener is detached while isChecked is set, so that syncing the box does
     * not check or uncheck every row; it is then attached again.
     */
    private fun updateSelectAllState() {
        val items = adapter.data
        val allChecked = items.isNotEmpty() && items.all { it.isChecked }
        binding?.selectAllCheck?.setOnCheckedChangeListener(null)
        binding?.selectAllCheck?.isChecked = allChecked
        binding?.selectAllCheck?.setOnCheckedChangeListener { _, checked ->
            adapter.data.forEach { item -> item.isChecked = checked }
            adapter.notifyDataSetChanged()
            updateSelectedCount()
        }
        updateSelectedCount()
    }

    private fun updateSelectedCount() {
        // With 0 checked rows the summary text is disabled and dimmed to 45% opacity.
        val count = adapter.data.count { it.isChecked }
        binding?.summaryText?.apply {
            text = getString(R.string.selected_count, count)
            isEnabled = count > 0
            alpha = if (isEnabled) 1.0f else 0.45f
        }
    }

    /**
     * Every switch into or out of edit mode clears all checks and the select-all box, and enables
     * the back callback only while editing.
     */
    private fun updateEditModeUi() {
        binding?.countText?.text = if (editMode) "退出" else "管理"
        binding?.filterPanel?.visibility = if (editMode) View.VISIBLE else View.GONE
        binding?.selectAllCheck?.isChecked = false
        adapter.data.forEach { item -> item.isChecked = false }
        adapter.setEditMode(editMode)
        adapter.notifyDataSetChanged()
        backCallback?.isEnabled = editMode
        updateSelectedCount()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.merchantCountText -> {
                editMode = !editMode
                updateEditModeUi()
            }

            // The batch request starts only when no follow request is pending and at least one row
            // is checked; the uids are sent comma-joined, such as "a,b".
            R.id.summaryText -> if (selectedIds.isEmpty()) {
                val selected = adapter.data.filter { it.isChecked }
                if (selected.isEmpty()) {
                    toast("请勾选要操作的商家")
                    return
                }
                val ids = selected.map { it.uid }
                selectedIds = ids
                viewModel.requestMerchantFollow(
                    ids.joinToString(","),
                    -1,
                    "merchant_follow_batch"
                )
            }

            R.id.searchButton -> {
                val newKeyword = binding?.searchInput?.text?.toString() ?: ""
                // Reloads only when the text differs from the current keyword; since
                // TextUtils.equals treats null and "" as different, the first search with an empty
                // field still reloads.
                if (!TextUtils.equals(keyword, newKeyword)) {
                    keyword = newKeyword
                    loadPage(1, true, false)
                }
            }

            R.id.scrollTopButton -> binding?.merchantList?.scrollToPosition(0)
        }
    }

    /**
     * Shows the scroll-to-top button once the first visible position is 3 or more, and hides it
     * otherwise.
     */
    class MyFollowMerchantListActivityScrollListener(private val binding: MerchantListBinding3) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
            binding.scrollTopButton.visibility = if (firstVisibleItem >= 3) View.VISIBLE else View.GONE
        }
    }

    companion object
}
