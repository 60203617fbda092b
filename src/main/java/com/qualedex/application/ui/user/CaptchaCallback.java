package com.qualedex.application.ui.user;

import dialogs.CaptchaDialog;

/**
 * Re-sends the SMS code request with the captcha token obtained after a 9999 failure.
 */
class CaptchaCallback implements CaptchaDialog.CaptchaListener {

    final SmsCodeCallback smsCodeCallback;

    CaptchaCallback(SmsCodeCallback smsCodeCallback) {
        this.smsCodeCallback = smsCodeCallback;
    }

    @Override
    public void onCaptchaResult(String captchaToken) {
        // Type 1 is hard-coded, matching bindType in BindMobileActivity so the countdown message
        // id stays 1.
        BindMobileActivity.callRequestSmsCode(smsCodeCallback.activity, 1
                , smsCodeCallback.mobile, captchaToken);
    }

}
