package com.qualedex.application.ui.setting

import app.databinding.SimpleBaseBinding
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity

/**
 * Static screen that only sets a title; the layout id defaults to R.layout.activity_platform_sdk.
 */
class PlatformSDKActivity(private val layoutId: Int = R.layout.activity_platform_sdk) :
    BaseActivity<SimpleBaseBinding>() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: SimpleBaseBinding) {
        setupActionBar(true)
        setTitle("第三方SDK目录")
    }

}
