/*
 * Runs the SMS-code login screen: it prefills the last used phone number, requests a login code
 * for a valid phone number, and submits the phone and code to sign the user in. Requesting a code
 * hands a SmsCodeCallback the fragment, request type and phone, and CaptchaVerifyListener reads
 * the fragment and phone back from it to repeat the request with a captcha ticket. A
 * CountdownHandler ticks once per second on message 1 to keep the code button disabled while a
 * countdown runs. After a successful login the user is stored, and the activity either closes or
 * first offers to bind a mobile number.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualedex.application.http.task.UserTask.SmsCodeLogin;
import com.qualedex.application.http.task.UserTask.UserGetVerifyCodeTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import ad.ServiceLocator;
import com.qualedex.application.ui.base.legacy.BaseFragment;

import com.qualedex.application.ui.dialog.NoRegisterDialog;

import app.merchant.AppNavigator;
import app.merchant.MerchantHelper;

public class UserLoginSmsFragment extends BaseFragment implements View.OnClickListener {

    private final int defaultLoginType = 1;

    private EditText phoneEdit;

    private EditText smsCodeEdit;

    private Button smsCodeButton;

    private Handler handler;
    /**
     * Seconds left before the code button is usable again; the handler decrements it and sets it
     * back to 60 once it reaches zero.
     */
    private int countdownSeconds = 60;

    @Override
    protected void initData() {
        handler = new CountdownHandler();

        // Prefills the remembered phone and moves the cursor to its end, so the user can keep
        // typing or correct it without tapping.
        String lastPhone = K3Application.getInstance().getUserManager().getLastPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            phoneEdit.setText(lastPhone);
            phoneEdit.setSelection(lastPhone.length());
        }
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findView(R.id.etPhone);
        smsCodeEdit = (EditText) findView(R.id.etSmsCode);
        smsCodeButton = (Button) findView(R.id.btnSmsCode);

        findView(R.id.btnSmsCode).setOnClickListener(this);
        findView(R.id.btn_login).setOnClickListener(this);
        findView(R.id.btn_login_sms).setOnClickListener(this);
        findView(R.id.btn_register).setOnClickListener(this);
        findView(R.id.btn_forget).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_login_sms;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Login goes ahead only when the shared agreement flag is set; otherwise a dialog
                // shows the agreement prompt and no request is sent.
                if (ServiceLocator.agreementChecked) {
                    submitSmsLogin();
                } else {
                    showMessageDialog(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.btn_login_sms:
                // The listener is optional, so the switch is skipped when none was set.
                if (messageListener != null) {
                    messageListener.onError2(0, "pwd");
                }
                break;
            case R.id.btn_register:
                MerchantHelper.INSTANCE.showOptionsDialog(getActivity());
                break;
            case R.id.btnSmsCode:
                validatePhoneAndSendCode();
                break;
            case R.id.btn_forget:
                startActivity(new Intent(getActivity(), PasswordForgetAccountActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed so none runs after the views are gone, since handleMessage
        // writes to the button and reads resources.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * Package-private, so code in this package can reach the countdown handler and the code
     * button.
     */
    Handler getHandler() {
        return handler;
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    Button getSmsCodeButton() {
        return smsCodeButton;
    }

    /**
     * Validate phone number and send SMS code
     */
    private void validatePhoneAndSendCode() {
        // Only emptiness and length are checked: "1380000" is refused because it has 7 characters,
        // and any 11-character string passes.
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToastMessage("请输入手机号码");
        } else if (phone.length() != 11) {
            showToastMessage("请输入正确的手机号码");
        } else {
            // The first request carries a null captcha; CaptchaVerifyListener sends the same
            // request again with a ticket.
            requestSmsCode(1, phone, null);
        }
    }

    /**
     * Request SMS code
     */
    void requestSmsCode(int requestType, String phone, String captha) {
        // The request is tagged "login", and its callback keeps this fragment, the request type
        // and the phone for later use.
        BaseTask<String> smsCodeRequestRequest = new UserGetVerifyCodeTask(phone, "login", captha);
        smsCodeRequestRequest.setCallback(new SmsCodeCallback(this, requestType, phone));
        smsCodeRequestRequest.execute(this);
    }

    /**
     * Message 1 ticks once: starting from 60, the first tick shows 59 and schedules the next one a
     * second later. After 59 more ticks the count reaches 0, is set back to 60, and the button is
     * enabled with its normal label again.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    countdownSeconds = 60;
                    smsCodeButton.setEnabled(true);
                    smsCodeButton.setText(R.string.register_check_code);
                } else {
                    smsCodeButton.setEnabled(false);
                    smsCodeButton.setText(countdownSeconds + getResources().getString(R.string.register_retry_code));
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }

    /**
     * Submit SMS code login
     */
    private void submitSmsLogin() {
        String phone = phoneEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();

        // Checks run in order and stop at the first failure: an empty phone, an empty code, then a
        // code shorter than 4 characters, so "123" is refused and "1234" is sent.
        if (TextUtils.isEmpty(phone)) {
            showToastMessage("请输入手机号码");
        } else if (TextUtils.isEmpty(smsCode)) {
            showToastMessage("请输入验证码");
        } else if (smsCode.length() < 4) {
            showToastMessage("请输入正确的验证码");
        } else {
            BaseTask<User> loginRequest = new SmsCodeLogin(phone, smsCode);
            // The loading indicator is shown in onStart and removed in onFinish, so a failure
            // shows its message as a toast and also clears the indicator.
            loginRequest.setCallback(new ApiCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    UserLoginSmsFragment.this.onUserLoggedIn(user);
                }

                @Override
                public void onFailure(int code, String message) {
                    UserLoginSmsFragment.this.showToastMessage(message);
                }

                @Override
                public void onFinish() {
                    UserLoginSmsFragment.this.dismissLoadingDialog();
                }

                @Override
                public void onStart() {
                    UserLoginSmsFragment.this.showLoading();
                }
            });
            loginRequest.execute(this);
        }
    }

    /**
     * Handle user login success
     */
    private void onUserLoggedIn(User user) {
        // The user is stored before the login state is read, so isLoggedIn reflects this response;
        // if it is false, the screen stays open.
        K3Application.getInstance().getUserManager().setUser(user);
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            // A null user with a valid session skips the dialog and closes the activity; the
            // dialog's action opens BindMobileActivity and then finishes this activity.
            if (user != null && !user.isMobileVerified()) {
                NoRegisterDialog dialog = new NoRegisterDialog(getActivity());
                dialog.setPlatformActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BindMobileActivity.class));
                        getActivity().finish();
                    }
                });
                dialog.show();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Sets the inherited listener that the SMS-login button notifies.
     */
    public void setOnFragmentMessageListener(ErrorListener listener) {
        messageListener = listener;
    }
}
