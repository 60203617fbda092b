/*
 * Shows the notices of one photography provider in a refreshable list with load-more turned off.
 * The first bind sends a request only when the view model holds no notice result yet. Any held
 * result reaches onNoticesLoaded through the LiveData observer. A pull-to-refresh asks the view
 * model again, and errors tagged photography_notice go to the base class's error handling.
 */
package app.photography.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractRefreshListBinding2
import app.ui.list.NoticeAdapter as NoticeListAdapter
import app.viewmodel.NoticeListResult
import app.viewmodel.PhotographyRequestError
import app.viewmodel.PhotographyViewModel
import com.qualedex.application.R
import com.qualedex.application.model.Notice
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PhotographyNoticeFragment : BaseListFragment<AbstractRefreshListBinding2, Notice, NoticeListAdapter>(R.layout.base_pull_list_fragment) {
    private val adapter = NoticeListAdapter()
    private val viewModel by lazy {
        ViewModelProvider(this)[PhotographyViewModel::class.java]
    }
    private var photographyId = ""

    override fun getAdapter(): NoticeListAdapter = adapter

    override fun onBindContent(binding: AbstractRefreshListBinding2) {
        // A missing argument leaves an empty id, and that empty id is still used for requests.
        photographyId = arguments?.getString(PHOTOGRAPHY_ID).orEmpty()
        binding.statusLayout.setEmptyMessage("暂无数据")
        observeViewModel()
        // LiveData hands its current value to a new observer, so a held result is applied right
        // after observeViewModel. Only a fresh view model triggers this initial request, which
        // passes false as the second argument.
        if (viewModel.noticeResult.value == null) {
            showInitialLoading()
            viewModel.requestPhotographyNotice(photographyId, false)
        }
    }

    override fun getRecyclerView(binding: AbstractRefreshListBinding2): RecyclerView = binding.recyclerView

    override fun getRefreshLayout(binding: AbstractRefreshListBinding2): SmartRefreshLayout = binding.refreshLayout

    override fun getBackToTopView(binding: AbstractRefreshListBinding2): View = binding.scrollTopButton

    override fun getStatusLayout(binding: AbstractRefreshListBinding2): StatusLayout = binding.statusLayout

    override fun isLoadMoreEnabled(): Boolean = false

    override fun loadPage(page: Int) {
        setRequestPage(page)
        // A false return means no request was sent. Closing the refresh as failed keeps the
        // indicator from spinning with nothing to end it.
        if (!viewModel.requestPhotographyNotice(photographyId)) {
            binding?.refreshLayout?.finishRefresh(false)
        }
    }

    private fun observeViewModel() {
        viewModel.noticeResult.observe(viewLifecycleOwner, Observer(::onNoticesLoaded))
        viewModel.message.observe(viewLifecycleOwner, Observer(::onPhotographyNoticeEvent))
    }

    private fun onNoticesLoaded(result: NoticeListResult) {
        val notices = result.response.notices.orEmpty()
        // The total is the size of this one list, so every refresh replaces the page at
        // getRequestPage. For example, three notices call applyPage(page, notices, 3).
        applyPage(getRequestPage(), notices, notices.size)
    }

    private fun onPhotographyNoticeEvent(event: PhotographyRequestError) {
        // Unlike the list fragment, no requestId check is made here, only the type.
        if (event.type != "photography_notice") return
        handleListRequestError(event.code, event.msg)
    }

    companion object {
        private const val PHOTOGRAPHY_ID = "photography_id"

        fun newInstance(photographyId: String): Fragment = PhotographyNoticeFragment().apply {
            arguments = Bundle().apply { putString(PHOTOGRAPHY_ID, photographyId) }
        }
    }
}
