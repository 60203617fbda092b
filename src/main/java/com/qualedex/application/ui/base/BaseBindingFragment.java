/*
 * Base fragment that builds its view from a ViewBinding: initContentView calls createBinding and
 * stores the binding's root as rootView, so getLayoutId returns 0.
 */
package com.qualedex.application.ui.base;

import com.qualedex.application.ui.base.legacy.BaseFragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base Fragment
 */
public abstract class BaseBindingFragment<T extends ViewBinding> extends BaseFragment {

    protected T binding;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initContentView() {
        binding = createBinding();
        rootView = binding.getRoot();
    }

    protected abstract T createBinding();

}
