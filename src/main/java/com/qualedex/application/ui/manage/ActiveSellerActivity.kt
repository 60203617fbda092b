/*
 * Shows a paged, pull-to-refresh list of active sellers, and tapping a seller opens its shop link.
 * On start it restores any cached snapshot from the view model. It then loads page 1 only when
 * pager.neither approves, given whether a snapshot exists and whether a load is already running.
 * Requests go out through loadPage, and results return through the observed view-model streams,
 * where pages replace or extend the list and failures become an empty state, an error view or a
 * toast. currentPage and pager are shared by these paths to track which page the list shows.
 */
package com.qualedex.application.ui.manage

import adapter.ActiveSellerAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RefreshBaseBinding
import app.session.LoadingState
import app.merchant.AppNavigator
import app.viewmodel.ActiveSellerListSnapshot
import app.viewmodel.ActiveSellerRequestFailure
import app.viewmodel.ActiveSellerViewModel
import com.qualedex.application.R
import com.qualedex.application.model.ActiveSeller
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

/**
 * The layout resource can be overridden through the constructor; getLayoutId returns it.
 */
class ActiveSellerActivity(private val layoutId: Int = R.layout.activity_merchant_active_seller) :
    BaseActivity<RefreshBaseBinding>() {

    override fun getLayoutId(): Int = layoutId
    private val viewModel: ActiveSellerViewModel by lazy {
        createOwnerViewModel(ActiveSellerViewModel::class.java)
    }
    private val adapter: ActiveSellerAdapter by lazy { ActiveSellerAdapter() }
    private val pager = PageCounter()
    /**
     * Last page applied to the list. Load-more requests currentPage + 1, and a failed later page
     * rolls this back.
     */
    private var currentPage: Int = 1

    override fun initView(binding: RefreshBaseBinding) {
        setupActionBar(true)
        setTitle("活跃卖家")
        // Observers are registered before the cache is restored and before any request is made
        // below.
        observeViewModel()
        setupRecyclerView(binding)

        // 加载缓存数据
        val snapshot = viewModel.snapshot()
        applyCachedData(snapshot)
        binding.statusLayout.setErrorButtonClickListener { loadPage(1) }
        binding.scrollTopButton.setOnClickListener { binding.listView.scrollToPosition(0) }

        // 加载数据
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener { loadPage(1) }
        // For example, after page 2 has been applied, loading more requests page 3.
        binding.refreshLayout.setOnLoadMoreListener { loadPage(currentPage + 1) }
        // A first load with the full-screen loading state happens only when pager.neither returns
        // true for these two flags.
        if (pager.neither(snapshot != null, viewModel.isLoading)) {
            showLoadingStatus()
            loadPage(1)
        }
    }

    private fun setupRecyclerView(binding: RefreshBaseBinding) {
        adapter.setOnItemClickListener { _, _, position ->
            val shop = adapter.getItem(position) ?: return@setOnItemClickListener
            val url = shop.taobao_shop_url
            // Items with a null or empty shop URL ignore the tap.
            if (!url.isNullOrEmpty()) {
                AppNavigator.openUrl(activity, url)
            }
        }
        binding.listView.setItemAnimator(null)
        binding.listView.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        binding.listView.addItemDecoration(SpaceItemDecoration(activity, RecyclerView.VERTICAL, 8))
        binding.listView.setAdapter(adapter)
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager
                val firstVisibleItemPosition =
                    (lm as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                // 滚动超过前三项时显示回到顶部按钮
                binding.scrollTopButton.setVisibility(if (firstVisibleItemPosition < 3) View.GONE else View.VISIBLE)
            }
        })
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) {
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.DISMISS -> dismissLoadingDialog()
                else -> Unit
            }
        }
        viewModel.messages.observe(this) {
            it?.text?.let(::toast)
        }
        viewModel.pageEvents.observe(this) { response ->
            val page = response ?: return@observe
            val body = page.response ?: return@observe
            // Responses that pager.advanceTo rejects are dropped without touching the list.
            if (!pager.advanceTo(page.page)) {
                return@observe
            }
            // A null item list is treated as an empty page.
            applyList(page.page, body.items.orEmpty(), body.total)
        }
        viewModel.results.observe(this) { failure ->
            handleListResult(failure)
        }
    }

    private fun handleListResult(failure: ActiveSellerRequestFailure?) {
        failure ?: return
        val error = failure.error ?: return
        // Only failures of the active seller list request are handled here; any other type is
        // ignored.
        if (error.type != "active_seller_list") {
            return
        }
        when (error.code) {
            // Code 1002 is handled as no data. On page 1 it shows the empty state with a total of
            // 0. On a later page it turns off load-more and ends both indicators as successful.
            1002 -> {
                if (failure.page == 1) {
                    applyList(1, emptyList(), 0)
                } else {
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.refreshLayout?.finishLoadMore(true)
                    binding?.refreshLayout?.finishRefresh(true)
                }
            }

            else -> {
                if (failure.page > 1) {
                    // Rollback so the next load-more retries the same page: a failure on page 3
                    // sets currentPage to 2, and the next request is page 3 again.
                    currentPage = failure.page - 1
                }
                // Existing items stay visible with a toast. With an empty list, the error view
                // appears instead, and its button reloads page 1.
                if (adapter.data.isNotEmpty()) {
                    toast(error.msg)
                    binding?.statusLayout?.showContent()
                } else {
                    binding?.statusLayout?.setErrorMessage(error.msg)
                    binding?.statusLayout?.showError()
                }
                binding?.refreshLayout?.finishLoadMore(false)
                binding?.refreshLayout?.finishRefresh(false)
            }
        }
    }

    private fun applyList(page: Int, list: List<ActiveSeller>, total: Int) {
        currentPage = page
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // Load-more stays on while fewer items than total are shown. With 20 of 45 it is on; with
        // 45 of 45, or a total of 0, it is off.
        binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < total)
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    private fun loadPage(pageNum: Int) {
        // While a request is in flight, a new refresh or load-more is dropped. Both indicators are
        // finished as failed so their spinners stop.
        if (viewModel.isLoading) {
            binding?.refreshLayout?.finishLoadMore(false)
            binding?.refreshLayout?.finishRefresh(false)
            return
        }
        pager.reset()
        // The full-screen loading state is used only for a first page with nothing shown yet;
        // otherwise the refresh indicator alone shows progress.
        if (pageNum == 1 && adapter.data.isEmpty()) {
            showLoadingStatus()
        }
        viewModel.requestActiveSeller(pageNum)
    }

    private fun applyCachedData(snapshot: ActiveSellerListSnapshot?) {
        snapshot ?: return
        // Mirrors applyList for restored data, but also records the page in pager with the view
        // model's requestType and leaves the refresh indicators alone.
        adapter.setList(snapshot.items)
        currentPage = snapshot.page
        pager.update(snapshot.page, viewModel.requestType)
        binding?.refreshLayout?.setEnableLoadMore(snapshot.items.size < snapshot.total)
        if (snapshot.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    private fun showLoadingStatus() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    companion object
}
