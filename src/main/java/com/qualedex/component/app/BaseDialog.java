/*
 * Base dialog that logs its lifecycle under the subclass's class name. On create, it inflates the
 * subclass's layout and then calls initViews.
 */
package com.qualedex.component.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import log.Logger;

public abstract class BaseDialog extends Dialog {

    /**
     * getClass returns the runtime subclass, so each dialog logs under its own name.
     */
    protected final String logTag = getClass().getName();

    private View contentView;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(logTag, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(logTag, "onDetachedFromWindow");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate");
        int layoutId = getLayoutId();
        // A layout id of zero or less skips both inflation and initViews, which leaves the dialog
        // without content. initViews runs after setContentView, so the inflated views already
        // exist when it runs.
        if (layoutId > 0) {
            contentView = View.inflate(getContext(), layoutId, null);
            setContentView(contentView);
            initViews();
        }
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();
}
