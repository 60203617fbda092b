/*
 * Shows SupplierRegisterFragment and LoginFragment2 as two tabs in a ViewPager2, labelled from a
 * titles array through a TabLayoutMediator. It also reads the caller's account type, which
 * defaults to 1. Each event from the user view model's eventLiveData picks the next screen.
 * BIND_EXISTING for a current user with an unverified mobile goes to BindMobile1Activity,
 * CREATE_ACCOUNT with account type 1 goes to MerchantIdentityAuthActivity, and every other case
 * opens home. After that choice, the activity always finishes. onHomeBack reports result 666 to
 * the caller.
 */
package com.qualedex.application.ui.login

import android.content.Intent
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.user.BindMobile1Activity
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import app.databinding.TabsBindingBase
import app.login.LoginFragment2
import app.login.SupplierRegisterFragment
import app.merchant.AppNavigator
import app.viewmodel.AuthResultType
import app.viewmodel.UserViewModel

class LoginPlatformAuthActivity(@param:LayoutRes private val layoutId: Int = R.layout.activity_login_platform) :
    BaseActivity<TabsBindingBase>() {
    val viewModel: UserViewModel by lazy { createViewModel() }
    private fun createViewModel(): UserViewModel = createOwnerViewModel(UserViewModel::class.java);
    var accountType: Int = 1
        private set

    override fun getLayoutId(): Int = layoutId
    override fun initView(binding: TabsBindingBase) {
        // LoginPlatformAccountTypeActivity passes 0, so when reached from there, CREATE_ACCOUNT
        // opens home instead of identity auth.
        accountType = intent.getIntExtra("type", 1)
        setupActionBar(true)
        setTitle("快捷登录")
        // The fragment order must match titles: position 0 creates an account and position 1 binds
        // an existing one.
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(SupplierRegisterFragment())
        fragments.add(LoginFragment2())
        val titles = arrayOf("创建新账号", "绑定已有账号")
        binding.viewPager.adapter = TabPagerAdapter(fragments, titles, supportFragmentManager, lifecycle)
        val mediator = TabLayoutMediator(
            binding.tabs, binding.viewPager
        ) { tab: TabLayout.Tab, position: Int -> tab.setText(titles[position]) }
        mediator.attach()
        viewModel.eventLiveData.observe(this) { result: AuthResultType ->
            val user = (K3Application.getInstance().userManager.currentUser)
            // BIND_EXISTING with no current user or with a verified mobile falls through the later
            // checks and ends at home.
            if ((result == AuthResultType.BIND_EXISTING) && user != null && !user.isMobileVerified) {
                startActivity(Intent(this, BindMobile1Activity::class.java))
            } else if ((result == AuthResultType.CREATE_ACCOUNT) && accountType == 1) {
                startActivity(Intent(this, MerchantIdentityAuthActivity::class.java))
            } else {
                AppNavigator.openHomeDefault(this)
            }
            finish()
        }
    }

    override fun onHomeBack(): Boolean {
        // The result is set before the base handling runs, so the caller sees 666 when this
        // activity closes.
        setResult(666)
        return super.onHomeBack()
    }

    private class TabPagerAdapter(
        private val list: List<Fragment>,
        private val ss: Array<String>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * The count comes from the titles, so list must be at least as long as ss, or
         * createFragment would index past its end.
         */
        override fun getItemCount(): Int = ss.size
        override fun createFragment(position: Int): Fragment = list[position]
    }
}
