package com.qualedex.application.ui.base;

import d5.RetryDialog;

/**
 * Retries the same seller with the code the user entered, which starts a new request with a new
 * callback.
 */
class RetryListener implements RetryDialog.OnRetryListener {

    final ContactInfoCallback callback;

    RetryListener(ContactInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRetry(String verifyCode) {
        callback.activity.requestContactInfo(callback.sellerId, verifyCode);
    }
}
