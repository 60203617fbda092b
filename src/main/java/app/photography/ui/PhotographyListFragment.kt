/*
 * Shows a pull-to-refresh, paged list of photography providers filtered by a district taken from
 * the fragment arguments. loadPage builds a key-value query and asks PhotographyViewModel for that
 * page. Results and errors come back through the view model's LiveData. Each one is dropped unless
 * the view model's isPhotographyListCached accepts its requestId, and what does get through is
 * read from the view model's own paging state. Tapping an item opens its detail screen, and the
 * contact button opens a dialog built from the provider's phone list.
 */
package app.photography.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractRefreshListBinding2
import app.merchant.AppNavigator
import app.photography.adapter.PhotographyListAdapter
import app.util.AppUtils
import app.util2.ScreenUtils
import app.viewmodel.PhotographyListResult
import app.viewmodel.PhotographyRequestError
import app.viewmodel.PhotographyViewModel
import com.qualedex.application.R
import com.qualedex.application.model.Photography
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.component.widget.StatusLayout
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PhotographyListFragment : BaseListFragment<AbstractRefreshListBinding2, Photography, PhotographyListAdapter>(R.layout.base_pull_list_fragment) {
    private val adapter = PhotographyListAdapter()
    private val viewModel by lazy {
        ViewModelProvider(this)[PhotographyViewModel::class.java]
    }
    private var district: String? = null

    override fun getAdapter(): PhotographyListAdapter = adapter

    override fun onBindContent(binding: AbstractRefreshListBinding2) {
        // The district is null when the argument is missing, and it is passed on to the query like
        // that.
        district = arguments?.getString(DISTRICT)
        observeViewModel()
        val spacing = ScreenUtils.dp2px(5f)
        binding.recyclerView.setPadding(spacing, 0, spacing, 0)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // An item with can_view false only shows a toast. An allowed item with a null uid does
            // nothing.
            if (!item.can_view) {
                toast("该摄影商暂不支持查看作品")
                return@setOnItemClickListener
            }
            item.uid?.let { AppNavigator.openPhotographyDetail(activity, it) }
        }
        adapter.setOnContactClickListener { item ->
            contactPhotographer(item)
        }
        when {
            // If paging survived in the view model, for example after the view is recreated, it is
            // shown with no new request. If only listTotal is set, this branch just shows the
            // loading state. Otherwise startLoading is called.
            viewModel.listPaging != null -> showList()
            viewModel.listTotal != null -> showInitialLoading()
            else -> startLoading()
        }
    }

    override fun getRecyclerView(binding: AbstractRefreshListBinding2): RecyclerView = binding.recyclerView

    override fun getRefreshLayout(binding: AbstractRefreshListBinding2): SmartRefreshLayout = binding.refreshLayout

    override fun getBackToTopView(binding: AbstractRefreshListBinding2): View = binding.scrollTopButton

    override fun getStatusLayout(binding: AbstractRefreshListBinding2): StatusLayout = binding.statusLayout

    override fun onRecyclerViewConfigure(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(SpaceItemDecoration(requireContext(), 1, 10, 0, true))
    }

    override fun loadPage(page: Int) {
        setRequestPage(page)
        var keyValue = ""
        // The query begins as an empty string and gets the district pair added by appendKeyValue.
        // The last argument to requestPhotographyList is always empty here.
        keyValue = AppUtils.appendKeyValue(keyValue, "district", district)
        viewModel.requestPhotographyList(page, keyValue, "")
    }

    private fun observeViewModel() {
        viewModel.listResult.observe(viewLifecycleOwner, Observer(::onPageLoaded))
        viewModel.message.observe(viewLifecycleOwner, Observer(::onListEvent))
    }

    private fun onPageLoaded(result: PhotographyListResult) {
        // Stale or foreign results are ignored. showList then reads listPaging, not the result
        // object itself.
        if (!result.requestId.isPhotographyListCached()) return
        showList()
    }

    private fun onListEvent(event: PhotographyRequestError) {
        // Only errors of type photography_list with an accepted requestId are handled. The request
        // page is reset to the failed page first, so the base class reports the error against that
        // page.
        if (event.type != "photography_list" || !event.requestId.isPhotographyListCached()) return
        setRequestPage(event.page)
        handleListRequestError(event.code, event.msg)
    }

    private fun showList() {
        val paging = viewModel.listPaging ?: return
        // The whole held item list is applied at the first page index, with paging.total as the
        // total. setCurrentPage then restores paging.page so later loads continue from there.
        applyPage(getFirstPageIndex(), paging.items, paging.total)
        setCurrentPage(paging.page)
    }

    private fun Long.isPhotographyListCached(): Boolean {
        return viewModel.isPhotographyListCached(this)
    }

    private fun contactPhotographer(photography: Photography) {
        val activity = activity ?: return
        // The phone field is split on commas, trimmed, and emptied of blanks. For example, " 123,
        // ,456" becomes [123, 456], and a null phone becomes an empty array.
        val phones = photography.phone.orEmpty()
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toTypedArray()
        AppUtils.showContactMerchantDialog(
            activity,
            phones,
            photography.qq
        )
    }

    companion object {
        private const val DISTRICT = "district"

        fun newInstance(district: String): Fragment = PhotographyListFragment().apply {
            arguments = Bundle().apply { putString(DISTRICT, district) }
        }
    }
}
