/*
 * Shows a paged merchant list whose filter map and sort key live in the fragment and are handed to
 * the merchant view model with each page request. onBindContent wires the observers, search bar,
 * app bar and filter toolbar, then restores any cached snapshot and filter from the view model
 * before deciding whether page 1 must be requested. Page results and list errors are accepted only
 * when their request id equals the stored requestId, so replies to superseded queries are dropped.
 * A second view model serves contact-info lookups, whose result code picks between a contact
 * action sheet, a verification-code prompt, a countdown dialog and a toast. Both view models share
 * one loading dialog, which is dismissed only when neither reports active requests.
 */
package app.merchant.detail

import com.google.android.material.appbar.AppBarLayout
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.view.MerchantListFilterToolbar
import com.qualedex.component.widget.StatusLayout
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import dialog.CountdownDialog
import dialog.DialogHelper
import dialog.SimpleActionSheetDialog
import dialog.VerifyCodeDialog
import app.databinding.ListBaseBinding
import app.merchant.AppNavigator
import app.ui.list.MerchantListAdapter
import app.session.LoadingState
import app.session.ToastMessage
import app.ui.main.KeyboardInsetsListener
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.util2.DeviceUtils
import app.util2.ScreenUtils
import app.viewmodel.RenlanoViewModel
import app.viewmodel.MerchantContactInfoResult
import app.viewmodel.MerchantListPage
import app.viewmodel.MerchantListSnapshot
import app.viewmodel.MerchantRequestError
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import kotlin.math.abs

class MerchantListFragment : BaseListFragment<ListBaseBinding, Merchant, MerchantListAdapter>(
    R.layout.fragment_merchant,
), KeyboardInsetsListener {

    /**
     * Order matters: observers are registered before any request is made, and applyListData fills
     * filters and sortKey before restoreFilterState copies them into the toolbar, so the toolbar
     * shows the restored selection.
     */
    override fun onBindContent(binding: ListBaseBinding) {
        observeViewModels()
        setupSearchBar(binding)
        bindAppBarListener(binding)
        setupFilterToolbar(binding)
        binding.statusLayout.setEmptyMessage(getString(R.string.empty_message))

        // A cached result held by the view model (for example after the view is recreated) is
        // reused here, so no request is needed when it exists.
        val state = merchantViewModel.peekMerchantResult()
        applyListData(state)
        binding.filterToolbar.restoreFilterState(filters, sortKey)

        // pageState receives two flags, whether a cached result exists and whether a request is
        // already in flight, and decides whether the first page must be fetched now.
        if (pageState.neither(state != null, merchantViewModel.hasMerchantRequest())) {
            loadPage(page = 1)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun onRecyclerViewConfigure(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(SpaceItemDecoration(requireContext(), 1, 10, 0, false))
    }

    override fun onRecyclerViewDecorate(recyclerView: RecyclerView) {
        // Adds 15dp of horizontal padding on both sides of the list so the rows line up with the
        // toolbar.
        val paddingX = ScreenUtils.dpToPx(15f)
        recyclerView.setPadding(paddingX, 0, paddingX, 0)
    }

    private fun onAppBarOffset(binding: ListBaseBinding, verticalOffset: Int) {
        val offset = abs(verticalOffset)
        // verticalOffset is negative while the app bar collapses, so its absolute value is the
        // scrolled distance in pixels: -120 gives 120, which shows the collapse icon, and -40
        // gives 40, which hides it.
        binding.collapseIcon.visibility = if (offset < 96) View.GONE else View.VISIBLE
    }

    private fun getListAdapter(): MerchantListAdapter = getAdapter()

    override fun getRecyclerView(binding: ListBaseBinding): RecyclerView {
        return binding.listView
    }

    override fun getRefreshLayout(binding: ListBaseBinding): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun getBackToTopView(binding: ListBaseBinding): View {
        return binding.scrollTopButton
    }

    override fun getStatusLayout(binding: ListBaseBinding): StatusLayout {
        return binding.statusLayout
    }

    override fun loadPage(page: Int) {
        // The requested page is recorded even on the early return below, so later error handling
        // knows which page was asked for.
        setRequestPage(page)

        // The same query is already being loaded: only stop the refresh indicators.
        if (merchantViewModel.matchesFilter(filters, sortKey)) {
            binding?.refreshLayout?.finishLoadMore(false)
            binding?.refreshLayout?.finishRefresh(false)
            return
        }

        // Clears the page bookkeeping before a new query so pages from the previous query are not
        // counted toward it.
        pageState.reset()

        if (page == 1) {
            // Load-more is switched off while page 1 loads; applyListData turns it back on from
            // the item count versus the total.
            binding?.refreshLayout?.setEnableLoadMore(false)
        }
        // The full-screen loading state is used only when the list is empty; otherwise the refresh
        // header already shows progress over the existing rows.
        if (page == 1 && getListAdapter().getDataCount() == 0) {
            showInitialLoading()
        }

        // The filter map is flattened to text for the request, while the map itself is stored in
        // the view model so matchesFilter can detect a repeat of the same query.
        val filterText = AppUtils.joinKeyValues(filters)
        merchantViewModel.setFilter(filters, sortKey)
        // The returned id is kept so onMerchantPage and handleListEvent can ignore replies to
        // earlier requests.
        requestId = merchantViewModel.requestMerchantList(page, filterText, sortKey)
    }

    private fun openSearch(view: View) {
        activity?.let { AppNavigator.openSearch(it, 2, "") }
    }

    private fun openSortPage(view: View) {
        activity?.let { AppNavigator.openMessages(it) }
    }

    private fun openSearchInput(view: View) {
        activity?.let { AppNavigator.openSearch(it, 2, "") }
    }

    private fun createDefaultAdapter(): MerchantListAdapter {
        return MerchantListAdapter()
    }

    override fun getAdapter(): MerchantListAdapter {
        return merchantAdapter
    }

    override fun onInsetsChanged(statusBarHeight: Int, navigationBarHeight: Int) {
        // applyToolbarInset also returns when the binding is gone, so an insets callback that
        // arrives after the view is destroyed does nothing.
        runIfReady { applyToolbarInset(statusBarHeight) }
    }


    private fun observeViewModels() {
        merchantViewModel.uiEvents.observe(viewLifecycleOwner) { onLoadStatusChanged(it) }
        merchantViewModel.messages.observe(viewLifecycleOwner) { onErrorToast(it) }
        merchantViewModel.getMerchantListEvents().observe(viewLifecycleOwner) { onMerchantPage(it) }
        merchantViewModel.getUidEvents().observe(viewLifecycleOwner) { onRefreshRequested(it) }
        merchantViewModel.getErrorEvents().observe(viewLifecycleOwner) { onListEvent(it) }

        followViewModel.uiEvents.observe(viewLifecycleOwner) { onLoadStateChanged(it) }
        followViewModel.messages.observe(viewLifecycleOwner) { onToastMessage(it) }
        followViewModel.checkResultLive.observe(viewLifecycleOwner) { onResultReceived(it) }
        followViewModel.merchantLicense.observe(viewLifecycleOwner) { onContactInfoError(it) }
    }

    private fun onLoadStateChanged(state: LoadingState?) {
        when (state?.status) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            // Both view models drive the same dialog, so a HIDE from one is ignored while the
            // other still has requests running.
            LoadingState.HIDE -> if (!merchantViewModel.hasActiveRequests() && !followViewModel.hasActiveRequests()) {
                dismissLoadingDialog()
            }
        }
    }

    private fun onToastMessage(message: ToastMessage?) {
        // A null state or a null message returns before toast is called.
        toast(message?.message ?: return)
    }

    private fun onResultReceived(result: MerchantContactInfoResult?) {
        handleResponse(result)
    }

    private fun onContactInfoError(error: UserRequestError) {
        handleContactError(error)
    }

    private fun onLoadStatusChanged(state: LoadingState?) {
        when (state?.status) {
            LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
            LoadingState.HIDE -> if (!merchantViewModel.hasActiveRequests() && !followViewModel.hasActiveRequests()) {
                dismissLoadingDialog()
            }
        }
    }

    private fun onErrorToast(message: ToastMessage?) {
        toast(message?.message ?: return)
    }

    private fun onMerchantPage(page: MerchantListPage) {
        // A page from an older request (for example one started before the filter changed) is
        // discarded.
        if (page.requestId != requestId) {
            return
        }
        val response = page.response ?: return
        // Pages that pageState refuses to advance to are dropped so they are not applied out of
        // order or twice.
        if (!pageState.advanceTo(page.page)) {
            return
        }
        // A null items list is treated as an empty page, and the total is passed on for the
        // load-more decision.
        applyPage(page.page, response.items.orEmpty(), response.total)
    }

    private fun onRefreshRequested(value: String) {
        // The event value is not used; any such event reloads the list from the first page.
        loadPage(page = 1)
    }

    private fun onListEvent(error: MerchantRequestError) {
        handleListEvent(error)
    }

    private fun applyListData(snapshot: MerchantListSnapshot?) {
        // Request id precedence: the view model's in-flight id, then the snapshot's id, then 0.
        requestId = merchantViewModel.peekMerchantRequestId() ?: snapshot?.requestId ?: 0L
        pageState.update(snapshot?.page, merchantViewModel.peekMerchantResult()?.total)

        // The view model's current filter wins over the snapshot's; if both are null, filters and
        // sortKey keep their present values.
        merchantViewModel.peekCurrentFilter().let {
            if (it != null || snapshot != null) {
                filters.clear()
                filters.putAll(it?.filters ?: snapshot?.filters.orEmpty())
                // When a current filter exists, its sort is taken even if null, which clears a
                // sort the snapshot may have carried.
                sortKey = if (it != null) it.sort else snapshot?.sort
            }
        }

        if (snapshot == null) {
            return
        }

        getListAdapter().setList(snapshot.items)
        setCurrentPage(snapshot.page)
        // Load-more stays enabled while fewer items are shown than the total: 20 of 45 enables it,
        // while 45 of 45 disables it.
        binding?.refreshLayout?.setEnableLoadMore(snapshot.items.size < snapshot.total)

        if (snapshot.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    private fun showContactDialog(info: SupplierContactInfo) {
        val dialog = SimpleActionSheetDialog(requireActivity())
        dialog.setTitle("联系商家")
        dialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")

        // Each dialable number gets its own item; a number equal to the trimmed mobile field is
        // labelled as mobile and every other number as phone.
        for (phone in info.dialablePhones()) {
            val labelRes = if (phone == info.mobile.trim()) R.string.mobile_label else R.string.phone_label
            val label = getString(labelRes, phone)
            dialog.addItem(label, SimpleActionSheetDialog.LegacyItemColor.Blue) { _ ->
                dialPhone(phone)
            }
        }

        // The qq and wx items are added only when those fields are non-empty, so the sheet may
        // hold phone items alone.
        if (!TextUtils.isEmpty(info.qq)) {
            dialog.addItem("QQ:${info.qq}", SimpleActionSheetDialog.LegacyItemColor.Blue) { _ ->
                copyQq(info)
            }
        }

        if (!TextUtils.isEmpty(info.wx)) {
            dialog.addItem("微信:${info.wx}", SimpleActionSheetDialog.LegacyItemColor.Blue) { _ ->
                copyWechat(info)
            }
        }

        dialog.show()
    }

    private fun dialPhone(phone: String) {
        DeviceUtils.dialPhone(requireActivity(), phone)
    }

    private fun copyQq(info: SupplierContactInfo) {
        // Copies the qq value to the clipboard and then opens a confirmation dialog whose single
        // button does nothing more.
        AppUtils.copyToClipboard(requireActivity(), info.qq)
        DialogHelper.newMessageDialog(
            requireActivity(),
            "好的",
            { _ -> },
            "复制成功",
            "请前往手机QQ中加为QQ好友联系商家",
        ).show()
    }

    private fun copyWechat(info: SupplierContactInfo) {
        AppUtils.copyToClipboard(requireActivity(), info.wx)
        DialogHelper.newMessageDialog(
            requireActivity(),
            "好的",
            null,
            "复制成功",
            "请前往手机微信中添加为好友联系商家",
        ).show()
    }

    private fun setupFilterToolbar(binding: ListBaseBinding) {
        // The district, sort and supplier-type choices come from the app-wide settings
        // configuration and not from this screen.
        binding.filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getMerchantMenu())
        binding.filterToolbar.setOnSelectClickListener(object :
            MerchantListFilterToolbar.OnSelectedListener {
            override fun onChanged(visible: Boolean) {
                // Toggling preview mode changes how every row binds, so all bound rows are
                // redrawn; nothing is notified when the list is empty.
                getListAdapter().setPreviewEnabled(visible)
                val dataCount = getListAdapter().getDataCount()
                if (dataCount > 0) {
                    getListAdapter().notifyItemRangeChanged(0, dataCount)
                }
            }

            override fun onFilterChanged(type: Int, keyValue: KeyValue?) {
                when (type) {
                    1 -> {
                        // A null or empty-key selection clears the district filter. Otherwise key
                        // and name are stored together, so key "310101" with name "Huangpu"
                        // becomes "310101:Huangpu".
                        if (keyValue == null || TextUtils.isEmpty(keyValue.key)) {
                            filters.remove("district")
                        } else {
                            AnalyticsUtils.onEventWithLabel(
                                requireActivity(),
                                "seller_area",
                                keyValue.name
                            )
                            filters.put("district", "${keyValue.key}:${keyValue.name}")
                        }
                    }

                    2 -> {
                        // A null selection sets sortKey to null, which removes sorting; analytics
                        // is sent only for a non-empty key.
                        sortKey = keyValue?.key
                        val sort = sortKey
                        if (sort != null && sort.length != 0) {
                            AnalyticsUtils.onEventWithLabel(
                                requireActivity(),
                                "seller_sort",
                                sort
                            )
                        }
                    }

                    3 -> {
                        if (keyValue == null || TextUtils.isEmpty(keyValue.key)) {
                            filters.remove("supplier_type")
                        } else {
                            AnalyticsUtils.onEventWithLabel(
                                requireActivity(),
                                "seller_attribute_screen",
                                keyValue.key
                            )
                            // Unlike district, the supplier type stores the key alone.
                            filters.put("supplier_type", keyValue.key)
                        }
                    }
                }
                // Every callback ends in a refresh, including type values other than 1 to 3, which
                // change no filter.
                refresh(true)
            }
        })
    }

    private fun bindAppBarListener(binding: ListBaseBinding) {
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            onAppBarOffset(binding, verticalOffset)
        })
    }

    private fun setupSearchBar(binding: ListBaseBinding) {
        measureToolbar(binding)

        // The !! throws if the layout lacks either view, so both ids must exist in the toolbar
        // layout.
        val searchIcon: View = binding.root.findViewById<View>(R.id.SEARCH_INPUT)!!
        val searchArea: View = binding.root.findViewById<View>(R.id.SEARCH_ICON)!!
        binding.collapseIcon.setOnClickListener { view -> openSearch(view) }
        binding.backgroundImage.setOnClickListener { view -> openSortPage(view) }
        searchIcon.contentDescription = "搜索你要找的店铺关键词"
        if (searchIcon is TextView) {
            searchIcon.hint = "搜索你要找的店铺关键词"
        }
        searchIcon.setOnClickListener { view -> openSearchInput(view) }
        searchArea.setVisibility(View.GONE)
    }

    private fun applyToolbarInset(statusBarHeight: Int) {
        val binding = this.binding ?: return
        // The base toolbar height and top padding are captured once, so repeated inset calls do
        // not stack: a base of 168px with a 72px status bar gives 240px each time, never 312px.
        measureToolbar(binding)

        // The root padding is cleared so that the inset is applied only once, through the
        // toolbar's own top padding and height.
        binding.root.setPadding(0, 0, 0, 0)
        val toolbar = binding.toolbar
        binding.toolbar.setPadding(
            toolbar.getPaddingLeft(),
            toolbarPaddingTop + statusBarHeight,
            toolbar.getPaddingRight(),
            toolbar.getPaddingBottom(),
        )
        setViewHeight(binding.toolbar, toolbarHeight + statusBarHeight)
    }

    private fun measureToolbar(binding: ListBaseBinding) {
        if (toolbarHeight <= 0) {
            // Only a positive layout height is kept; match_parent and wrap_content are negative
            // constants, so they fall back to 56dp.
            toolbarHeight = binding.toolbar.getLayoutParams().height.takeIf { it > 0 }
                ?: ScreenUtils.dpToPx(56f)
            toolbarPaddingTop = binding.toolbar.getPaddingTop()
        }
    }

    private fun setViewHeight(view: View, height: Int) {
        val params = view.getLayoutParams()
        // Layout params are reassigned only when the height actually changes, which avoids a
        // relayout on every inset call.
        if (params != null && params.height != height) {
            params.height = height
            view.setLayoutParams(params)
        }
    }

    /**
     * Both view models are created lazily through the base class on first use, which here is
     * observeViewModels during binding.
     */
    private val merchantViewModel: RenlanoViewModel by lazy {
        createMerchantViewModel()
    }

    private fun createMerchantViewModel(): RenlanoViewModel {
        return obtainViewModel(RenlanoViewModel::class.java)
    }

    private val followViewModel: UserViewModel by lazy {
        createFollowViewModel()
    }

    private fun createFollowViewModel(): UserViewModel {
        return obtainViewModel(UserViewModel::class.java)
    }

    /**
     * One adapter instance serves the fragment for its whole life and is what getAdapter returns
     * to the base list logic.
     */
    private val merchantAdapter: MerchantListAdapter by lazy {
        createDefaultAdapter()
    }

    /**
     * A null sortKey means no sort is sent; filters keeps "district" and "supplier_type" entries,
     * which setupFilterToolbar sets and removes.
     */
    private var sortKey: String? = null;
    /**
     * Id of the latest merchant list request; replies and errors carrying another id are ignored.
     */
    private var requestId: Long = 0L
    private val filters: MutableMap<String, String> = HashMap()
    private val pageState: PageCounter = PageCounter()

    /**
     * A zero toolbarHeight means the toolbar has not been measured yet; measureToolbar fills it on
     * first call.
     */
    private var toolbarHeight = 0;
    private var toolbarPaddingTop = 0


    private fun handleListEvent(error: MerchantRequestError?) {
        if (error == null) {
            return
        }
        when (error.type) {
            "merchant_list" -> {
                // As with pages, a list error from a superseded request is ignored.
                if (error.requestId != requestId) {
                    return
                }
                // The error's page is used when present, otherwise the page already recorded by
                // loadPage, so the base class can handle the failure for the right page.
                setRequestPage(error.page ?: getRequestPage())
                handleListRequestError(error.code, error.msg)
            }

            "merchant_follow" -> {
                // Follow errors are shown without a request id check.
                toast(error.msg)
            }
        }
    }

    private fun handleContactError(error: UserRequestError?) {
        // Only errors of the contact-info type are shown; other types are ignored.
        if (error != null && error.type == "merchant_contact_info") {
            toast(error.msg)
        }
    }

    private fun handleResponse(result: MerchantContactInfoResult?) {
        // Results that the follow view model no longer treats as current are dropped, so a slow
        // reply cannot open a dialog for an older lookup.
        if (result == null || !followViewModel.isCurrentRequest(result)) {
            return
        }
        when (result.code) {
            // Codes 0 and 200 are both success; with no data, only a non-empty message is shown.
            0, 200 -> {
                val data: SupplierContactInfo? = result.data
                if (data == null) {
                    if (result.msg.length > 0) {
                        toast(result.msg)
                    }
                } else {
                    showContactDialog(data)
                }
            }

            101 -> {
                val dialog = VerifyCodeDialog(requireActivity())
                // The entered code is passed to submitVerification, which repeats the contact
                // request with it.
                dialog.setPasswordConfirmListener { code -> submitVerification(result, code) }
                dialog.show()
            }

            111 -> {
                val data2: SupplierContactInfo? = result.data
                if (data2 != null) {
                    val dialog = CountdownDialog(requireActivity())
                    dialog.setTitleText("提示")
                    dialog.setContentText(result.msg)
                    // The countdown starts from the retry_after field of the returned data;
                    // without data only the message is shown.
                    dialog.startCountdown(data2.retry_after)
                } else if (result.msg.length > 0) {
                    toast(result.msg)
                }
            }

            else -> {
                // Any other code shows its message when it is not empty.
                if (result.msg.length > 0) {
                    toast(result.msg)
                }
            }
        }
    }

    private fun submitVerification(result: MerchantContactInfoResult, code: String) {
        val merchantId: String = result.merchantId
        // The current-request check is repeated because the user may take time entering the code,
        // and a newer lookup may have replaced this one meanwhile.
        if (merchantId.isEmpty() || !followViewModel.isCurrentRequest(result)) {
            if (result.msg.length > 0) {
                toast(result.msg)
            }
        } else {
            followViewModel.requestMerchantContactInfo(merchantId, code)
        }
    }

    companion object
}
