/*
 * A non-cancellable, untitled agreement dialog whose wording depends on the type passed in. Type 1
 * selects the first agreement title and the chat argument "supplier", and any other value selects
 * the second title and "seller". Both close buttons dismiss the dialog, but only btn_cancel then
 * calls the stored listener. The two link views open a service chat or the privacy web page and
 * leave the dialog showing.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import app.merchant.AppNavigator;

public class RegisterPrivacyAgreementTipsDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mPositiveClickListener;
    /**
     * initView reads this during construction and onClick reads it on each tap, with 1 choosing
     * one variant and every other value the other.
     */
    int mType;

    private Activity mActivity;

    public RegisterPrivacyAgreementTipsDialog(Activity activity, int type) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        mType = type;
        // mType is assigned before initView so that the link label matches the type.
        initView();
    }

    public RegisterPrivacyAgreementTipsDialog(Activity activity, View.OnClickListener l, int type) {
        this(activity, type);
        mPositiveClickListener = l;
        mType = type;
    }

    private void initView() {
        // This is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_register_privacy_agreement_tips);
        TextView cjTips = (TextView) findViewById(R.id.tv_register_cj_tips);
        cjTips.setText(Html.fromHtml(getContext().getString(R.string.register_user_agreement_content)));

        TextView mUserAgreement = (TextView) findViewById(R.id.tv_user_agreement_link);
        // The same test in onClick picks the chat argument, so the label and the chat it opens
        // stay paired.
        if (mType == 1) {
            mUserAgreement.setText("《供货商家注册协议》");
        } else {
            mUserAgreement.setText("《网销卖家注册协议》");
        }

        findViewById(R.id.tv_user_agreement_link).setOnClickListener(this);
        findViewById(R.id.tv_privacy_agreement_link).setOnClickListener(this);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                RegisterPrivacyAgreementTipsDialog.this.dismiss();
                break;

            case R.id.btn_cancel:
                RegisterPrivacyAgreementTipsDialog.this.dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                // The listener is skipped when null, but the dialog has already been dismissed.
                break;

            case R.id.tv_user_agreement_link:
                if (mType == 1) {
                    // The chat opens from the activity passed to the constructor, not from
                    // K3Application's current activity as the privacy link does.
                    AppNavigator.openServiceChat(mActivity, "supplier");
                } else {
                    AppNavigator.openServiceChat(mActivity, "seller");
                }
                break;

            case R.id.tv_privacy_agreement_link:
                AppNavigator.openWebPage(K3Application.getInstance().getCurrentActivity(), "http://notice.example/privocy.html");
                break;
        }
    }

    /**
     * Replaces the listener passed to the constructor.
     */
    public void setPlatformActionListener(View.OnClickListener l) {
        this.mPositiveClickListener = l;
    }

}
