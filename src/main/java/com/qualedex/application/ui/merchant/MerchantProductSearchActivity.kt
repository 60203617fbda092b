/*
 * Searches one merchant's products by keyword and shows the results in a two-column paged grid
 * with pull-to-refresh and load-more. The merchant comes from the launching intent or from saved
 * state. Submitting a search stores the keyword and calls requestProductList for page 1; refresh,
 * load-more and the error button call it for page 1, the next page or currentPage. Each request
 * increments requestId and cancels the previous job, so only the newest response or error changes
 * the list, the status layout and currentPage. Tapping an item's child view toggles its follow
 * state for a logged-in user, and tapping the item opens its details.
 */
package com.qualedex.application.ui.merchant

import app.ui.adapter.ProductAdapter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter.OnItemChildClickListener
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter.OnItemClickListener
import app.databinding.MerchantSearchBinding
import app.json.ErrorMessages
import app.net.error.ApiException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ad.ServiceLocator
import app.merchant.AppNavigator
import app.http.repository.ProductRepository
import user.FavoriteStore
import store.ProductSearchViewModel
import app.util2.ScreenUtils

/**
 * layoutId defaults to the merchant product search layout and is what getLayoutId returns to the
 * base class.
 */
class MerchantProductSearchActivity(private val layoutId: Int = R.layout.activity_merchant_product_search) : BaseActivity<MerchantSearchBinding>(), OnItemClickListener, OnItemChildClickListener {

    override fun getLayoutId(): Int = layoutId

    companion object

    private val adapter: ProductAdapter by lazy { ProductAdapter(this) }
    private val service: ProductRepository by lazy { ProductRepository.getInstance() }
    /**
     * Changes from this view model only trigger a full redraw of the adapter; the product lists
     * themselves come from requestProductList.
     */
    private val viewModel: ProductSearchViewModel by lazy { ServiceLocator.get(ProductSearchViewModel::class.java) }
    private var merchant: Merchant? = null
    private var keyword: String? = null
    /**
     * searchJob is the running list request; requestId grows with each request and marks the
     * newest; currentPage is the last page shown, moved back by showError after a failed later
     * page.
     */
    private var searchJob: Job? = null
    private var requestId = 0L
    private var currentPage = 1

    override fun initView(binding: MerchantSearchBinding) {
        merchant = IntentCompat.getParcelableExtra(intent, "merchant", Merchant::class.java)
        // Without a merchant extra the screen shows a toast and closes before any listener is set
        // up.
        if (merchant == null) {
            toast("商家信息异常")
            finish()
            return
        }

        setupActionBar(true)
        setTitle("搜索店内商品")

        setupSearchBar(binding)
        setupRecyclerView(binding)
        setupRefreshLayout(binding)
        observeSearchResult()
    }

    override fun finish() {
        hideKeyboard()
        super.finish()
    }

    override fun onItemChildClick(view: View, position: Int) {
        val product = adapter.getItem(position)
        // Following needs a logged-in user; otherwise the login screen opens and the item is left
        // unchanged.
        if (K3Application.getInstance().userManager.isLogin()) {
            requestFollow(product, position)
        } else {
            AppNavigator.openLogin(activity)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        val product = adapter.getItem(position)
        AppNavigator.openProductDetail(activity, product.id)
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The list contents are not saved, so when a keyword was saved the page 1 search is run
        // again; with no keyword nothing is loaded.
        merchant = BundleCompat.getParcelable(savedInstanceState, "merchant", Merchant::class.java)
        keyword = savedInstanceState.getString("keyword")
        if (keyword != null) {
            hideKeyboard()
            binding?.searchLayout?.setSearchResult("搜索中")
            requestProductList(1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("merchant", merchant)
        outState.putString("keyword", keyword)
    }

    /**
     * An ApiException passes through unchanged; any other throwable is handed to
     * ErrorMessages.checkResponseAndThrow, and whatever that returns is used.
     */
    private fun toApiException(e: Throwable): ApiException = (e as? ApiException) ?: ErrorMessages.checkResponseAndThrow(e)

    private fun getErrorMessage(e: Throwable): String {
        val apiException = toApiException(e)
        // A blank mapped message falls back to the exception's own message, then to a generic
        // failure text.
        return ErrorMessages.messageOf(apiException).ifBlank { apiException.message ?: "请求失败" }
    }

    private fun handleLoadError(page: Int, e: Throwable) {
        val apiException = toApiException(e)
        // Code 1002 counts as no results rather than a failure. On page 1 the list is emptied with
        // total 0, so load-more stays off because 0 < 0 is false; on later pages load-more is
        // turned off and both indicators end as successful.
        if (ErrorMessages.codeOf(apiException) == 1002) {
            binding?.searchLayout?.setSearchResult("共查找到0款产品")
            if (page == 1) {
                showProductPage(1, emptyList(), 0)
                return
            }
            binding?.refreshLayout?.setEnableLoadMore(false)
            binding?.refreshLayout?.finishLoadMore(true)
            binding?.refreshLayout?.finishRefresh(true)
            return
        }

        // Silent errors only end the refresh and load-more indicators as failed, with no message.
        if (ErrorMessages.isSilent(apiException)) {
            binding?.refreshLayout?.finishLoadMore(false)
            binding?.refreshLayout?.finishRefresh(false)
            return
        }

        showError(page, getErrorMessage(apiException))
    }

    private fun hideKeyboard() {
        binding?.searchLayout?.hideSoftInput()
        ScreenUtils.hideSoftInput(this)
        // Setting the window to always-hidden keeps the keyboard closed when the window gets focus
        // back, after both direct hide calls.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun setupRecyclerView(binding: MerchantSearchBinding) {
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)

        binding.resultList.setItemAnimator(null)
        binding.resultList.layoutManager = GridLayoutManager(this, 2)
        binding.resultList.addItemDecoration(ProductDividerItemDecorationExt(this, 6))
        val pad = ScreenUtils.dp(12f)
        binding.resultList.setPadding(pad, 0, pad, 0)
        binding.resultList.adapter = adapter
        binding.resultList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                // GridLayoutManager is a LinearLayoutManager, so the cast succeeds; the button
                // appears once the first visible position is 3 or more, and NO_POSITION (-1) hides
                // it.
                val firstVisiblePosition = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
                binding.scrollTopButton.visibility = if (firstVisiblePosition < 3) View.GONE else View.VISIBLE
            }
        })
        binding.scrollTopButton.setOnClickListener {
            binding.resultList.scrollToPosition(0)
        }
        binding.scrollTopButton.visibility = View.GONE

    }

    private fun setupRefreshLayout(binding: MerchantSearchBinding) {
        binding.refreshLayout.setEnableOverScrollBounce(false)
        // Load-more stays off until showProductPage finds fewer items in the list than the
        // reported total.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener {
            requestProductList(1)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            requestProductList(currentPage + 1)
        }
        binding.statusLayout.setErrorButtonClickListener {
            // Retry requests currentPage; after a failed page 3, showError has set it to 2.
            requestProductList(currentPage)
        }
    }

    private fun setupSearchBar(binding: MerchantSearchBinding) {
        binding.searchLayout.setData(merchant)
        // A new search always restarts from page 1 and replaces the stored keyword used by later
        // page requests.
        binding.searchLayout.setOnSearchListener { keyword: String? ->
            hideKeyboard()
            this.keyword = keyword
            binding.searchLayout.setSearchResult("搜索中")
            requestProductList(1)
        }
        binding.searchLayout.showSoftInput()
    }

    private fun observeSearchResult() {
        viewModel.getDataChanges().observe(this) {
            // Null or empty change lists skip the redraw.
            if (!it.isNullOrEmpty()) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun showError(page: Int, error: String?) {
        // A failed page above 1 moves currentPage back one, so the next load-more asks for that
        // page again.
        if (page > 1) {
            currentPage = page - 1
        }

        // When items are already shown, the error is a toast over the list; otherwise it fills the
        // screen with the error state.
        if (adapter.getDataCount() > 0) {
            toast(error)
            binding?.statusLayout?.showContent()
        } else {
            binding?.statusLayout?.setErrorMessage(error)
            binding?.statusLayout?.showError()
        }
        binding?.refreshLayout?.finishLoadMore(false)
        binding?.refreshLayout?.finishRefresh(false)
    }

    private fun showProductPage(page: Int, products: List<Product>, total: Int) {
        currentPage = page

        // Page 1 replaces the items through setItems; later pages go through setData.
        if (page == 1) {
            adapter.setItems(products)
        } else {
            adapter.setData(products)
        }

        val list: List<Product?> = adapter.getList()
        // Load-more is enabled while the adapter holds fewer items than total, for example 20 of
        // 45 stays on and 45 of 45 turns it off.
        binding?.refreshLayout?.setEnableLoadMore(list.size < total)

        if (list.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }

        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    private fun requestFollow(product: Product, position: Int) {
        // action is -1 to unfollow and 1 to follow; the local flag and the product manager change
        // only after the server call returns.
        val action = if (product.isFollow) -1 else 1
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { service.followProduct(product.id, action) }
                product.isFollow = !product.isFollow
                K3Application.getInstance().productManager.put(product.id, action)
                // The position is checked against the current item count, because the list may
                // have been reloaded while the request ran.
                if (position in 0..<adapter.getDataCount()) {
                    adapter.notifyItemChanged(position)
                }
                FavoriteStore.getInstance().notifyProductChanged(product.id)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a closed screen does not show an error toast.
                throw e
            } catch (e: Throwable) {
                val apiException = toApiException(e)
                if (!ErrorMessages.isSilent(apiException)) {
                    toast(getErrorMessage(apiException))
                }
            }
        }
    }

    private fun requestProductList(page: Int) {
        // Without a merchant no request is made, and requestId and searchJob stay unchanged.
        val merchant = merchant ?: return
        // A missing keyword is sent as an empty query.
        val query = keyword ?: ""
        // The token is taken before the old job is cancelled, so the cancelled job already sees a
        // different requestId.
        val requestToken = ++requestId
        searchJob?.cancel()

        // Page 1 resets paging, turns load-more off, shows the full-screen loader only when the
        // list is empty, and opens a loading dialog.
        if (page == 1) {
            currentPage = 1
            binding?.refreshLayout?.setEnableLoadMore(false)
            if (adapter.getDataCount() == 0) {
                binding?.statusLayout?.setLoadingMessage("正在加载数据...")
                binding?.statusLayout?.showLoading()
            }
            showLoadingDialog(R.string.loading, false, null)
        }

        searchJob = lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { service.loadProducts(page, merchant.uid, query) }
                // A newer request has started; drop this result.
                if (requestToken != requestId) {
                    return@launch
                }
                binding?.searchLayout?.setSearchResult("共查找到" + result.total + "款产品")
                showProductPage(page, result.items ?: emptyList(), result.total)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Errors from superseded requests are dropped, so they cannot roll back
                // currentPage or cover newer results.
                if (requestToken == requestId) {
                    handleLoadError(page, e)
                }
            } finally {
                // Only the newest request clears searchJob and closes the dialog, so an older job
                // finishing late cannot hide the dialog of a newer one.
                if (requestToken == requestId) {
                    searchJob = null
                    dismissLoadingDialog()
                }
            }
        }
    }

}
