/*
 * Shows a paged, pull-to-refresh list of information items for one category and opens an item's
 * detail page when it is tapped. Pages are requested through InformationListViewModel, and results
 * come back through LiveData: listResult triggers a rebuild from the view model's cached items,
 * and errorEvent drives error handling or the end of paging. Both paths drop responses whose
 * requestId the view model no longer treats as current. loadedPage tracks the last page shown so
 * load-more asks for the next one, and it is rolled back when a page fails.
 */
package app.information

import app.adapter.InformationListAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractRefreshListBinding
import app.merchant.AppNavigator
import app.session.ToastMessage
import app.util.AppUtils
import app.viewmodel.InformationListPage
import app.viewmodel.InformationListRequestError
import app.viewmodel.InformationListViewModel
import com.qualedex.application.R
import com.qualedex.application.model.Information
import com.qualedex.application.ui.base.BaseFragment
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

class InformationListFragment : BaseFragment<AbstractRefreshListBinding>(R.layout.fragment_information_list) {

    companion object Factory {
        /**
         * The category goes into the fragment arguments so it survives the fragment being
         * recreated, and initView reads it back from there.
         */
        fun newInstance(category: String?): InformationListFragment {
            val fragment = InformationListFragment()
            val b = Bundle()
            b.putString("category", category)
            fragment.arguments = b
            return fragment
        }
    }

    private lateinit var viewModel: InformationListViewModel
    private lateinit var adapter: InformationListAdapter

    private var category: String? = null
    /**
     * requestPage is the page most recently asked for, and loadedPage is the last page that has
     * been displayed.
     */
    private var requestPage = 1
    private var loadedPage = 1

    override fun initView(binding: AbstractRefreshListBinding) {
        category = arguments?.getString("category")

        viewModel = ViewModelProvider(this)[InformationListViewModel::class.java]
        adapter = InformationListAdapter()
        observeViewModel()
        setupRecycler(binding)

        binding.statusLayout.setErrorButtonClickListener { v -> onErrorRetry(v) }
        binding.scrollTopButton.setOnClickListener { v -> scrollToTop(binding, v) }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout -> onLoadMore(refreshLayout) }

        // If the view model already holds cached items, they are shown without a new request. If
        // no page has been recorded yet, page 1 is fetched. Otherwise only the loading state is
        // shown, and the screen waits for an observer to deliver the outcome.
        if (viewModel.getInformationItems() != null) {
            restoreCachedList()
        } else if (viewModel.lastPage == null) {
            loadPage(1)
        } else {
            showLoading()
        }
    }

    private fun observeViewModel() {
        viewModel.messages.observe(viewLifecycleOwner) { message -> showMessage(message) }
        viewModel.listResult.observe(viewLifecycleOwner) { page -> onRefreshRequested(page) }
        viewModel.errorEvent.observe(viewLifecycleOwner) { result -> handleListResult(result) }
    }

    private fun setupRecycler(binding: AbstractRefreshListBinding) {
        adapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(requireContext(), 1, 8))
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                val firstVisibleItemPos = layoutManager?.findFirstVisibleItemPosition() ?: 0
                // The scroll-to-top button stays hidden until the first visible row is at least
                // index 3; for example, index 2 gives GONE and index 3 gives VISIBLE.
                binding.scrollTopButton.visibility = if (firstVisibleItemPos < 3) View.GONE else View.VISIBLE
            }
        })
    }

    private fun showMessage(message: ToastMessage?) {
        val text = message?.text ?: return
        toast(text)
    }

    private fun onRefreshRequested(page: InformationListPage?) {
        // The page is not rendered directly. The list is rebuilt from the view model's cache, and
        // only when the response belongs to the current request.
        if (page != null && viewModel.isCurrentRequest(page.requestId)) {
            restoreCachedList()
        }
    }

    private fun onItemClick(position: Int) {
        val item: Information = adapter.getItem(position) ?: return
        val url = item.url
        if (url.isNullOrEmpty()) {
            return
        }
        AppNavigator.openInformationDetail(requireActivity(), url)
    }

    private fun onErrorRetry(v: View) {
        loadPage(1)
    }

    private fun scrollToTop(binding: AbstractRefreshListBinding, v: View) {
        binding.recyclerView.scrollToPosition(0)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadPage(1)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(loadedPage + 1)
    }

    private fun handleListResult(requestError: InformationListRequestError?) {
        requestError ?: return
        // Stale responses and errors of any other type are ignored.
        if (!viewModel.isCurrentRequest(requestError.requestId)) return
        if (requestError.type != "information_list") return
        requestPage = requestError.page
        // 1002: the request returned no data
        if (requestError.code == 1002) {
            if (requestPage == 1) {
                // An empty first page becomes the empty state. On a later page it only means
                // paging has ended, so load-more is turned off.
                populateList(1, emptyList<Information>(), 0)
            } else {
                binding?.refreshLayout?.setEnableLoadMore(false)
                binding?.refreshLayout?.finishLoadMore(true)
                binding?.refreshLayout?.finishRefresh(true)
            }
            return
        }
        if (requestPage > 1) {
            // Rolling back lets the next load-more retry the failed page; for example, if page 3
            // fails, loadedPage becomes 2 and load-more asks for 3 again.
            loadedPage = requestPage - 1
        }
        // The full-screen error appears only when nothing is shown yet. Otherwise a toast is shown
        // and the existing rows stay visible.
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.setErrorMessage(requestError.msg)
            binding?.statusLayout?.showError()
        } else {
            toast(requestError.msg)
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(false)
        binding?.refreshLayout?.finishRefresh(false)
    }

    private fun populateList(page: Int, list: List<Information>, total: Int) {
        loadedPage = page
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // Load-more stays enabled while fewer rows are shown than the total; for example, 20 rows
        // with a total of 45 keeps it on.
        binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < total)
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.setEmptyMessage("暂无数据")
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    private fun restoreCachedList() {
        val cached = viewModel.getInformationItems() ?: return
        // The cache holds every loaded row, so it replaces the list as page 1, and then loadedPage
        // is set to the cache's real last page.
        populateList(1, cached.items, cached.total)
        loadedPage = cached.page
    }

    private fun loadPage(page: Int) {
        requestPage = page
        // The loading view is shown only for a first-page load over an empty list, so a refresh
        // does not hide rows that are already visible.
        if (page == 1 && adapter.data.isEmpty()) {
            showLoading()
        }
        val params = AppUtils.appendKeyValue(null, "chan", category)
        // The query string carries the category under the key "chan". If appendKeyValue returns
        // null, an empty string is sent instead.
        viewModel.requestInformationList(page, params ?: "")
    }

    private fun showLoading() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }
}
