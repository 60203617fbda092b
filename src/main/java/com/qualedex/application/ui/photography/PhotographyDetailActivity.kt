/*
 * Shows one photography merchant's detail screen for the id passed as the "id" intent extra.
 * initView checks that id, wires the toolbar, subscribes to three view-model streams and asks the
 * view model for the detail. When a Photography arrives, showPhotography fills the header and
 * builds a three-page pager whose tab labels come from a TabLayoutMediator. The mediator is held
 * in a field so that each rebuild and onDestroy detach the previous one first.
 */
package com.qualedex.application.ui.photography

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.R
import com.qualedex.application.model.Photography
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.AbstractTabbedHeaderBinding
import ui.topsnackbar.ImageLoader
import photography.ApiServiceHolder
import app.photography.ui.PhotographyContentFragment
import app.photography.ui.PhotographyNoticeFragment
import app.session.ToastMessage
import app.util.AppUtils
import app.viewmodel.PhotographyRequestError
import app.viewmodel.PhotographyViewModel

class PhotographyDetailActivity(private val layoutId: Int = R.layout.activity_photography_detail) : BaseActivity<AbstractTabbedHeaderBinding>() {
    override fun getLayoutId(): Int = layoutId

    private val viewModel: PhotographyViewModel by lazy { createViewModel() }
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Shared between setupPager, which refills it, and the pager adapter, which reads it by
     * position each time it needs a page.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Stays empty only until initView reads the extra; setupPager passes it to the first and third
     * pages.
     */
    private var photographyId: String = ""

    override fun initView(binding: AbstractTabbedHeaderBinding) {
        photographyId = intent?.getStringExtra("id") ?: ""
        // A missing or empty extra ends the screen before any observer is registered or any
        // request is made.
        if (photographyId.isEmpty()) {
            toast("摄影商信息异常")
            finish()
            return
        }

        binding.toolbar.setNavigationOnClickListener { onNavigationClick() }

        // Observers are registered before the request so the loaded detail and any errors reach
        // the handlers below.
        observeViewModel()
        viewModel.requestPhotographyDetailIfNeeded(photographyId)
    }

    override fun onDestroy() {
        // Detaching unlinks the tab layout from the pager before the activity is torn down.
        tabMediator?.detach()
        tabMediator = null
        super.onDestroy()
    }

    private fun observeViewModel() {
        viewModel.messages.observe(this, Observer(::handleError))
        viewModel.photographyLiveData.observe(this, Observer(::onPhotographyLoaded))
        viewModel.message.observe(this, Observer(::handleEvent))
    }

    private fun handleError(message: ToastMessage?) {
        message?.text?.let(::toast)
    }

    private fun onPhotographyLoaded(photography: Photography) {
        showPhotography(photography)
    }

    private fun handleEvent(event: PhotographyRequestError) {
        // Errors from other request types on the shared view model are ignored here.
        if (event.type == "photography_detail") {
            toast(event.msg)
        }
    }

    private fun showPhotography(photography: Photography) {
        // With no binding, nothing is shown.
        val binding = this.binding ?: return
        ImageLoader.loadImage(activity, binding.avatarImage, photography.avatar ?: "")
        val title = photography.title ?: ""
        val spannableString = SpannableString(title)
        // The bold span covers the whole title; a null title becomes "" and gives an empty 0..0
        // span.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.nameView.text = spannableString

        // A certified_type of 0 hides infoView, and any other value shows it.
        binding.infoView.visibility = if (photography.certified_type == 0) View.GONE else View.VISIBLE
        binding.titleView.setOnClickListener { callMerchant(photography) }

        setupPager(binding, photography)
    }

    private fun setupPager(binding: AbstractTabbedHeaderBinding, photography: Photography) {
        val tabTitles = arrayOf("商家首页", "公司介绍", "商家动态")
        // Clearing first makes a repeated load replace the three pages instead of appending three
        // more.
        fragments.clear()
        fragments.add(ApiServiceHolder.newInstance(photographyId))
        fragments.add(PhotographyContentFragment.newInstance(photography.introduce ?: ""))
        fragments.add(PhotographyNoticeFragment.newInstance(photographyId))

        // A new adapter is built on each load over the same list.
        binding.viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }

        // Any earlier mediator is detached before a new one is attached to the same tab layout and
        // pager.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.also(TabLayoutMediator::attach)
    }

    private fun callMerchant(photography: Photography) {
        // Failures while opening the contact dialog are ignored
        runCatching {
            // The phone field may hold several numbers separated by commas; "a,b" gives two
            // entries, and a null phone gives a single empty entry.
            val phones = (photography.phone ?: "").split(",").toTypedArray()
            AppUtils.showContactMerchantDialog(activity, phones, null)
        }
    }

    private fun onNavigationClick() {
        finish()
    }

    private fun createViewModel(): PhotographyViewModel {
        return createOwnerViewModel(PhotographyViewModel::class.java)
    }

    companion object
}
