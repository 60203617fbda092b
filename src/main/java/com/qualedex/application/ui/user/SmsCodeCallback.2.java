package com.qualedex.application.ui.user;

import a5.ApiCallback;

import android.os.Handler;

import com.qualedex.application.R;

import d5.CaptchaDialog;

/**
 * Reacts to the SMS code request: starts the countdown on success and asks for a captcha on code
 * 9999.
 */
class SmsCodeCallback extends ApiCallback<String> {
        final UserLoginSmsFragment fragment;
        final int requestType;
        final String phone;

        SmsCodeCallback(UserLoginSmsFragment fragment, int requestType, String phone) {
            this.fragment = fragment;
            this.requestType = requestType;
            this.phone = phone;
        }

        @Override
        public void onSuccess(String data) {
            fragment.showToastMessage("验证码已发送，请注意查收");
            if (fragment.getHandler() != null) {
                // requestType doubles as the message code, so only type 1 drives the countdown; a
                // plain replacement Handler ignores the message.
                fragment.getHandler().sendEmptyMessage(requestType);
            } else {
                fragment.setHandler(new Handler());
                fragment.getHandler().sendEmptyMessage(requestType);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // 9999 triggers a captcha dialog whose result repeats the request with the ticket.
                if (code == 9999) {
                    CaptchaDialog captchaDialog = new CaptchaDialog(fragment.getActivity());
                    captchaDialog.setOnVerifyListener(new CaptchaVerifyListener(this));
                    captchaDialog.show();
                } else {
                    fragment.showToastMessage(message);
                }
                // The button is re-enabled on any failure since onStart disabled it and no
                // countdown will run.
                fragment.getSmsCodeButton().setEnabled(true);
                fragment.getSmsCodeButton().setText(R.string.register_check_code);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            fragment.dismissLoadingDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Disabled during the request to block duplicate sends.
            fragment.getSmsCodeButton().setEnabled(false);
            fragment.showLoading();
        }
    }
