/*
 * Shows a merchant's sold-out products in a two-column grid, paged through ProductManageViewModel.
 * Each list request is tagged with a request id, and only pages and errors for the newest one are
 * applied. onBindContent reads the merchant id from the arguments and subscribes to the view
 * model's LiveData. It then restores any snapshot the view model already holds and may start the
 * first page. loadPage records the id the view model returns, and pagingHelper further decides
 * whether a delivered page is applied. Before each load and on resume, the stored user token is
 * checked and the list reloads if it is no longer valid.
 */
package app.merchant.detail

import app.ui.adapter.ProductAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.view.ScrollTopButton
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.databinding.AbstractRefreshListBinding2
import user.FavoriteStore
import com.chad.library.adapter.base.BaseQuickAdapter
import app.merchant.AppNavigator
import app.session.ToastMessage
import app.sync.SequenceToken
import app.util2.ScreenUtils
import app.viewmodel.ProductManageFollowResult
import app.viewmodel.ProductManageListPage
import app.viewmodel.ProductManageListSnapshot
import app.viewmodel.ProductManageViewModel
import app.viewmodel.RequestErrorInfo

class MerchantProductListFragment2 : BaseListFragment<AbstractRefreshListBinding2, Product, ProductAdapter>(R.layout.base_pull_list_fragment) {

    @get:JvmName("lazyViewModel")
    private val viewModel: ProductManageViewModel by lazy {
        createViewModel()
    }

    private val productAdapter: ProductAdapter by lazy {
        createAdapter()
    }

    private var merchantId: String = ""
    /**
     * Id of the latest list request, 0 until one is made or adopted from the view model.
     * onPageLoaded and handleEvent drop results whose id differs.
     */
    private var requestId: Long = 0
    /**
     * Reset before every request and updated from restored snapshots. Its advanceTo result decides
     * whether a delivered page reaches applyPage.
     */
    private val pagingHelper = PageCounter()
    /**
     * Token captured when the fragment is constructed; refreshUserIfChanged replaces it once
     * isValid reports false.
     */
    private var currentUser: SequenceToken = K3Application.getInstance().userManager.currentToken()

    private fun createViewModel(): ProductManageViewModel {
        return obtainViewModel(ProductManageViewModel::class.java)
    }

    private fun createAdapter(): ProductAdapter {
        return ProductAdapter(requireContext()).apply {
            setSoldOut(true)
        }
    }

    private fun getViewModel(): ProductManageViewModel = viewModel

    override fun onResume() {
        super.onResume()
        refreshUserIfChanged()
    }

    override fun getAdapter(): ProductAdapter = productAdapter

    override fun onRecyclerViewConfigure(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(ProductDividerItemDecorationExt(requireContext(), 6))
    }

    override fun onBindContent(binding: AbstractRefreshListBinding2) {
        arguments?.let {
            // A missing "id" argument leaves merchantId empty, which shows the error state below
            // and makes loadPage return without requesting.
            merchantId = it.getString("id").orEmpty()
        }
        // Observers are attached before the early return, so view model messages still toast even
        // when the merchant id is missing.
        observeViewModel()
        binding.statusLayout.setEmptyMessage("暂无下架商品")
        if (merchantId.isEmpty()) {
            binding.statusLayout.setErrorMessage("商家信息异常")
            binding.statusLayout.showError()
            toast("商家信息异常")
            return
        }
        val page = getViewModel().getMerchantPageNumOrNull()
        val listRequestId = getViewModel().currentMerchantListId()
        // Adopts the view model's current list request id so that a page for a request made before
        // this view was bound still matches requestId.
        if (listRequestId != null) {
            requestId = listRequestId
        }
        applyPageState(page)
        if (pagingHelper.neither(page != null, getViewModel().hasMerchantRequest())) {
            loadPage(getFirstPageIndex())
        }
    }

    override fun getRecyclerView(binding: AbstractRefreshListBinding2): RecyclerView = binding.recyclerView

    override fun onRecyclerViewDecorate(recyclerView: RecyclerView) {
        // 12dp of horizontal padding on both sides of the grid, none vertically.
        val padding = ScreenUtils.dpToPx(12f)
        recyclerView.setPadding(padding, 0, padding, 0)
        getAdapter().setOnItemClickListener(this::onItemClick)
        getAdapter().setOnItemChildClickListener(this::onFollowClick)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)

    override fun getBackToTopView(binding: AbstractRefreshListBinding2): ScrollTopButton = binding.scrollTopButton

    override fun getRefreshLayout(binding: AbstractRefreshListBinding2): SmartRefreshLayout = binding.refreshLayout

    override fun getStatusLayout(binding: AbstractRefreshListBinding2): StatusLayout = binding.statusLayout

    override fun isOverScrollEnabled(): Boolean = false

    override fun loadPage(page: Int) {
        // If the user token changed, refresh(true) has already been triggered, so this request is
        // skipped.
        if (refreshUserIfChanged()) {
            return
        }
        if (merchantId.isEmpty()) {
            return
        }
        setRequestPage(page)
        pagingHelper.reset()
        // The initial loading state is shown only for a first-page load into an empty list; later
        // pages keep the current content visible.
        if (page == getFirstPageIndex() && getItemCount() == 0) {
            showInitialLoading()
        }
        // Overwriting requestId makes any response still in flight for an earlier request stale.
        requestId = getViewModel().requestMerchantSoldOutProductList(page, merchantId)
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val product = getAdapter().getItem(i) ?: return
        AppNavigator.openProductDetail(requireActivity(), product.id)
    }

    private fun onFollowClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val product = getAdapter().getItem(i) ?: return
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            getViewModel().requestProductFollow(product)
        } else {
            AppNavigator.openLogin(requireActivity())
        }
    }

    private fun handleEvent(errorInfo: RequestErrorInfo?) {
        if (errorInfo == null) return
        when (errorInfo.type) {
            "merchant_sold_out_product_list" -> {
                // Only errors of the latest list request are applied
                if (errorInfo.requestId == requestId) {
                    // Restores the page the failed request was for, or keeps the current request
                    // page when the error carries none.
                    setRequestPage(errorInfo.page ?: getRequestPage())
                    handleListRequestError(errorInfo.code, errorInfo.msg)
                }
            }
            "product_follow" -> {
                // Follow errors are toasted without any request id check.
                toast(errorInfo.msg)
            }
        }
    }

    private fun observeViewModel() {
        getViewModel().messages.observe(viewLifecycleOwner) { message ->
            showMessage(message)
        }
        getViewModel().productListState.observe(viewLifecycleOwner) { page ->
            onPageLoaded(page)
        }
        getViewModel().followState.observe(viewLifecycleOwner) { result ->
            onProductUpdated(result)
        }
        getViewModel().messages2.observe(viewLifecycleOwner) { error ->
            onEventError(error)
        }
    }

    private fun showMessage(message: ToastMessage?) {
        message?.text?.let { text ->
            toast(text)
        }
    }

    private fun onPageLoaded(page: ProductManageListPage) {
        // Example: if request 3 was issued after request 2, a page tagged with 2 is ignored here.
        if (page.requestId != requestId) {
            return
        }
        // A page without a response body is ignored rather than treated as empty.
        val response = page.response ?: return
        if (!pagingHelper.advanceTo(page.page)) {
            return
        }
        applyPage(
            page.page,
            response.items.orEmpty(),
            response.total
        )
    }

    private fun onProductUpdated(result: ProductManageFollowResult) {
        val product = result.product ?: return
        FavoriteStore.getInstance().markFollowed(product.id)
        // Redraws every item, since no adapter position is looked up for the followed product.
        getAdapter().notifyDataSetChanged()
    }

    private fun onEventError(info: RequestErrorInfo) {
        handleEvent(info)
    }

    // Reloads the list when the logged-in user has changed since the last check
    private fun refreshUserIfChanged(): Boolean {
        // A still-valid token returns false, so loadPage goes on with its request.
        if (currentUser.isValid()) {
            return false
        }
        // The new token is stored before refreshing, so the next check sees it instead of
        // reloading again.
        currentUser = K3Application.getInstance().userManager.currentToken()
        refresh(true)
        return true
    }

    private fun applyPageState(state: ProductManageListSnapshot?) {
        if (state == null) {
            return
        }
        getAdapter().setList(state.items)
        setCurrentPage(state.page)
        pagingHelper.update(state.page, getViewModel().currentMerchantListPage())
        // Load-more stays on only while fewer items than the total are held. For example, 20 of 35
        // enables it and 35 of 35 disables it.
        getBinding()?.refreshLayout?.setEnableLoadMore(state.items.size < state.total)
        if (state.items.isEmpty()) {
            getBinding()?.statusLayout?.showEmpty()
        } else {
            getBinding()?.statusLayout?.showContent()
        }
    }

    companion object {

        /**
         * Stores the merchant id under "id", the key onBindContent reads back.
         */
        fun newInstance(id: String): MerchantProductListFragment2 {
            val fragment = MerchantProductListFragment2()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
