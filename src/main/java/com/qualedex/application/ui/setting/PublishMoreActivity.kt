/*
 * Shows the seller info's items as a four-column grid and opens an item's url when it is tapped.
 * initView registers observers, builds the grid, puts the status layout into its loading state,
 * then loads seller info if it is missing. A sellerInfo emission switches to content and fills the
 * grid. A "seller_info" error from merchantLicense switches to the error state.
 */
package com.qualedex.application.ui.setting

import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.StatusListBindingBase
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import app.merchant.AppNavigator
import app.session.LoadingState
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration
import app.personal.ItemAdapter as ItemsBeanAdapter

class PublishMoreActivity(private val layoutId: Int = R.layout.activity_recyclerview) :
    BaseActivity<StatusListBindingBase>() {
    private val adapter by lazy { createAdapter() }

    private val viewModel by lazy { createViewModel() }

    private fun createAdapter(): ItemsBeanAdapter {
        return ItemsBeanAdapter()
    }

    private fun setupRecyclerView(binding: StatusListBindingBase) {
        // Taps on a position with no item, or on an item whose url is null, do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                it.url?.let { url ->
                    AppNavigator.openUrl(activity, url)
                }
            }
        }

        // setHasFixedSize tells the list its size does not depend on adapter changes. Nested
        // scrolling is turned off for the grid.
        binding.listView.setHasFixedSize(true)
        binding.listView.isNestedScrollingEnabled = false
        // The span count 4 is repeated in the decoration below, so both must change together.
        binding.listView.layoutManager = GridLayoutManager(activity, 4)
        binding.listView.addItemDecoration(
            GridSpacingItemDecoration(
                activity,
                4,
                20,
                false
            )
        )
        binding.listView.adapter = adapter

    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { it ->
            when (it?.state) {
                LoadingState.SHOW -> {
                    showLoadingDialog(R.string.loading, false)
                }
                LoadingState.DISMISS -> {
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        }
        viewModel.sellerInfo.observe(this) {
            // binding is nullable here, so if it is absent the status change is skipped but the
            // adapter is still filled.
            binding?.statusLayout?.showContent()
            adapter.setList(it.items)
        }
        viewModel.merchantLicense.observe(this) {
            showError(it)
        }
    }

    private fun showError(error: UserRequestError?) {
        // Other error types and a null error are ignored, so the status layout stays in whatever
        // state it is in, such as loading.
        when (error?.type) {
            "seller_info" -> {
                binding?.statusLayout?.showError()
            }
        }
    }

    private fun createViewModel(): UserViewModel {
        return createOwnerViewModel(UserViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: StatusListBindingBase) {
        setupActionBar(true)
        setTitle("更多")

        observeViewModel()
        setupRecyclerView(binding)

        // Loading is shown before the request, so the page is not blank while it waits for
        // sellerInfo or an error.
        binding.statusLayout.showLoading()

        viewModel.loadSellerInfoIfMissing(false)
    }
}
