package fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment

/**
 * Base fragment that binds its data-binding layout, ties the binding to the view's lifecycle and
 * hands it to initView once the view exists. The binding is null before onViewCreated and after
 * onDestroyView. Toasts and the loading dialog go to the host activity (see BaseFragment).
 */
abstract class BaseBindingFragment<T : ViewDataBinding>(@LayoutRes contentLayoutId: Int) :
    BaseFragment(contentLayoutId) {

    private var viewBinding: T? = null

    protected val binding: T?
        @JvmName("currentBinding") get() = viewBinding

    fun getBinding(): T? = viewBinding

    fun getBindingOrNull(): T? = viewBinding

    /** Called once per view, right after the layout is bound. */
    protected open fun initView(binding: T) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bound: T = DataBindingUtil.bind(view) ?: return
        bound.lifecycleOwner = viewLifecycleOwner
        viewBinding = bound
        initView(bound)
    }

    override fun onDestroyView() {
        viewBinding?.unbind()
        viewBinding = null
        super.onDestroyView()
    }

    /** A ViewModel owned by this fragment. */
    protected fun <VM : ViewModel> obtainViewModel(clazz: Class<VM>): VM {
        return ViewModelProvider(this).get(clazz)
    }

    fun toast(messageId: Int) {
        toastRes(messageId)
    }

    fun showLoadingDialog(message: CharSequence, cancelable: Boolean) {
        showLoadingMessage(message, cancelable)
    }

    fun showLoadingDialog(messageId: Int, cancelable: Boolean) {
        showLoadingMessageRes(messageId, cancelable)
    }
}
