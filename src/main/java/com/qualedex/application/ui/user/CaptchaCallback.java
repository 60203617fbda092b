/*
 * Passes a confirmed captcha token back to BindMobileActivity, repeating the SMS code request for
 * the same activity and mobile with message type 1.
 */
package com.qualedex.application.ui.user;

import dialog.VerifyCodeDialog;

class CaptchaCallback implements VerifyCodeDialog.PasswordConfirmListener {

    final SmsCodeCallback smsCodeCallback;

    CaptchaCallback(SmsCodeCallback smsCodeCallback) {
        this.smsCodeCallback = smsCodeCallback;
    }

    @Override
    public void onConfirm(String captchaToken) {
        BindMobileActivity.callRequestSmsCode(smsCodeCallback.activity, 1
                , smsCodeCallback.mobile, captchaToken);
    }

}
