/*
 * Sends the contact request again for the callback's seller, using the code the user typed into
 * the verification dialog.
 */
package com.qualedex.application.ui.base;

import dialog.VerifyCodeDialog;

class RetryListener implements VerifyCodeDialog.PasswordConfirmListener {

    final ContactInfoCallback callback;

    RetryListener(ContactInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(String verifyCode) {
        callback.activity.requestContactInfo(callback.sellerId, verifyCode);
    }
}
