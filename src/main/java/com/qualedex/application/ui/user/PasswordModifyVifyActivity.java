/*
 * Confirms identity by SMS code before a password change, or offers another path when no mobile is
 * bound. initViews checks the intent's mobile and shows either the SMS form with its submit button
 * or noneMobileLayout. Both btn_pwd and btn_pwd2 open PasswordModifyActivity and finish this
 * screen. With a mobile, the code button validates the number and requests a "reset" code, and a
 * success starts the CountdownHandler countdown over the shared countdownSeconds field. Submit
 * checks the code and opens PasswordForgetModifyActivity. onDestroy clears pending countdown
 * messages.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.application.http.task.UserTask.UserGetVerifyCodeTask;
import com.qualedex.application.http.task.UserTask.UserCheckVerifyCodeTask;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.legacy.BaseActivity;

import dialog.VerifyCodeDialog;

import app.util2.RegexUtils;

public class PasswordModifyVifyActivity extends BaseActivity implements View.OnClickListener {

    private TextView usernameText;
    private EditText mobileEdit;
    private Button smsButton;
    private Button pwdButton;
    private EditText smsCodeEdit;
    private Button submitButton;

    private String username;
    private String mobile;

    /**
     * Message code for the countdown; it is passed through requestSmsCode as method, and only
     * messages with this what value are handled.
     */
    private final int messageWhat = 1;
    /**
     * Remaining countdown seconds, shared between the request callbacks and CountdownHandler and
     * reset to 60 when a countdown ends.
     */
    private int countdownSeconds = 60;
    private Handler handler = new CountdownHandler();

    @Override
    protected void readIntentExtras() {
        username = getIntent().getStringExtra("username");
        // mobile decides in initViews which layout is shown, so an empty value here means no bound
        // number.
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        showActionBarTitle("修改密码");
        setContentView(R.layout.activity_password_modify_vify);

        usernameText = findViewById(R.id.tv_username);
        mobileEdit = findViewById(R.id.et_new_mobile);
        smsCodeEdit = findViewById(R.id.etSmsCode);
        smsButton = findViewById(R.id.btnSmsCode);
        pwdButton = findViewById(R.id.btn_pwd);
        submitButton = findViewById(R.id.btnSubmit);

        usernameText.setText("用户名：" + username);

        mobileEdit.setText(mobile);

        LinearLayout mobileLayout = findViewById(R.id.mobileLayout);
        LinearLayout noneMobileLayout = findViewById(R.id.noneMobileLayout);
        // mobile must be non-null here because isEmpty is called on it directly. An empty value
        // hides the SMS form and submit button and shows noneMobileLayout; a non-empty value does
        // the opposite, so exactly one of the two layouts is visible.
        if(mobile.isEmpty()){
            mobileLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            noneMobileLayout.setVisibility(View.VISIBLE);
        } else {
            mobileLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            noneMobileLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.btnSmsCode).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        // btn_pwd and btn_pwd2 share one case in onClick, so either button leads to the same
        // screen.
        findViewById(R.id.btn_pwd).setOnClickListener(this);
        findViewById(R.id.btn_pwd2).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSmsCode:
                sendSmsCode();
                break;
            case R.id.btnSubmit:
                verifyAndSubmit();
                break;
            case R.id.btn_pwd:
            case R.id.btn_pwd2:
                // Opens PasswordModifyActivity without extras and finishes this screen, so the
                // back button does not return here.
                startActivity(new Intent(getActivity(), PasswordModifyActivity.class));
                finish();
                break;
        }
    }

    private void sendSmsCode() {
        String mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }

        // Only the length is checked before sending, for example 11 digits pass; the stricter
        // RegexUtils.isMobile check runs only on submit.
        if (mobile.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }

        // No captcha on the first attempt; one is added only after the server answers with code
        // 9999.
        requestSmsCode(messageWhat, mobile, null);
    }

    private void verifyAndSubmit() {
        String mobile = mobileEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }

        if (!RegexUtils.isMobile(mobile)) {
            showToast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }

        verifySmsCode(mobile, smsCode);
    }

    private void requestSmsCode(final int method, final String mobile, String captcha) {
        // "reset" is sent as the purpose of the requested code.
        BaseTask<String> request = new UserGetVerifyCodeTask(mobile, "reset", captcha);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Disabled for the whole request; re-enabled by onFailure or by the end of the
                // countdown, never directly by onSuccess.
                smsButton.setEnabled(false);
                showLoading();
            }

            @Override
            public void onSuccess(String response) {
                showToast("验证码已发送，请注意查收");

                // 启动获取验证码按钮的倒计时
                handler.sendEmptyMessage(method);
            }

            @Override
            public void onFailure(int code, final String message) {
                // 9999：需要先通过图形验证码
                if (code == 9999) {
                    VerifyCodeDialog captchaDialog = new VerifyCodeDialog(getActivity());
                    captchaDialog.setPasswordConfirmListener(new VerifyCodeDialog.PasswordConfirmListener() {
                        @Override
                        public void onConfirm(String code) {
                            // The literal 1 equals messageWhat, so a successful retry starts the
                            // same countdown as a direct request.
                            requestSmsCode(1, mobile, code);
                        }
                    });
                    captchaDialog.show();
                } else {
                    showToast(message);
                }
                // Runs for both failure branches so the button is usable again even while the
                // captcha dialog is open.
                smsButton.setEnabled(true);
                smsButton.setText(R.string.register_check_code);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading dialog from onStart whatever the outcome.
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    private void verifySmsCode(final String mobile, final String smsCode) {
        BaseTask<String> request = new UserCheckVerifyCodeTask(mobile, smsCode);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(String response) {
                // Passes on the intent's mobile, not the edited field, together with username.
                final Intent intent = new Intent(getActivity(), PasswordForgetModifyActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("mobile", PasswordModifyVifyActivity.this.mobile);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, final String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    // 定时器
    private class CountdownHandler extends Handler {
        /**
         * Counts down once per second by reposting itself with a delay of 1000 ms. For example,
         * the first message turns 60 into 59 and shows 59 followed by the retry text. When the
         * counter reaches 0, it is reset to 60 and the button is enabled again.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    countdownSeconds = 60;
                    smsButton.setEnabled(true);
                    smsButton.setText(R.string.register_check_code);
                } else {
                    smsButton.setEnabled(false);
                    smsButton.setText(countdownSeconds + getResources().getString(R.string.register_retry_code));
                    sendEmptyMessageDelayed(messageWhat, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing queued ticks stops the countdown from updating views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(messageWhat);
            handler = null;
        }
        super.onDestroy();
    }

}
