/*
 * Shows a paged, pull-to-refresh list of Renlano items backed by RenlanoViewModel. initView first
 * reuses any result and request id the view model already holds, and only starts a page-1 load
 * when the pager check allows it. loadPage records the request id returned by the view model. List
 * and error events are applied only when they carry that id, so results from superseded requests
 * are dropped. applyPage and applyResult both derive the load-more switch and the empty/content
 * status from item count versus total.
 */
package com.qualedex.application.ui.renlano

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractListPageBinding
import app.merchant.AppNavigator
import app.session.LoadingState
import app.util2.ScreenUtils
import app.viewmodel.RenlanoListSnapshot
import app.viewmodel.RenlanoViewModel
import app.viewmodel.MerchantRequestError
import com.qualedex.application.R
import com.qualedex.application.model.Renlano
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import renlano.adapter.RenlanoAdapter
import dialog.MessageDialog

/**
 * The layout id defaults to the Renlano list layout and is returned unchanged by getLayoutId.
 */
class RenlanoListActivity(private val layoutId: Int = R.layout.activity_renlano_list) :
    BaseActivity<AbstractListPageBinding>(),
    View.OnClickListener {
    private val viewModel: RenlanoViewModel by lazy { createOwnerViewModel(RenlanoViewModel::class.java) }

    private val adapter: RenlanoAdapter by lazy { RenlanoAdapter() }

    private val pager = PageCounter()
    /**
     * Id of the latest request this screen issued; it stays 0 until a request exists. List and
     * error events with any other id are ignored.
     */
    private var requestId = 0L

    /**
     * Last page applied to the adapter. The status layout's retry button reloads this page, and
     * load-more requests the page after it.
     */
    private var currentPage = 1
    private var declarationText: String? = null
    private var helpText: String? = null


    override fun initView(binding: AbstractListPageBinding) {
        observeViewModel()
        setupRecyclerView(binding)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.titleText.setOnClickListener(this)
        binding.backgroundImage.setOnClickListener(this)
        binding.scrollTopButton.setOnClickListener(this)
        // Retry reloads the page that was current when the error occurred, not always the first
        // page.
        binding.statusLayout.setErrorButtonClickListener { loadPage(currentPage) }

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener {
            // Load-more stays off while page 1 reloads; applyPage turns it back on only if items
            // remain beyond the total.
            binding.refreshLayout.setEnableLoadMore(false)
            loadPage(1)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            loadPage(currentPage + 1)
        }

        val snapshot = viewModel.peekRenlanoResult()
        // Keeps the current id when the view model has no request on record.
        requestId = viewModel.peekRenlanoRequestId() ?: requestId
        applyResult(snapshot)

        // The pager check gets two flags: whether a cached result exists and whether a request is
        // already pending.
        if (pager.neither(snapshot != null, viewModel.hasRenlanoRequest())) {
            showEmptyLoading()
            loadPage(1)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.headerImage -> {
                if (!TextUtils.isEmpty(declarationText)) {
                    MessageDialog(
                        activity,
                        2,
                        "代发申明",
                        Html.fromHtml(declarationText ?: "")
                    ).show()
                }
            }

            R.id.headerTitle -> {
                if (!TextUtils.isEmpty(helpText)) {
                    AppNavigator.openWebContent(activity, "代发流程", helpText ?: "")
                }
            }

            // Jumps straight back to the first row, without animating the scroll.
            R.id.scrollTopButton -> binding?.recyclerView?.scrollToPosition(0)
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { state ->
            when (state?.status) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.DISMISS -> dismissLoadingDialog()
            }
        }
        viewModel.messages.observe(this) { message -> message?.text?.let(::toast) }
        viewModel.getRenlanoListEvents().observe(this) { page ->
            // Ignore results of stale requests or pages already applied
            if (page.requestId != requestId || !pager.advanceTo(page.page)) return@observe
            page.response?.let { response ->
                declarationText = response.declaration
                helpText = response.help
                applyPage(page.page, response.items ?: emptyList(), response.total)
            }
        }
        viewModel.getErrorEvents().observe(this) { error ->
            handleListError(error)
        }
    }

    /**
     * Page 1 replaces the adapter contents and later pages append. For example, with a total of
     * 25, 20 merged items keep load-more on. When 5 more arrive, 25 is not below 25, so it turns
     * off.
     */
    private fun applyPage(page: Int, items: List<Renlano>, total: Int) {
        currentPage = page
        if (page == 1) {
            adapter.setList(items)
        } else {
            adapter.addData(items)
        }
        val merged = adapter.data
        binding?.refreshLayout?.setEnableLoadMore(merged.size < total)
        if (merged.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        // Both indicators are finished because this may answer either a refresh or a load-more.
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    private fun applyResult(result: RenlanoListSnapshot?) {
        // A null snapshot leaves the screen untouched, and initView then decides whether to start
        // loading.
        if (result == null) return
        declarationText = result.declaration
        helpText = result.help
        adapter.setList(result.items)
        currentPage = result.page
        // Syncs the pager with the restored page and with the page the view model reports, so
        // later events are checked against the restored state.
        pager.update(result.page, viewModel.peekRenlanoPage())
        binding?.refreshLayout?.setEnableLoadMore(result.items.size < result.total)
        if (result.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    private fun loadPage(page: Int) {
        // While a request is pending, load-more is refused and its spinners are stopped as failed.
        // A page-1 request still goes ahead.
        if (viewModel.hasRenlanoRequest() && page != 1) {
            binding?.refreshLayout?.finishLoadMore(false)
            binding?.refreshLayout?.finishRefresh(false)
            return
        }
        pager.reset()
        requestId = viewModel.requestRenlanoList(page)
    }

    private fun showEmptyLoading() {
        // The full-screen loading state is shown only when there is nothing to display; otherwise
        // existing rows stay visible.
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.setLoadingMessage("正在加载数据...")
            binding?.statusLayout?.showLoading()
        }
    }

    private fun setupRecyclerView(binding: AbstractListPageBinding) {
        val viewPadding = ScreenUtils.dp2px(5f)
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.setPadding(viewPadding, 0, viewPadding, 0)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(activity, RecyclerView.VERTICAL, 10, 0, true))
        binding.recyclerView.setAdapter(adapter)
        // The item at the tapped position is passed to the detail screen.
        adapter.setOnItemClickListener { _, _, position ->
            AppNavigator.openRenlanoDetail(activity, adapter.getItem(position))
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.serviceTerms -> {
                    AppNavigator.openWebContent(
                        activity,
                        "${item.title.orEmpty()}服务说明",
                        item.terms
                    )
                }

                R.id.expressRate -> {
                    AppNavigator.openWebContent(
                        activity,
                        "${item.title.orEmpty()}快递费率",
                        item.rate
                    )
                }

                R.id.renlanoPromise -> {
                    AppNavigator.openWebContent(
                        activity,
                        "${item.title.orEmpty()}代发申明",
                        item.promise
                    )
                }
            }
        }
        binding.recyclerView.addOnScrollListener(ScrollButtonListener(binding))
    }

    private fun handleListError(error: MerchantRequestError?) {
        // Errors of another type, or from a request other than the latest, are ignored.
        if (error == null || error.type != "renlano_list" || error.requestId != requestId) return
        val snapshot = viewModel.peekRenlanoResult()
        // Load-more is decided from the view model's cached snapshot rather than the adapter, and
        // it stays off when no snapshot exists.
        binding?.refreshLayout?.setEnableLoadMore(snapshot != null && snapshot.items.size < snapshot.total)
        // With rows already shown, the error is only toasted and the list stays visible. With no
        // rows, the full error view with its retry button is shown.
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

    // Shows the scroll-to-top button once the list is scrolled past the first items
    private class ScrollButtonListener(private val binding: AbstractListPageBinding) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Falls back to 0 when the layout manager is not linear, which keeps the button
            // hidden.
            val firstVisible = (recyclerView.getLayoutManager() as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
            // Positions 0 to 2 hide the button, and position 3 or later shows it.
            binding.scrollTopButton.setVisibility(if (firstVisible < 3) View.GONE else View.VISIBLE)
        }
    }
}
