package com.qualedex.application.ui.setting

import app.databinding.SimpleBaseBinding
import app.res.LayoutIds
import com.qualedex.application.ui.base.BaseActivity

/**
 * Static screen that only sets a title; the layout id defaults to LayoutIds.PLATFORM_SDK.
 */
class PlatformSDKActivity(private val layoutId: Int = LayoutIds.PLATFORM_SDK) :
    BaseActivity<SimpleBaseBinding>() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: SimpleBaseBinding) {
        setupActionBar(true)
        setTitle("第三方SDK目录")
    }

}
