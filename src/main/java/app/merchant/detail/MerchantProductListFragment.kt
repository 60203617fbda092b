/*
 * Shows a merchant's products in a two-column paged grid, with a filter toolbar that sets the sort
 * key and a category that can be changed from outside. Setup reads the merchant id, category and
 * supply-suspended flag from the arguments, then lets any filters the view model already holds
 * replace them. It draws a cached page if there is one, and otherwise requests the first page.
 * Each request stores a request id, and page results and errors from the view model are used only
 * when they carry that same id. The supply-suspended flag comes from the host activity's live data
 * and chooses which empty-list message is shown.
 */
package app.merchant.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.ProductAdapter
import app.merchant.AppNavigator
import app.databinding.ProductListBinding
import user.FavoriteStore
import app.session.ToastMessage
import app.sync.SequenceToken
import app.util.AppUtils
import app.util2.ScreenUtils
import app.viewmodel.ProductManageFollowResult
import app.viewmodel.ProductManageListPage
import app.viewmodel.ProductManageListSnapshot
import app.viewmodel.ProductManageViewModel
import app.viewmodel.RequestErrorInfo
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.application.ui.merchant.MerchantProductListActivity
import com.qualedex.application.view.ScrollTopButton
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MerchantProductListFragment :
    BaseListFragment<ProductListBinding, Product, ProductAdapter>(R.layout.fragment_merchant_product_list) {

    private val viewModel by lazy { createViewModel() }
    /**
     * The getter gets its own JVM name because the default name would clash with the getAdapter
     * override below.
     */
    @get:JvmName("lazyAdapter")
    private val adapter: ProductAdapter by lazy { createAdapter() }
    override fun getAdapter(): ProductAdapter = adapter
    private var merchantId: String = ""
    /**
     * Captured when the fragment is created and replaced by refreshUserIfChanged once it stops
     * being valid.
     */
    private var userSession: SequenceToken = K3Application.getInstance().userManager.currentToken
    private var categoryId: String? = null
    private var sortKey: String? = null
    private val queryParams: MutableMap<String, String> = HashMap()
    private val pagingHelper = PageCounter()
    private var supplySuspended = false
    /**
     * Id of the latest list request, so that late results and errors from older requests can be
     * told apart and dropped.
     */
    private var requestId = 0L

    override fun onResume() {
        super.onResume()
        refreshUserIfChanged()
    }

    override fun onBindContent(binding: ProductListBinding) {
        merchantId = arguments?.getString("id").orEmpty()
        categoryId = arguments?.getString("category_id")
        supplySuspended = arguments?.getBoolean("arg_supply_suspended", false) ?: false
        if (!categoryId.isNullOrEmpty()) {
            queryParams["category_id"] = categoryId.orEmpty()
        }
        // Filters already held by the view model win over the arguments. For example, argument
        // category "5" with stored filters {category_id: "7"} leaves categoryId as "7", and stored
        // filters without that key leave it null.
        viewModel.lastFilter?.let { last ->
            queryParams.clear()
            queryParams.putAll(last.filters)
            categoryId = queryParams["category_id"]
            sortKey = last.sort
        }
        observeViewModel()
        observeSupplySuspended()
        syncSupplySuspended()
        setupFilterMenu(binding)
        updateEmptyMessage()
        // A blank merchant id ends setup after the observers and toolbar are in place, and
        // loadPage also refuses to request without an id.
        if (merchantId.isEmpty()) {
            binding.statusLayout.setErrorMessage("商家信息异常")
            binding.statusLayout.showError()
            toast("商家信息异常")
            return
        }
        val cached = viewModel.getMerchantPageNumOrNull()
        // Adopting the view model's current request id lets a response that is still in flight be
        // accepted after the view is recreated.
        viewModel.currentMerchantListId()?.let { requestId = it }
        renderPage(cached)
        // A fresh first-page load starts only when pagingHelper.neither reports that there is
        // neither a cached page nor a pending request.
        val neither = pagingHelper.neither(cached != null, viewModel.hasMerchantRequest())
        if (neither) {
            loadPage(getFirstPageIndex())
        }
    }

    override fun onRecyclerViewConfigure(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            ProductDividerItemDecorationExt(requireContext(), 6)
        )
    }

    override fun onRecyclerViewDecorate(recyclerView: RecyclerView) {
        val padding = ScreenUtils.dp2px(12f)
        recyclerView.setPadding(padding, 0, padding, 0)
        adapter.setOnItemClickListener { _, _, position -> onProductClick(position) }
        adapter.setOnItemChildClickListener { _, _, position -> onProductAddClick(position) }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    override fun getRecyclerView(binding: ProductListBinding): RecyclerView = binding.recyclerView

    override fun getRefreshLayout(binding: ProductListBinding): SmartRefreshLayout =
        binding.refreshLayout

    override fun getBackToTopView(binding: ProductListBinding): View =
        binding.scrollTopButton

    override fun getStatusLayout(binding: ProductListBinding): StatusLayout = binding.statusLayout

    /**
     * Setting the same id again is ignored, so no reload happens. A null or empty id removes the
     * category filter entirely.
     */
    fun setCategoryId(id: String?) {
        if (categoryId == id) {
            return
        }
        categoryId = id
        if (id.isNullOrEmpty()) {
            queryParams.remove("category_id")
        } else {
            queryParams["category_id"] = id
        }
        refresh(true)
    }

    override fun loadPage(page: Int) {
        // If the session token has become invalid, refreshUserIfChanged has already started
        // refresh(true), so no request is sent here under the old token.
        if (refreshUserIfChanged()) {
            return
        }
        if (merchantId.isEmpty()) {
            return
        }
        setRequestPage(page)
        pagingHelper.reset()
        // For the first page, load-more is switched off until results arrive, and the full loading
        // state is shown only when the list is still empty.
        if (page == getFirstPageIndex()) {
            binding?.refreshLayout?.setEnableLoadMore(false)
            if (getItemCount() == 0) {
                showInitialLoading()
            }
        }
        requestId = viewModel.requestMerchantProductList(
            page,
            merchantId,
            AppUtils.joinKeyValues(queryParams),
            sortKey,
        )
        // The view model is given the same filters and sort that went into the request.
        viewModel.applyProductFilters(queryParams, sortKey, null, null, true)
    }

    private fun onProductClick(position: Int) {
        val item = adapter.getItem(position) ?: return
        AppNavigator.openProductDetail(requireActivity(), item.id)
    }

    private fun onProductAddClick(position: Int) {
        val item = adapter.getItem(position) ?: return
        // Following needs a logged-in user, and anyone else is sent to login instead.
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            viewModel.requestProductFollow(item)
            return
        }
        AppNavigator.openLogin(requireActivity())
    }

    private fun handleError(error: RequestErrorInfo?) {
        val errorInfo = error ?: return
        when (errorInfo.type) {
            "merchant_product_list" -> {
                // Errors of an outdated list request are ignored
                if (errorInfo.requestId != requestId) {
                    return
                }
                // Restores the page that failed, falling back to the current request page when the
                // error does not carry one.
                setRequestPage(errorInfo.page ?: getRequestPage())
                handleListRequestError(errorInfo.code, errorInfo.msg)
            }

            "product_follow" -> toast(errorInfo.msg)
        }
    }

    private fun setupFilterMenu(binding: ProductListBinding) {
        binding.filterToolbar.setFilterMenu(
            K3Application.getInstance().settingConfigManager.getProductMenu(),
        )
        binding.filterToolbar.restoreSortState(sortKey)
        binding.filterToolbar.setOnItemSelectedListener { _, item ->
            onFilterSelected(item)
        }
    }

    private fun onFilterSelected(item: KeyValue?) {
        sortKey = item?.key
        refresh(true)
    }

    private fun createAdapter(): ProductAdapter {
        return ProductAdapter()
    }

    /**
     * Only two host activities provide this flag, and any other host returns null, so the value
     * from the arguments stays in use.
     */
    private fun getSupplySuspendedLiveData(): MutableLiveData<Boolean>? {
        when (val parent = activity) {
            is MerchantDetailActivity -> return parent.loading
            is MerchantProductListActivity -> return parent.followLiveData
        }
        return null
    }

    private fun observeSupplySuspended() {
        getSupplySuspendedLiveData()?.observe(viewLifecycleOwner) { loading ->
            onSupplySuspendedChanged(loading)
        }
    }

    private fun onSupplySuspendedChanged(loading: Boolean) {
        setSupplySuspended(loading)
    }

    private fun observeViewModel() {
        viewModel.messages.observe(viewLifecycleOwner) { onToastMessage(it) }
        viewModel.productListState.observe(viewLifecycleOwner) { onPageLoaded(it) }
        viewModel.followState.observe(viewLifecycleOwner) { onProductFollowed(it) }
        viewModel.messages2.observe(viewLifecycleOwner) { onErrorEvent(it) }
    }

    private fun onToastMessage(message: ToastMessage?) {
        message?.text?.let { toast(it) }
    }

    private fun onPageLoaded(page: ProductManageListPage) {
        if (page.requestId != requestId) {
            return
        }
        val response = page.response ?: return
        // A page that pagingHelper does not accept as the next step is dropped before the list is
        // touched.
        if (!pagingHelper.advanceTo(page.page)) {
            return
        }
        syncSupplySuspended()
        updateEmptyMessage()
        applyPage(page.page, response.items.orEmpty(), response.total)
    }

    private fun onProductFollowed(result: ProductManageFollowResult) {
        val product = result.product ?: return
        // The whole adapter is redrawn because the result names a product, not a position.
        FavoriteStore.getInstance().markFollowed(product.id)
        adapter.notifyDataSetChanged()
    }

    private fun onErrorEvent(error: RequestErrorInfo) {
        handleError(error)
    }

    /**
     * Returns true when the stored token was invalid and a full refresh has been started with the
     * current token, and false when nothing changed.
     */
    private fun refreshUserIfChanged(): Boolean {
        if (userSession.isValid) {
            return false
        }
        userSession = K3Application.getInstance().userManager.currentToken
        refresh(true)
        return true
    }

    private fun renderPage(snapshot: ProductManageListSnapshot?) {
        val data = snapshot ?: return
        adapter.setList(data.items)
        setCurrentPage(data.page)
        pagingHelper.update(
            data.page,
            viewModel.currentMerchantListPage(),
        )
        // Load-more stays on only while fewer items are shown than the total. For example, 20 of
        // 45 keeps it on, and 45 of 45 turns it off.
        binding?.refreshLayout?.setEnableLoadMore(data.items.size < data.total)
        if (data.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    private fun syncSupplySuspended() {
        getSupplySuspendedLiveData()?.value?.let { setSupplySuspended(it) }
    }

    private fun updateEmptyMessage() {
        val layout = binding?.statusLayout ?: return
        layout.setEmptyMessage(
            getString(
                if (supplySuspended) R.string.empty_supply_suspended else R.string.empty_product,
            ),
        )
        // Calling showEmpty again when the empty view is already visible makes it show the newly
        // set message.
        if (layout.getEmptyView()?.visibility == View.VISIBLE) {
            layout.showEmpty()
        }
    }

    private fun setSupplySuspended(value: Boolean) {
        supplySuspended = value
        // Writing the value back into the arguments keeps it when the fragment is recreated from
        // saved state.
        arguments?.putBoolean("arg_supply_suspended", supplySuspended)
        updateEmptyMessage()
    }

    private fun createViewModel(): ProductManageViewModel {
        return obtainViewModel(ProductManageViewModel::class.java)
    }

    companion object Factory {
        /**
         * The bundle keys must match the ones read in onBindContent.
         */
        fun newInstance(id: String, categoryId: String?, supplySuspended: Boolean = false): MerchantProductListFragment {
            val fragment = MerchantProductListFragment()
            fragment.arguments = Bundle().apply {
                putString("id", id)
                putString("category_id", categoryId)
                putBoolean("arg_supply_suspended", supplySuspended)
            }
            return fragment
        }
    }
}
