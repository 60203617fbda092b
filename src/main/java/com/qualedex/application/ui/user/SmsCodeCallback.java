/*
 * Serves two owners with one ApiCallback: each constructor fills only its own owner's fields and
 * leaves the other's null or 0. Every callback tests fragment first and falls back to activity, so
 * exactly one constructor must have been used.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;

import android.os.Handler;

import com.qualedex.application.R;

import dialog.VerifyCodeDialog;

/**
 * Handles the SMS code response, for BindMobileActivity or for UserLoginSmsFragment: disables
 * the send button while the request runs, starts the countdown on success and asks for a
 * captcha on code 9999.
 */
class SmsCodeCallback extends ApiCallback<String> {

    /**
     * Used only for BindMobileActivity; null or 0 when built for the fragment.
     */
    final BindMobileActivity activity;
    final String mobile;
    final int messageType;

    /**
     * Used only for UserLoginSmsFragment; null or 0 when built for the activity.
     */
    final UserLoginSmsFragment fragment;
    final int requestType;
    final String phone;

    SmsCodeCallback(final BindMobileActivity activity, String mobile, int messageType) {
        this.activity = activity;
        this.mobile = mobile;
        this.messageType = messageType;
        this.fragment = null;
        this.requestType = 0;
        this.phone = null;
    }

    SmsCodeCallback(UserLoginSmsFragment fragment, int requestType, String phone) {
        this.activity = null;
        this.mobile = null;
        this.messageType = 0;
        this.fragment = fragment;
        this.requestType = requestType;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String data) {
        if (fragment != null) {
            fragment.showToastMessage("验证码已发送，请注意查收");
            // requestType is posted as the message what value on the fragment's handler, after
            // creating a plain Handler if none is set.
            if (fragment.getHandler() != null) {
                fragment.getHandler().sendEmptyMessage(requestType);
            } else {
                fragment.setHandler(new Handler());
                fragment.getHandler().sendEmptyMessage(requestType);
            }
            return;
        }
        activity.showToast("验证码已发送，请注意查收");
        // messageType, 1 from BindMobileActivity, starts the countdown there.
        BindMobileActivity.getCountdownHandler(activity).sendEmptyMessage(messageType);
    }

    @Override
    public void onFailure(int code, String message) {
        if (fragment != null) {
            // Nothing is touched once the fragment's activity is gone or finishing.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (code == 9999) {
                    VerifyCodeDialog captchaDialog = new VerifyCodeDialog(fragment.getActivity());
                    // The fragment path uses CaptchaVerifyListener, the activity path
                    // CaptchaCallback; both get this callback to reuse its stored owner and
                    // number.
                    captchaDialog.setPasswordConfirmListener(new CaptchaVerifyListener(this));
                    captchaDialog.show();
                } else {
                    fragment.showToastMessage(message);
                }
                // The button is re-enabled on every failure, since no countdown was started.
                fragment.getSmsCodeButton().setEnabled(true);
                fragment.getSmsCodeButton().setText(R.string.register_check_code);
            }
            return;
        }
        if (code == 9999) {
            VerifyCodeDialog captchaDialog = new VerifyCodeDialog(activity.getActivityContext());
            captchaDialog.setPasswordConfirmListener(new CaptchaCallback(this));
            captchaDialog.show();
        } else {
            activity.showToast(message);
        }

        // Re-enabled whether or not the captcha dialog opened, so the user can also retry by hand.
        BindMobileActivity.getSmsCodeButton(activity).setEnabled(true);
        BindMobileActivity.getSmsCodeButton(activity).setText(R.string.register_check_code);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment != null) {
            fragment.getSmsCodeButton().setEnabled(false);
            fragment.showLoading();
            return;
        }
        // Disabled while the request runs; success hands it to the countdown and failure
        // re-enables it.
        BindMobileActivity.getSmsCodeButton(activity).setEnabled(false);
        activity.showLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment != null) {
            fragment.dismissLoadingDialog();
            return;
        }
        activity.dismissLoadingDialog();
    }
}
