/*
 * A modal progress dialog with an optional text line shown beside its spinner. The layout is
 * inflated and its views are looked up in the constructor, so setMessage works before show(). The
 * nested Builder collects a context, theme, message and cancel flag. create() applies them to a
 * new dialog in that order, and show() is create() followed by displaying the result.
 */
package com.qualedex.application.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualedex.application.R;

public class LoadingDialog extends Dialog {

    private TextView dialog_tips_msg;
    private ProgressBar dialog_progressbar;

    public LoadingDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Inflating here rather than in onCreate sets the view fields as soon as the object
        // exists, so a message set before show() is not lost.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_loading);

        dialog_tips_msg = findViewById(R.id.dialog_tips_msg);
        dialog_progressbar = findViewById(R.id.dialog_progressbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMessage(int msgResource) {
        // Resolves the string through the dialog's own context, and an unknown id makes getString
        // throw Resources.NotFoundException.
        setMessage(getContext().getResources().getString(msgResource));
    }

    public void setMessage(CharSequence msg) {
        // Every call makes the text view visible, including one with a null msg, which leaves an
        // empty visible line.
        if (dialog_tips_msg != null) {
            dialog_tips_msg.setVisibility(View.VISIBLE);
            dialog_tips_msg.setText(msg);
        }
    }

    public static class Builder {
        private Context mContext;
        private int mThemeId;
        private CharSequence mMessage;
        private boolean mCancelable;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder(Context context, int themeId) {
            mContext = context;
            mThemeId = themeId;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setMessage(int messageId) {
            mMessage = getContext().getResources().getString(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * With the one-argument Builder constructor mThemeId stays 0, and the Dialog base
         * constructor then falls back to the context's default dialog theme rather than
         * CommonDialog. mMessage is null if setMessage was never called, which still makes the
         * text line visible.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext, mThemeId);
            dialog.setCancelable(mCancelable);
            dialog.setMessage(mMessage);
            return dialog;
        }

        public LoadingDialog show() {
            LoadingDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
