package com.qualedex.application.ui.user;

import network.ApiCallback;

import com.qualedex.application.R;

import dialogs.CaptchaDialog;

/**
 * Handles the SMS code response for BindMobileActivity, disabling the send button while the
 * request runs.
 */
class SmsCodeCallback extends ApiCallback<String> {

    final BindMobileActivity activity;
    final String mobile;
    final int messageType;

    SmsCodeCallback(final BindMobileActivity activity, String mobile, int messageType) {
        this.activity = activity;
        this.mobile = mobile;
        this.messageType = messageType;
    }

    @Override
    public void onSuccess(String data) {
        activity.showToast("验证码已发送，请注意查收");
        // Starts the countdown by sending messageType as the message id; it only ticks when that
        // value is 1.
        BindMobileActivity.getCountdownHandler(activity).sendEmptyMessage(messageType);
    }

    @Override
    public void onFailure(int code, String message) {
        // Code 9999 asks for a captcha; the request is sent again with the captcha token once the
        // dialog returns one.
        if (code == 9999) {
            CaptchaDialog captchaDialog = new CaptchaDialog(activity.getActivityContext());
            captchaDialog.setCaptchaListener(new CaptchaCallback(this));
            captchaDialog.show();
        } else {
            activity.showToast(message);
        }

        // On any failure the button is re-enabled so the user can retry.
        BindMobileActivity.getSmsCodeButton(activity).setEnabled(true);
        BindMobileActivity.getSmsCodeButton(activity).setText(R.string.register_check_code);
    }

    @Override
    public void onStart() {
        super.onStart();
        BindMobileActivity.getSmsCodeButton(activity).setEnabled(false);
        activity.showLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoadingDialog();
    }
}
