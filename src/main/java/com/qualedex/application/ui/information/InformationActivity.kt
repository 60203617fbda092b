/*
 * Shows information categories as swipeable tabs, one list page per category. initView subscribes
 * to the view model's loading, message, category and error streams and only then asks for the
 * categories. Each category emission rebuilds the pager adapter and the tab mediator. The mediator
 * is held in a field so it can be detached before a rebuild and again in onDestroy.
 */
package com.qualedex.application.ui.information

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.R
import com.qualedex.application.model.InformationCategory
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.ActivityInformationBinding
import app.information.InformationListFragment
import app.session.LoadingState
import app.viewmodel.InformationViewModel

class InformationActivity(
    private val layoutId: Int = R.layout.activity_information,
) : BaseActivity<ActivityInformationBinding>() {

    private val requiredBinding: ActivityInformationBinding
        get() = checkNotNull(binding) {
            "ActivityInformationBinding is not initialized"
        }

    private val viewModel: InformationViewModel by lazy {
        createOwnerViewModel(InformationViewModel::class.java)
    }

    private var tabMediator: TabLayoutMediator? = null

    override fun initView(binding: ActivityInformationBinding) {
        setupActionBar(true)
        title = "资讯"
        // Observers are attached before the request so the loading events and results it triggers
        // reach this screen.
        observeViewModel()
        viewModel.requestCategories()
        // The dialog is opened here only when the view model still reports a category request in
        // progress after requestCategories returns.
        if (viewModel.isRequestingCategories()) {
            showLoadingDialog(R.string.loading, false)
        }
    }

    override fun getLayoutId(): Int = layoutId

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { event ->
            when (event?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.DISMISS -> dismissLoadingDialog()
                else -> {}
            }
        }
        viewModel.messages.observe(this) { message ->
            message?.text?.let(::toast)
        }
        viewModel.categories.observe(this) { categories ->
            setupTabs(categories.orEmpty())
        }
        viewModel.error.observe(this) { error ->
            if (error?.type == "information_category_list") {
                toast(error.msg)
            }
        }
    }

    private fun setupTabs(categories: List<InformationCategory>) {
        // Fragments and titles are built from the same list in the same order, so a page index
        // matches its tab title; with three categories, page 1 shows the second category's key and
        // tab 1 gets titles[1]. An empty or null list gives zero pages and no tabs.
        val fragments = categories.map { category ->
            InformationListFragment.newInstance(category.key)
        }
        val titles = categories.map { category -> category.name.orEmpty() }
        val bindings = requiredBinding
        bindings.viewPager.adapter = object : FragmentStateAdapter(this@InformationActivity) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        // The previous mediator is detached before a new one is attached, so a repeated category
        // emission does not leave two mediators driving the same tab layout.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            bindings.tabLayout,
            bindings.viewPager,
        ) { tab, position ->
            tab.text = titles[position]
        }.also { mediator ->
            mediator.attach()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tabMediator?.detach()
        tabMediator = null
    }
}
