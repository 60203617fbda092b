/*
 * Base activity that builds its content from a ViewBinding: initContentView calls createBinding
 * and sets the binding's root as the content view, so getLayoutId returns 0.
 */
package com.qualedex.application.ui.base;

import com.qualedex.application.ui.base.legacy.BaseActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Activity基类
 */
public abstract class BaseBindingActivity<T extends ViewBinding> extends BaseActivity {

    protected T binding;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initContentView() {
        binding = createBinding();
        setContentView(binding.getRoot());

    }

    protected abstract T createBinding();

}
