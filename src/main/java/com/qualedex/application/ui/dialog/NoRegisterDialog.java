/*
 * A centred, untitled dialog with two buttons. btn_close only dismisses it, while btn_cancel
 * dismisses it and then runs the listener given to the constructor or to
 * setPlatformActionListener.
 */
package com.qualedex.application.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.qualedex.application.R;

public class NoRegisterDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mPositiveClickListener;

    public NoRegisterDialog(Context context) {
        super(context, R.style.CommonDialog);
        initView();
    }

    public NoRegisterDialog(Context context, View.OnClickListener l) {
        this(context);
        mPositiveClickListener = l;
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_register);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                NoRegisterDialog.this.dismiss();
                break;

            case R.id.btn_cancel:
                // The dialog is dismissed first, and the listener then receives the btn_cancel
                // view.
                NoRegisterDialog.this.dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                break;
        }
    }

    /**
     * Replaces any listener given to the constructor.
     */
    public void setPlatformActionListener(View.OnClickListener listener) {
        this.mPositiveClickListener = listener;
    }

}
