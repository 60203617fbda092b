/*
 * Shows a rating prompt that back presses and outside taps cannot cancel, so the user must pick
 * one of its two buttons. Each button dismisses the dialog and then runs its own listener if one
 * was set. With no listener, a tap just closes the dialog.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qualedex.application.R;

/**
 * 评分dialog
 *
 */
public class StoreScoreDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mPositiveClickListener;
    private  View.OnClickListener mNotAgreeClickListener;

    public StoreScoreDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        initView();
    }

    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_store_scroe);
        findViewById(R.id.btn_dialog_negative).setOnClickListener(this);
        findViewById(R.id.btn_dialog_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_negative:
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another screen or dialog does so after this one is gone.
                dismiss();
                if (mNotAgreeClickListener != null) {
                    mNotAgreeClickListener.onClick(v);
                }
                break;
            case R.id.btn_dialog_positive:
                dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                break;
        }
    }

    /**
     * May stay null; the positive button then only dismisses.
     */
    public void setAgreeActionListener(View.OnClickListener listener) {
        mPositiveClickListener = listener;
    }

    public void setNotAgreeActionListener(View.OnClickListener listener) {
        mNotAgreeClickListener = listener;
    }

}
