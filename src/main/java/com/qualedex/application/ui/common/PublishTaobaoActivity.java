/*
 * Declares an activity on the shared generic BaseActivity, typed with the plain data-binding base
 * class, with an empty initView.
 */
package com.qualedex.application.ui.common;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.ui.base.BaseActivity;

public class PublishTaobaoActivity extends BaseActivity<ViewDataBinding> {

    @Override
    public void initView(ViewDataBinding binding) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
