/*
 * Offers two panels. The left one opens LoginPlatformAuthActivity with type 0 for a result, and
 * the right one calls MerchantHelper.startPlatformAuth. When that auth activity returns under
 * request code 16888 with result code 666, this activity finishes as well.
 */
package com.qualedex.application.ui.login

import android.content.Intent
import androidx.annotation.LayoutRes
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.AbstractRelativePanelBinding
import app.merchant.MerchantHelper

@Suppress("DEPRECATION")
class LoginPlatformAccountTypeActivity(@LayoutRes private val layoutId: Int = R.layout.activity_login_platform_account_type) : BaseActivity<AbstractRelativePanelBinding>() {
    override fun getLayoutId(): Int = layoutId
    override fun initView(binding: AbstractRelativePanelBinding) {
        setupActionBar(true)
        setTitle("账号类型")
        binding.leftPanel.setOnClickListener { openPlatformAuth() }
        binding.rightPanel.setOnClickListener { onHelpClick() }
    }

    private fun onHelpClick() {
        MerchantHelper.startPlatformAuth(activity)
    }

    private fun openPlatformAuth() {
        // No launch happens when activity is null or already destroyed.
        if (activity != null && !activity.isDestroyed) {
            val intent = Intent(activity, LoginPlatformAuthActivity::class.java)
            intent.putExtra("type", 0)
            startActivityForResult(intent, 16888)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // LoginPlatformAuthActivity sets 666 in its onHomeBack, so leaving it that way also closes
        // this screen; other result codes keep it open.
        if (requestCode == 16888 && resultCode == 666) {
            finish()
        }
    }
}
