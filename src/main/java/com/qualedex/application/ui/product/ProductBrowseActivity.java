/*
 * Declares an activity whose setup hooks are all empty and whose getLayoutId returns 0, so it adds
 * no views or data.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.ui.base.legacy.BaseActivity;

/**
 * Browse List
 */
public class ProductBrowseActivity extends BaseActivity {
    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
