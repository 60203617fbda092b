package com.qualedex.application.ui.common;

import com.qualedex.application.ui.base.BaseActivity;

/**
 * Every lifecycle hook is empty and getLayoutId returns 0, so this screen inflates no layout of
 * its own.
 */
public class PublishTaobaoActivity extends BaseActivity {

    @Override
    protected void parseArguments() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
