/*
 * Hosts the profile editor. It reads the current user's account type and adds the matching seller
 * or supplier profile fragment to the container, or shows a toast and closes when that type has no
 * profile screen.
 */
package com.qualedex.application.ui.user

import androidx.fragment.app.Fragment
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.AbstractFrameBinding
import app.seller.AccountType
import app.seller.SellerProfileFragment
import app.seller.SupplierProfileFragment

/**
 * 个人资料容器页（根据账号类型加载不同 Fragment）
 */
class MyProfileActivity(
    private val layoutId: Int = R.layout.activity_myprofile,
) : BaseActivity<AbstractFrameBinding>() {
    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: AbstractFrameBinding) {
        setupActionBar(true)
        setTitle("个人资料")
        showProfileFragment()
    }

    private fun showProfileFragment() {
        val user = K3Application.getInstance().userManager.getUser()
        // A null user passes null to fromCode, and whatever it maps to picks the branch. The
        // Unsupported branch ends the activity.
        when (AccountType.fromCode(user?.type)) {
            AccountType.Seller -> addProfileFragment(SellerProfileFragment(), "seller_profile")
            AccountType.Supplier -> addProfileFragment(SupplierProfileFragment(), "supplier_profile")
            AccountType.Unsupported -> {
                toast("当前账号类型暂不支持修改资料")
                finish()
            }
        }
    }

    private fun addProfileFragment(fragment: Fragment, tag: String) {
        // The tag check stops a fragment that the fragment manager restored after recreation from
        // being added a second time.
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment, tag)
            .commit()
    }

    companion object
}
