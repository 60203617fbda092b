/*
 * Base for activities whose layout is inflated through data binding. onCreate sets the content
 * view from getLayoutId, makes the activity the binding's lifecycle owner, passes the binding to
 * initView and then applies window-inset handling. Subclasses override fitSystemWindowEnabled to
 * opt out of the insets.
 */
package com.evrafen.basic.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class BaseBindingActivity<T : ViewDataBinding> : BaseActivity() {
    /**
     * Null until onCreate calls setContentView; initView always receives it non-null.
     */
    protected var binding: T? = null

    protected open val fitSystemWindowEnabled: Boolean = true

    abstract fun getLayoutId(): Int

    abstract fun initView(binding: T)

    protected fun <VM : ViewModel> createOwnerViewModel(clazz: Class<VM>): VM {
        // Scoped to this activity, so repeated calls with the same class return the same instance
        // for the activity's lifetime.
        return ViewModelProvider(this).get(clazz)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // Lets LiveData used in the layout push updates only while this activity is active.
        binding!!.lifecycleOwner = this
        initView(binding!!)

        setUpFitSystemWindow(fitSystemWindowEnabled)
    }

    fun setUpFitSystemWindow(enabled: Boolean) {
        if (!enabled) {
            disableEdgeToEdge()
            // Opting out also clears any padding on the root, so no inset offsets remain from an
            // earlier call.
            binding?.root?.setPadding(0, 0, 0, 0)
            return
        }

        applyWindowInsetsToLayoutRoot(binding?.root)
    }
}
