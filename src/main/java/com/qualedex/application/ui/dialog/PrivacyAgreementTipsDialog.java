/*
 * A bottom sheet showing HTML-formatted privacy text that the user must answer through its
 * buttons, since back and outside touches are both disabled. btn_cancel and btn_submit each
 * dismiss the sheet and then call their own optional listener: the not-agree listener and the
 * agree listener. The link view opens a web page from the application's current activity without
 * closing the sheet.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import app.merchant.AppNavigator;

public class PrivacyAgreementTipsDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mPositiveClickListener;
    private View.OnClickListener mNotAgrreClickListener;

    public PrivacyAgreementTipsDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialog);
        initView();
    }

    public PrivacyAgreementTipsDialog(Activity activity, View.OnClickListener l) {
        this(activity);
        mPositiveClickListener = l;
    }

    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_privacy_agreement_tips);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        TextView cjTips = (TextView) findViewById(R.id.tv_register_cj_tips);
        // Html.fromHtml turns the markup in the string resource into styled text for the view.
        cjTips.setText(Html.fromHtml(getContext().getString(R.string.register_privacy_content)));

        findViewById(R.id.tv_register_link).setOnClickListener(this);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                PrivacyAgreementTipsDialog.this.dismiss();
                // The listener is optional, and the sheet closes either way.
                if (mNotAgrreClickListener != null) {
                    mNotAgrreClickListener.onClick(v);
                }
                break;

            case R.id.btn_submit:
                PrivacyAgreementTipsDialog.this.dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                break;

            case R.id.tv_register_link:
                // This uses the current activity tracked by K3Application rather than this
                // dialog's context, and the sheet stays open.
                AppNavigator.openWebPage(K3Application.getInstance().getCurrentActivity(), "http://notice.example/privocy.html");
                break;
        }
    }

    /**
     * This writes the same field the constructor's listener sets, so the last one assigned wins.
     */
    public void setAgreeActionListener(View.OnClickListener l) {
        mPositiveClickListener = l;
    }

    public void setNotAgreeActionListener(View.OnClickListener l) {
        this.mNotAgrreClickListener = l;
    }

}
