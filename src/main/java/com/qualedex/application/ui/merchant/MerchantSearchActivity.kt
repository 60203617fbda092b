/*
 * Shows a merchant list that the user can search, filter and page through, and opens merchant
 * detail, map, follow and contact actions from its rows. The query state lives in queryParams and
 * filterKey. It is seeded from the view model's current filter, a cached list result or the intent
 * keyword, and is pushed back to the view model on every page request. Each request stores the
 * requestId that the view model returns. The list observers drop events whose id differs and
 * consult pagingState before showing a page. Contact-info results and errors arrive through
 * separate observers and are routed by result code into call/copy sheets, a verify-code dialog or
 * a countdown dialog.
 */
package com.qualedex.application.ui.merchant

import app.ui.list.MerchantListAdapter
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.view.MerchantListFilterToolbar
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import app.databinding.MerchantListBinding2
import app.util2.DeviceUtils
import dialog.CountdownDialog
import dialog.DialogHelper
import dialog.SimpleActionSheetDialog
import dialog.VerifyCodeDialog
import app.merchant.AppNavigator
import app.session.LoadingState
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.viewmodel.RenlanoViewModel
import app.viewmodel.MerchantContactInfoResult
import app.viewmodel.MerchantListSnapshot
import app.viewmodel.MerchantRequestError
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel

/**
 * The layout id is a constructor parameter with a default, and getLayoutId returns it unchanged.
 */
class MerchantSearchActivity(
    private val layoutId: Int = R.layout.activity_merchant_search
) : BaseActivity<MerchantListBinding2>(),
    RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {
    private var keyword: String? = null
    private var filterKey: String? = null
    /**
     * Id of the latest list request; list results and list errors carrying any other id are
     * ignored, so late replies from older searches cannot overwrite the list.
     */
    private var requestId = 0L
    private val merchantViewModel by lazy { createOwnerViewModel(RenlanoViewModel::class.java) }
    private val contactViewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }
    private val merchantAdapter by lazy { MerchantListAdapter() }
    private val pagingState = PageCounter()
    /**
     * Query filters sent with every list request: the keyword under "key", the district as
     * "key:name", and "supplier_type"; the sort key is held separately in filterKey.
     */
    private val queryParams = HashMap<String, String>()
    /**
     * Last page whose data was shown; load-more asks for loadedPage + 1.
     */
    private var loadedPage = 1
    /**
     * Last page asked for; on a failed later page, loadedPage is rolled back to requestPage - 1.
     */
    private var requestPage = 1
    override fun getLayoutId(): Int {
        return layoutId
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onItemChildClick(view: View?, position: Int) {
        val merchant = merchantAdapter.getItem(position)
        if (merchant == null) {
            return
        }
        val id: Int? = view?.id
        when (id) {
            R.id.SELLER_MAP -> {
                AnalyticsUtils.onEvent(getActivity(), "seller_map")
                AppNavigator.openMerchantAddressMap(this, merchant)
            }

            R.id.FOLLOW -> {
                val userManager = K3Application.getInstance().userManager
                if (userManager.isLogin()) {
                    // Toggles the follow state: sends -1 when the merchant is already followed and
                    // 1 otherwise; a user who is not logged in is sent to login and no request is
                    // made.
                    merchantViewModel.requestMerchantFollow(merchant.uid, if (merchant.isFollow) -1 else 1)
                } else {
                    AppNavigator.openLogin(this)
                }
            }

            // The first request has no verification ticket; a 101 result leads to a verify-code
            // dialog that repeats this call with the ticket.
            R.id.CONTACT -> contactViewModel.requestMerchantContactInfo(merchant.uid, null)
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        val merchant = merchantAdapter.getItem(position)
        if (merchant == null) {
            return
        }
        AnalyticsUtils.onEventWithLabel(getActivity(), "entershop", "list")
        AppNavigator.openMerchantDetail(this, merchant)
    }

    /**
     * queryParams and keyword must be restored before the search bar and filter toolbar are set
     * up, because both read them to show the restored state.
     */
    override fun initView(binding: MerchantListBinding2) {
        val cachedState = merchantViewModel.peekMerchantResult()
        val requestSnapshot = merchantViewModel.peekCurrentFilter()
        // Precedence: a live filter snapshot in the view model wins; with no snapshot and no
        // cached result, the intent keyword is used (only if non-empty); otherwise the cached
        // result's filters and sort apply.
        if (requestSnapshot != null) {
            queryParams.putAll(requestSnapshot.filters)
            filterKey = requestSnapshot.sort
            keyword = requestSnapshot.filters[PARAM_KEYWORD]
        } else if (cachedState == null) {
            keyword = getIntent().getStringExtra("keyword")
            if (keyword != null && !keyword!!.isEmpty()) {
                queryParams[PARAM_KEYWORD] = keyword?:""
            }
        } else {
            queryParams.putAll(cachedState.filters)
            filterKey = cachedState.sort
            keyword = cachedState.filters[PARAM_KEYWORD]
        }
        ViewCompat.requestApplyInsets(binding.getRoot())
        observeViewModels()
        setupSearchBar(binding)
        setupFilterToolbar(binding)
        setupRecyclerView(binding)
        setupRefresh(binding)
        setupListeners(binding)
        binding.statusLayout.setEmptyMessage(getString(R.string.empty_message))
        // Prefers the id of a request already in flight in the view model, then the cached
        // result's id, then 0, so replies to a request from before recreation are still accepted.
        requestId = merchantViewModel.peekMerchantRequestId() ?:  (cachedState?.requestId ?: 0L)
        restoreState(cachedState)
        // pagingState is given whether a cached result exists and whether a list request is
        // pending; only when it approves does the screen show the loading state and fetch page 1.
        if (pagingState.neither(
                cachedState != null,
                merchantViewModel.hasMerchantRequest()
            )
        ) {
            showLoadingStatus()
            requestPage(INITIAL_PAGE)
        }
    }

    private fun observeViewModels() {
        // Both view models share one loading dialog; it is dismissed only when neither has active
        // requests, so one finishing does not hide the spinner while the other still works.
        merchantViewModel.uiEvents.observe(this) { event ->
            if(event?.value == LoadingState.LOADING) {
                showLoadingDialog(R.string.loading, false)
            } else if(event?.value == LoadingState.FINISHED ) {
                if(!merchantViewModel.hasActiveRequests() && !contactViewModel.hasActiveRequests()) {
                    dismissLoadingDialog()
                }
            }
        }
        merchantViewModel.messages.observe(this) { message ->
            if (message != null) {
                message.message?.let { toast(it) }
            }
        }
        // A list result is shown only if it belongs to the current request, pagingState accepts
        // its page, and it carries a response; missing items count as an empty page.
        merchantViewModel.getMerchantListEvents().observe(this) { action ->
            if (action.requestId != requestId) {
                return@observe
            }
            if (!pagingState.advanceTo(action.page)) {
                return@observe
            }
            val response = action.response ?: return@observe
            showMerchants(action.page, response.items ?: emptyList(), response.total)
        }
        // Any uid event reloads the first page with the current filters.
        merchantViewModel.getUidEvents().observe(this) {
            requestPage(INITIAL_PAGE)
        }
        merchantViewModel.getErrorEvents().observe(this) { event ->
            handleListResult(event)
        }
        contactViewModel.uiEvents.observe(this) { event ->
            if(event?.value == LoadingState.LOADING) {
                showLoadingDialog(R.string.loading, false)
            } else if(event?.value == LoadingState.FINISHED ) {
                if(!merchantViewModel.hasActiveRequests() && !contactViewModel.hasActiveRequests()) {
                    dismissLoadingDialog()
                }
            }
        }
        contactViewModel.messages.observe(this) { message ->
            if (message != null) {
                message.message?.let { toast(it) }
            }
        }
        contactViewModel.checkResultLive.observe(this) { action ->
            handleContactInfo(action)
        }
        contactViewModel.merchantLicense.observe(this) { event ->
            handleContactError(event)
        }
    }

    /**
     * Follow errors are only toasted; everything else other than list errors for the current
     * request is dropped.
     */
    private fun handleListResult(event: MerchantRequestError?) {
        if (event == null || event.type != "merchant_list") {
            if(event != null &&  event.type == "merchant_follow") {
                toast(event.msg)
            }
            return
        }
        if (event.requestId != requestId) {
            return
        }
        // Uses the failed page from the error when present, otherwise keeps the page last
        // requested.
        requestPage = event.page ?: requestPage
        // 1002: the list has no (more) data
        if (event.code == 1002) {
            if (requestPage == INITIAL_PAGE) {
                showMerchants(INITIAL_PAGE, emptyList(), 0)
                return
            }
            binding?.refreshLayout?.setEnableLoadMore(false)
            binding?.refreshLayout?.finishLoadMore(true)
            binding?.refreshLayout?.finishRefresh(true)
            return
        }
        // Rolls back so the next load-more retries the same page, e.g. page 3 fails, loadedPage
        // becomes 2, and load-more asks for page 3 again.
        if (requestPage > INITIAL_PAGE) {
            loadedPage = requestPage - 1
        }
        // With rows already shown the error is only toasted and the list stays; with none, the
        // error view is shown, and its button retries page 1.
        if (merchantAdapter.getDataCount() > 0) {
            toast(event.msg)
            binding?.statusLayout?.showContent()
        } else {
            binding?.statusLayout?.setErrorMessage(event.msg)
            binding?.statusLayout?.showError()
        }
        binding?.refreshLayout?.finishLoadMore(false)
        binding?.refreshLayout?.finishRefresh(false)
    }

    private fun handleContactInfo(event: MerchantContactInfoResult?) {
        // Results for a contact request that is no longer current are ignored.
        if (event == null || !contactViewModel.isCurrentRequest(event)) {
            return
        }
        // 0 and 200 open the contact sheet, 101 asks for a verify code, 111 starts a countdown
        // with the server's retry_after, and any other code just toasts a non-empty message.
        when (event.code) {
            0, 200 -> {
                val data = event.data
                if (data == null) {
                    if (event.msg.isNotEmpty()) {
                        toast(event.msg)
                    }
                    return
                }
                showContactDialog(data)
            }

            101 -> {
                val verifyCodeDialog = VerifyCodeDialog(getActivity())
                verifyCodeDialog.setPasswordConfirmListener { verifyTicket ->
                    val merchantId = event.merchantId
                    // Checked again when the code is confirmed, because another contact request
                    // may have become current while the dialog was open.
                    if (merchantId.isEmpty() || !contactViewModel.isCurrentRequest(event)) {
                        if (event.msg.isNotEmpty()) {
                            toast(event.msg)
                        }
                        return@setPasswordConfirmListener
                    }
                    contactViewModel.requestMerchantContactInfo(merchantId, verifyTicket)
                }
                verifyCodeDialog.show()
            }

            111 -> {
                val data = event.data
                if (data != null) {
                    val countdownDialog = CountdownDialog(getActivity())
                    countdownDialog.setTitleText("提示")
                    countdownDialog.setContentText(event.msg)
                    countdownDialog.startCountdown(data.retry_after)
                } else if (event.msg.isNotEmpty()) {
                    toast(event.msg)
                }
            }

            else -> if (event.msg.isNotEmpty()) {
                toast(event.msg)
            }
        }
    }

    private fun handleContactError(event: UserRequestError?) {
        if (event == null || event.type != "merchant_contact_info") {
            return
        }
        toast(event.msg)
    }

    /**
     * Builds an action sheet with a dial item for each dialable phone, plus copy items for QQ and
     * WeChat when present; each copy shows a confirmation dialog.
     */
    private fun showContactDialog(contactInfo: SupplierContactInfo) {
        val activity = getActivity()
        val actionSheetDialog = SimpleActionSheetDialog(activity)
        actionSheetDialog.setTitle("联系商家")
        actionSheetDialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")
        for (phone in contactInfo.dialablePhones()) {
            // A number equal to the trimmed mobile gets the mobile label; every other number gets
            // the phone label.
            val label = if (phone == contactInfo.mobile.trim()) R.string.call_mobile else R.string.call_phone
            actionSheetDialog.addItem(getString(label, phone), SimpleActionSheetDialog.LegacyItemColor.Blue) { _ ->
                DeviceUtils.dialPhone(getActivity(), phone)
            }
        }
        if (!TextUtils.isEmpty(contactInfo.qq)) {
            actionSheetDialog.addItem("QQ:" + contactInfo.qq, SimpleActionSheetDialog.LegacyItemColor.Blue) { _ ->
                AppUtils.copyToClipboard(getActivity(), contactInfo.qq)
                DialogHelper.newMessageDialog(getActivity(), "好的", {
                }, "复制成功", "请前往手机QQ中加为QQ好友联系商家").show()
            }
        }
        if (!TextUtils.isEmpty(contactInfo.wx)) {
            actionSheetDialog.addItem("微信:" + contactInfo.wx, SimpleActionSheetDialog.LegacyItemColor.Blue) { _ ->
                AppUtils.copyToClipboard(getActivity(), contactInfo.wx)
                DialogHelper.newMessageDialog(getActivity(), "好的", null, "复制成功", "请前往手机微信中添加为好友联系商家").show()
            }
        }
        actionSheetDialog.show()
    }

    private fun setupSearchBar(binding: MerchantListBinding2) {
        binding.searchLayout.setLeftImageIcon(R.drawable.ic_back) { finish() }
        // Empty input shows a prompt and does not search; otherwise the keyword replaces the "key"
        // filter and the list is cleared and reloaded from page 1.
        binding.searchLayout.setRightButton("搜索") {
            val text = binding.searchLayout.getEditText()
            if (TextUtils.isEmpty(text)) {
                toast("请输入搜索关键字")
                return@setRightButton
            }
            keyword = text
            queryParams[PARAM_KEYWORD] = keyword!!
            reload(true)
        }
        // Pre-fills the box with the restored keyword so the shown text matches the active query.
        binding.searchLayout.setEditText(keyword)
    }

    private fun setupFilterToolbar(binding: MerchantListBinding2) {
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getMerchantMenu())
        // Restores the toolbar's selections from the same filters and sort that the first request
        // will use.
        binding.filterToolbar.restoreFilterState(queryParams, filterKey)
        binding.filterToolbar.setOnSelectClickListener(object : MerchantListFilterToolbar.OnSelectedListener {
            override fun onFilterChanged(menuPosition: Int, item: KeyValue?) {
                // Menu 1 sets or clears the district, menu 2 sets the sort key, and menu 3 sets or
                // clears the supplier type; an empty or null key removes that filter. Every change
                // clears the list and reloads page 1.
                when (menuPosition) {
                    1 -> if (item == null || TextUtils.isEmpty(item.key)) {
                        queryParams.remove(PARAM_DISTRICT)
                    } else {
                        queryParams[PARAM_DISTRICT] = item.key + ":" + item.name
                    }

                    2 -> filterKey = item?.key
                    3 -> if (item == null || TextUtils.isEmpty(item.key)) {
                        queryParams.remove("supplier_type")
                    } else {
                        queryParams["supplier_type"] = item.key
                    }

                    else -> {}
                }
                reload(true)
            }

            // Switches preview mode on the adapter and rebinds all current rows so they redraw in
            // the new mode.
            override fun onChanged(state: Boolean) {
                merchantAdapter.setPreviewEnabled(state)
                val dataCount = merchantAdapter.getDataCount()
                if (dataCount > 0) {
                    merchantAdapter.notifyItemRangeChanged(0, dataCount)
                }
            }
        })
    }

    private fun setupRecyclerView(binding: MerchantListBinding2) {
        merchantAdapter.setOnItemClickListener(this)
        merchantAdapter.setOnItemChildClickListener(this)
        // Item animations are off, which avoids animating whole-list replacements.
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(this, 1, 8, 0, true))
        binding.recyclerView.setAdapter(merchantAdapter)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                var firstVisibleItem = 0
                if (layoutManager is LinearLayoutManager) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                }
                // The scroll-to-top button appears once the first visible row is at position 3 or
                // later, e.g. hidden at 2 and shown at 3; non-linear layout managers count as
                // position 0.
                binding.scrollTopButton.setVisibility(if (firstVisibleItem < 3) View.GONE else View.VISIBLE)
            }
        })
    }

    private fun setupRefresh(binding: MerchantListBinding2) {
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener { requestPage(INITIAL_PAGE) }
        // Load-more builds on loadedPage, which error handling rolls back, so a failed page is
        // requested again.
        binding.refreshLayout.setOnLoadMoreListener { requestPage(loadedPage + 1) }
    }

    private fun setupListeners(binding: MerchantListBinding2) {
        binding.scrollTopButton.setOnClickListener { binding.recyclerView.scrollToPosition(0) }
        binding.statusLayout.setErrorButtonClickListener { requestPage(INITIAL_PAGE) }
    }

    /**
     * Restores rows and paging from a cached result without a network call; load-more stays on
     * while fewer items than the total are held, e.g. 20 of 45.
     */
    private fun restoreState(state: MerchantListSnapshot?) {
        if (state == null) {
            return
        }
        merchantAdapter.setList(state.items)
        loadedPage = state.page
        pagingState.update(state.page, merchantViewModel.peekMerchantPage())
        binding?.refreshLayout?.setEnableLoadMore(state.items.size < state.total)
        if (state.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    /**
     * Page 1 replaces the rows and later pages append. Load-more is enabled while the row count is
     * below the total, e.g. 40 rows of 40 turns it off.
     */
    private fun showMerchants(page: Int, items: List<Merchant>, total: Int) {
        loadedPage = page
        if (page == INITIAL_PAGE) {
            merchantAdapter.setList(items)
        } else {
            merchantAdapter.addList(items)
        }
        val dataCount = merchantAdapter.getDataCount()
        binding?.refreshLayout?.setEnableLoadMore(dataCount < total)
        if (dataCount == 0) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    /**
     * Resets both page counters and scrolls to the top before refetching; resetList also empties
     * the adapter so old rows are not shown under new filters.
     */
    private fun reload(resetList: Boolean) {
        requestPage = INITIAL_PAGE
        loadedPage = INITIAL_PAGE
        binding?.recyclerView?.scrollToPosition(0)
        if (resetList) {
            clearList()
        }
        requestPage(INITIAL_PAGE)
    }

    /**
     * pagingState is reset before each request so the coming page is judged afresh. For page 1,
     * load-more is off until results turn it back on, and the full loading view appears only when
     * there are no rows, so pull-to-refresh keeps old rows visible.
     */
    private fun requestPage(page: Int) {
        pagingState.reset()
        requestPage = page
        if (page == INITIAL_PAGE) {
            binding?.refreshLayout?.setEnableLoadMore(false)
        }
        if (page == INITIAL_PAGE && merchantAdapter.getDataCount() == 0) {
            showLoadingStatus()
        }
        val params = AppUtils.joinKeyValues(queryParams)
        // The filter is stored in the view model before the request, which lets a recreated screen
        // read it back in initView.
        merchantViewModel.setFilter(queryParams, filterKey)
        // The new id replaces the old one, so any older request still in flight is ignored when it
        // answers.
        requestId = merchantViewModel.requestMerchantList(page, params, filterKey)
    }

    private fun showLoadingStatus() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    /**
     * Clears the adapter's backing list in place and reports the removed range, so the count must
     * be read before clearing.
     */
    private fun clearList() {
        val dataCount = merchantAdapter.getDataCount()
        if (dataCount <= 0) {
            return
        }
        merchantAdapter.data.clear()
        merchantAdapter.notifyItemRangeRemoved(0, dataCount)
    }

    /**
     * -1 means the layout's own top padding has not been captured yet; keeping it lets repeated
     * inset passes add the status-bar height to the base padding instead of piling up.
     */
    private var basePaddingTop = -1

    override fun handleWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The status-bar height comes from the safe-drawing top inset, falling back to the system
        // dimension when that inset is 0.
        val safeDrawingInsets = getSafeDrawingInsets(insets)
        // 状态栏
        val statusTop = safeDrawingInsets.top.takeIf { top -> top > 0 } ?: statusBarHeight()
        if (binding != null) {
            // 搜索框顶部距离
            if (basePaddingTop < 0) {
                basePaddingTop = binding!!.root.getPaddingTop()
            }
            binding!!.root.setPadding(
                binding!!.root.getPaddingLeft(),
                statusTop + basePaddingTop,
                binding!!.root.getPaddingRight(),
                binding!!.root.getPaddingBottom()
            )
        }
        return consumeSafeDrawingInsets(
            insets,
            false,
            true,
            false,
            false
        )
    }

    /**
     * Looks up the platform status_bar_height dimension and returns 0 when the resource is not
     * found.
     */
    private fun statusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    companion object {
        /**
         * Page numbers start at 1; page 1 replaces the list, and higher pages append.
         */
        private const val INITIAL_PAGE = 1
        private const val PARAM_KEYWORD = "key"
        private const val PARAM_DISTRICT = "district"
    }
}
