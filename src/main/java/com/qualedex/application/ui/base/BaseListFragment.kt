package com.qualedex.application.ui.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class BaseListFragment<VB : ViewDataBinding, T : Any, A : BaseQuickAdapter<T, *>>(
    @LayoutRes contentLayoutId: Int
) : BaseFragment<VB>(contentLayoutId) {

    private val FIRST_PAGE: Int = 1

    /**
     * Both cursors start at the first page; currentPage is the last page applied,
     * currentRequestPage the page last requested.
     */
    private var currentPage = getFirstPageIndex()
    private var currentRequestPage = getFirstPageIndex()

    protected abstract fun getAdapter(): A

    protected abstract fun getRecyclerView(binding: VB): RecyclerView

    protected abstract fun getRefreshLayout(binding: VB): SmartRefreshLayout

    protected abstract fun getStatusLayout(binding: VB): StatusLayout

    protected abstract fun getBackToTopView(binding: VB): View

    protected abstract fun onBindContent(binding: VB)

    /**
     * Subclass implements the actual page request. Use [applyPage] when the
     * server returns a list and a total count, and [handleListRequestError] on failure.
     */
    protected abstract fun loadPage(page: Int)

    final override fun initView(binding: VB) {
        setupRecyclerView(binding)
        onBindContent(binding)
    }

    /**
     * Apply a page payload (list + total count) to the adapter and status layout.
     * [page] is the page index the request was fired for (used to decide
     * between replace/append); [totalCount] decides whether more pages can be loaded.
     */
    protected fun applyPage(page: Int, list: List<T?>, totalCount: Int) {
        // Null entries are dropped before counting, so a page with nulls can report fewer items
        // than the server sent.
        val filtered = list.filterNotNull()
        this.currentPage = page
        // The first page replaces the adapter contents; any other page is appended after the
        // existing items.
        if (page == getFirstPageIndex()) {
            getAdapter().setList(filtered)
        } else {
            getAdapter().addData(filtered)
        }
        binding?.let { b ->
            getRefreshLayout(b).setEnableLoadMore(getItemCount() < totalCount)
            if (getItemCount() == 0) {
                getStatusLayout(b).showEmpty()
            } else {
                getStatusLayout(b).showContent()
            }
            // Both the refresh and load-more indicators are finished as successful.
            getRefreshLayout(b).finishLoadMore(true)
            getRefreshLayout(b).finishRefresh(true)
        }
    }

    /**
     * Call on a request error. A [code] equal to [emptyErrorCode] is treated as
     * "no data"; any other code shows [msg] as an error.
     */
    protected fun handleListRequestError(code: Int, msg: String, emptyErrorCode: Int = 1002) {
        // The empty-data code on the first page shows the empty state; on a later page it only
        // stops further load-more.
        if (code == emptyErrorCode) {
            if (currentRequestPage == getFirstPageIndex()) {
                applyPage(getFirstPageIndex(), emptyList(), 0)
                return
            }
            binding?.let {
                getRefreshLayout(it).setEnableLoadMore(false)
                getRefreshLayout(it).finishLoadMore(true)
                getRefreshLayout(it).finishRefresh(true)
            }
            return
        }

        // A failed later page steps the cursor back so the next load-more asks for the same page
        // again, e.g. failing on page 3 leaves currentPage 2.
        if (currentRequestPage > getFirstPageIndex()) {
            currentPage = currentRequestPage - 1
        }
        binding?.let {
            // With items already shown the error is only a toast and the list stays; with none the
            // status layout shows the error page.
            if (getItemCount() > 0) {
                toast(msg)
                getStatusLayout(it).showContent()
            } else {
                getStatusLayout(it).setErrorMessage(msg)
                getStatusLayout(it).showError()
            }
            // Indicators are finished as failed on any error other than the empty-data code.
            getRefreshLayout(it).finishLoadMore(false)
            getRefreshLayout(it).finishRefresh(false)
        }
    }

    protected open fun setupRecyclerView(binding: VB) {
        // Item animations are turned off for this list.
        getRecyclerView(binding).itemAnimator = null
        getRecyclerView(binding).layoutManager = createLayoutManager()
        onRecyclerViewConfigure(getRecyclerView(binding))
        onRecyclerViewDecorate(getRecyclerView(binding))
        getRecyclerView(binding).adapter = getAdapter()
        getRecyclerView(binding).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                val firstVisibleItemPosition =
                    (layoutManager as? LinearLayoutManager)
                        ?.findFirstVisibleItemPosition() ?: 0
                // The back-to-top button shows once the first visible item is at position 3 or
                // later; non-linear layout managers count as position 0 and keep it hidden.
                getBackToTopView(binding).visibility =
                    if (firstVisibleItemPosition < 3) View.GONE else View.VISIBLE
            }
        })

        getRefreshLayout(binding).setEnableOverScrollBounce(isOverScrollEnabled())
        getRefreshLayout(binding).setEnableLoadMore(isLoadMoreEnabled())
        getRefreshLayout(binding).setEnableRefresh(isRefreshEnabled())
        getRefreshLayout(binding).setOnRefreshListener { onRefresh() }
        getRefreshLayout(binding).setOnLoadMoreListener { onLoadMore() }
        getBackToTopView(binding).setOnClickListener { scrollToTop(binding) }
        getStatusLayout(binding).setErrorButtonClickListener { retry() }
    }

    /**
     * Shows the loading state of the status layout with [message].
     */
    protected fun showInitialLoading(message: String = "正在加载数据...") {
        binding?.let {
            getStatusLayout(it).setLoadingMessage(message)
            getStatusLayout(it).showLoading()
        }
    }

    /**
     * Resets pagination and requests the first page. With [lock] the current
     * items are cleared and the loading state is shown first.
     */
    protected fun refresh(lock: Boolean) {
        // Both cursors are reset before loading so a late load-more cannot append onto the new
        // first page.
        currentRequestPage = getFirstPageIndex()
        currentPage = getFirstPageIndex()
        binding?.let { getRecyclerView(it).scrollToPosition(0) }
        if (lock) {
            // With lock, items are cleared and the loading state is shown before the request, so
            // stale rows never sit under the spinner.
            clearItems()
            showInitialLoading()
        }
        loadPage(getFirstPageIndex())
    }

    /**
     * Override in subclass for the page index that means "first page".
     */
    protected open fun getFirstPageIndex(): Int = FIRST_PAGE

    /**
     * Manual override for the per-page cursor.
     */
    protected fun setCurrentPage(value: Int) {
        currentPage = value
    }

    /**
     * Shows the loading state and requests the first page.
     */
    protected fun startLoading() {
        showInitialLoading()
        loadPage(getFirstPageIndex())
    }

    protected open fun onRecyclerViewConfigure(recyclerView: RecyclerView) {
        // Additional configuration
    }

    protected open fun onRecyclerViewDecorate(recyclerView: RecyclerView) {
        // Additional decorate
    }

    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    private fun scrollToTop(binding: VB) {
        getRecyclerView(binding).scrollToPosition(0)
    }

    protected open fun isRefreshEnabled(): Boolean {
        return true
    }

    protected open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    protected open fun isOverScrollEnabled(): Boolean {
        return true
    }

    protected fun getItemCount(): Int {
        return getAdapter().data.size
    }

    protected fun getRequestPage(): Int {
        return currentRequestPage
    }

    protected fun setRequestPage(value: Int) {
        currentRequestPage = value
    }

    private fun clearItems() {
        val oldSize = getItemCount()
        // An empty adapter is left alone so no zero-length removal is notified.
        if (oldSize <= 0) {
            return
        }
        getAdapter().data.clear()
        getAdapter().notifyItemRangeRemoved(0, oldSize)
    }

    private fun onRefresh() {
        loadPage(getFirstPageIndex())
    }

    private fun onLoadMore() {
        // Load-more always requests the page after the last one applied.
        loadPage(currentPage + 1)
    }

    private fun retry() {
        loadPage(getFirstPageIndex())
    }
}
