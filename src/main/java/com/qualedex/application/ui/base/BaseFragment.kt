/*
 * Base data-binding fragment that ends analytics page tracking in onPause and starts it in
 * onResume, keyed by the runtime class's simple name. On resume it also asks a MainActivity host
 * to apply insets when the fragment implements KeyboardInsetsListener.
 */
package com.qualedex.application.ui.base

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.qualedex.application.ui.main.MainActivity
import fragment.BaseBindingFragment
import app.ui.main.KeyboardInsetsListener
import app.util.AnalyticsUtils

abstract class BaseFragment<T : ViewDataBinding>(@LayoutRes contentLayoutId: Int) :
    BaseBindingFragment<T>(contentLayoutId) {

    override fun onPause() {
        super.onPause()
        AnalyticsUtils.endPageView(javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        if (this is KeyboardInsetsListener) {
            (activity as? MainActivity)?.applyInsets(this)
        }
        AnalyticsUtils.startPageTracking(javaClass.simpleName)
    }

    /**
     * Runs the action only when the fragment is added. Returns true if the action ran.
     */
    protected fun runIfReady(action: () -> Unit): Boolean {
        // When the fragment is not added, the action is skipped and the caller gets false.
        if (!isAdded) return false
        action()
        return true
    }
}
