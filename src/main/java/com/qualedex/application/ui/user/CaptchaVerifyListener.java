/*
 * Sends a captcha dialog's ticket back to the login fragment, repeating the SMS code request for
 * the phone held by the stored callback.
 */
package com.qualedex.application.ui.user;

import dialog.VerifyCodeDialog;

class CaptchaVerifyListener implements VerifyCodeDialog.PasswordConfirmListener {
        final SmsCodeCallback smsCodeCallback;

        CaptchaVerifyListener(SmsCodeCallback smsCodeCallback) {
            this.smsCodeCallback = smsCodeCallback;
        }

        @Override
        public void onConfirm(String ticket) {
            smsCodeCallback.fragment.requestSmsCode(1, smsCodeCallback.phone, ticket);
        }
    }
