package com.qualedex.component.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The component library's activity base: readIntentExtras reads the launch intent, then the
 * content view is the layout of getLayoutId (or, when that is 0, whatever a subclass sets in
 * initContentView); initBeforeViews, initViews, initData, initView, initListeners and initLoad
 * then set the screen up, in that order.
 */
public abstract class LaraActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    protected abstract int getLayoutId();

    protected void initContentView() {
    }

    protected void readIntentExtras() {
    }

    protected void initBeforeViews() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initLoad() {
    }

    public Activity getActivity() {
        return this;
    }

    public Activity getActivityContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            initContentView();
        }
        initBeforeViews();
        initViews();
        initData();
        initView();
        initListeners();
        initLoad();
    }
}
