/*
 * Base data-binding activity that pauses image loading and reports the pause to analytics in
 * onPause, then resumes both in onResume, each after the superclass handler has run.
 */
package com.qualedex.application.ui.base

import androidx.databinding.ViewDataBinding
import com.evrafen.basic.base.BaseBindingActivity
import ui.topsnackbar.ImageLoader
import app.util.AnalyticsUtils

abstract class BaseActivity<T : ViewDataBinding> : BaseBindingActivity<T>() {

    override fun onPause() {
        super.onPause()
        ImageLoader.pause(this)
        AnalyticsUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        ImageLoader.resume(this)
        AnalyticsUtils.onActivityResume(this)
    }
}
