/*
 * Shows the photography market as tabs, one page for each category in the market response.
 * initView wires the toolbar and cover-image clicks, registers observers for loading state,
 * toasts, the market result and request errors, and then requests the market. Each non-empty
 * response rebuilds the pager with a TabPagerAdapter and attaches a new TabLayoutMediator, and
 * onDestroy detaches the current one.
 */
package com.qualedex.application.ui.photography

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.R
import com.qualedex.application.http.retrofit.service.PhotographyMarketResponse
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.AbstractToolbarPagerBinding
import app.merchant.AppNavigator
import app.photography.ui.PhotographyListFragment
import app.session.LoadingState
import app.session.ToastMessage
import app.viewmodel.PhotographyRequestError
import app.viewmodel.PhotographyViewModel

class PhotographyListActivity(private val layoutId: Int = R.layout.activity_photography_list) : BaseActivity<AbstractToolbarPagerBinding>() {
    override fun getLayoutId(): Int = layoutId

    private val viewModel: PhotographyViewModel by lazy { createViewModel() }
    private var tabMediator: TabLayoutMediator? = null

    override fun initView(binding: AbstractToolbarPagerBinding) {
        bindListeners(binding)
        observeViewModel()
        viewModel.requestPhotographyMarket()
        // Checked right after the request, so the dialog appears at once if the view model already
        // reports a load in progress.
        if (viewModel.isMarketLoading) {
            showLoadingDialog(R.string.loading_message, false)
        }
    }

    override fun onDestroy() {
        tabMediator?.detach()
        tabMediator = null
        super.onDestroy()
    }

    private fun bindListeners(binding: AbstractToolbarPagerBinding) {
        binding.toolbar.setNavigationOnClickListener { onNavigationClick() }
        binding.coverImage.setOnClickListener { onActionClick() }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this, Observer(::handleLoading))
        viewModel.messages.observe(this, Observer(::handleError))
        viewModel.marketResult.observe(this, Observer(::handleMarketResponse))
        viewModel.message.observe(this, Observer(::handleEvent))
    }

    private fun handleLoading(loadingState: LoadingState?) {
        // A null state or any other value leaves the dialog as it is.
        when (loadingState?.state) {
            LoadingState.SHOW_LOADING -> showLoadingDialog(R.string.loading_message, false)
            LoadingState.DISMISS_LOADING -> dismissLoadingDialog()
        }
    }

    private fun handleError(message: ToastMessage?) {
        message?.text?.let(::toast)
    }

    private fun handleMarketResponse(response: PhotographyMarketResponse) {
        setupTabs(response)
    }

    private fun handleEvent(event: PhotographyRequestError) {
        // Only market-request errors are shown on this screen.
        if (event.type == "photography_market") {
            toast(event.msg)
        }
    }

    private fun setupTabs(response: PhotographyMarketResponse) {
        val binding = this.binding ?: return
        // Null items count as empty, and an empty response keeps whatever pager is already
        // showing.
        val items = response.items.orEmpty()
        if (items.isEmpty()) {
            return
        }

        val fragments = ArrayList<Fragment>(items.size)
        val tabTitles = ArrayList<String>(items.size)

        // Fragments and titles are built from the same items in the same order, so position i in
        // both lists refers to one item; a null key or name becomes "".
        items.forEach { keyValue ->
            fragments.add(PhotographyListFragment.newInstance(keyValue.key ?: ""))
        }
        items.forEach { keyValue ->
            tabTitles.add(keyValue.name ?: "")
        }

        binding.viewPager.adapter = TabPagerAdapter(fragments, supportFragmentManager, lifecycle)

        // The previous mediator is detached before the new one links the tab layout to the
        // replaced adapter.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.also(TabLayoutMediator::attach)
    }

    private fun onActionClick() {
        AppNavigator.openCustomerService(activity)
    }

    private fun onNavigationClick() {
        finish()
    }

    private fun createViewModel(): PhotographyViewModel {
        return createOwnerViewModel(PhotographyViewModel::class.java)
    }

    /**
     * Serves the fixed list of pages it is given, returning the stored instance for each position.
     */
    class TabPagerAdapter(
        private val fragments: List<Fragment>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
