/*
 * Binds a mobile number to the current user, or re-verifies the already bound number before a
 * change. The mode comes from the cached user's mobile-verified flag. Unverified users type a
 * number, request an SMS code and submit both through MobileBind. Verified users see their bound
 * number locked in the input, request a code for it, and move on to BindMobile2Activity once
 * UserCheckVerifyCodeTask accepts it. SMS requests report to SmsCodeCallback, which reaches back
 * through the static accessors and starts the countdown in CountdownHandler.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.application.http.task.UserTask.MobileBind;
import com.qualedex.application.http.task.UserTask.UserGetVerifyCodeTask;
import com.qualedex.application.http.task.UserTask.UserCheckVerifyCodeTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.view.ActionBarLayout;

import dialog.DialogHelper;

import app.util2.RegexUtils;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent with each SMS request and passed back by SmsCodeCallback as the message what value, so
     * it must match the case 1 that CountdownHandler reacts to.
     */
    private final int bindType = 1;

    private View layoutBind;
    private TextView newMobileText;
    private TextView smsCodeText;
    private EditText newMobileInput;
    private EditText smsCodeInput;
    private Button smsCodeButton;
    private Button submitButton;

    /**
     * Seconds left before another code may be requested; CountdownHandler resets it to 60 once it
     * reaches zero.
     */
    private int countdown = 60;
    private Handler countdownHandler = new CountdownHandler();
    private Dialog dialog;

    // Accessors for SmsCodeCallback and CaptchaCallback
    static Button getSmsCodeButton(BindMobileActivity activity) {
        return activity.smsCodeButton;
    }

    static Handler getCountdownHandler(BindMobileActivity activity) {
        return activity.countdownHandler;
    }

    static void callRequestSmsCode(BindMobileActivity activity, int messageType, String mobile, String vcode) {
        activity.requestSmsCode(messageType, mobile, vcode);
    }

    private void showExitDialog() {
        User user = K3Application.getInstance().getUserManager().getUser();
        // With no cached user, back presses and the title's back action do nothing at all.
        if (user == null) {
            return;
        }
        // A user who already has a verified mobile leaves without any warning.
        if (user.isMobileVerified()) {
            finish();
            return;
        }

        // Stops repeated back presses from stacking a second dialog on top of the first.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The continue-binding button has an empty listener, while confirm-return logs the user
        // out before finishing, because the warning text says an unbound account cannot be used.
        dialog = DialogHelper.newDialogWithTextButtons(getActivityContext(), "继续绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                "确认返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        K3Application.getInstance().logout();
                        BindMobileActivity.this.finish();
                    }
                },
                "", "当前未绑定成功，返回的话将导致账号无法使用，确认现在返回？");
        dialog.show();
    }

    private void sendSmsCode() {
        String newMobile = newMobileInput.getText().toString();
        if (TextUtils.isEmpty(newMobile)) {
            showToast("请输入手机号码");
            return;
        }
        // Only the length is checked before requesting a code; the stricter RegexUtils.isMobile
        // check runs at submit.
        if (newMobile.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        // The first request carries no captcha token; if the server answers 9999, CaptchaCallback
        // repeats it with a token.
        requestSmsCode(bindType, newMobile, null);
    }

    private void submitNewMobile() {
        final String newMobile = newMobileInput.getText().toString();
        String smsCode = smsCodeInput.getText().toString();

        if (TextUtils.isEmpty(newMobile)) {
            showToast("请输入手机号码");
            return;
        }
        if (!RegexUtils.isMobile(newMobile)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }

        // The same verified flag that chose the screen mode in initView chooses the request here;
        // a null user takes the binding path.
        User user = K3Application.getInstance().getUserManager().getUser();
        if (user != null && user.isMobileVerified()) {
            verifyOldMobile(newMobile, smsCode);
        } else {
            changeMobileByCode(newMobile, smsCode);
        }
    }

    private void changeMobileByCode(final String newMobile, String smsCode) {
        // On success the cached user object is updated in place with the new number and a verified
        // flag of 1 before the screen finishes.
        BaseTask<String> request = new MobileBind(newMobile, smsCode);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("修改成功");
                User user = K3Application.getInstance().getUserManager().getUser();
                user.setMobile(newMobile);
                user.set_mobile_verified(1);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown in onStart and dismissed in onFinish, so the dialog closes
                // whether the request succeeds or fails.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    private void requestSmsCode(final int messageType, final String mobile, String vcode) {
        // The same change scene is used in both modes; only the mobile and optional captcha token
        // vary.
        BaseTask<String> apiRequest = new UserGetVerifyCodeTask(mobile, "change", vcode);
        apiRequest.setCallback(new SmsCodeCallback(this, mobile, messageType));
        apiRequest.execute(this);
    }

    private void verifyOldMobile(String newMobile, String smsCode) {
        // In verified mode the input is locked to the bound number, so the value checked here is
        // the current number, handed on as old_mobile.
        final String oldMobile = newMobile;
        BaseTask<String> apiRequest = new UserCheckVerifyCodeTask(newMobile, smsCode);
        apiRequest.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Intent intent = new Intent(getActivityContext(), BindMobile2Activity.class);
                intent.putExtra("old_mobile", oldMobile);
                BindMobileActivity.this.startActivity(intent);
                // Finishing after the start means going back from the next step does not return
                // here.
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
        apiRequest.execute(this);
    }

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView() {
        layoutBind = findViewById(R.id.rl_bind_mobile);
        newMobileText = (TextView) findViewById(R.id.tv_new_mobile);
        smsCodeText = (TextView) findViewById(R.id.tv_smscode);
        newMobileInput = (EditText) findViewById(R.id.et_new_mobile);
        smsCodeInput = (EditText) findViewById(R.id.etSmsCode);
        smsCodeButton = (Button) findViewById(R.id.btnSmsCode);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        findViewById(R.id.btnSmsCode).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        ActionBarLayout actionBarLayout = new ActionBarLayout(this);
        User user = K3Application.getInstance().getUserManager().getUser();
        // Verified mode locks the input to the bound number and labels submit as the next step;
        // bind mode hides the rl_bind_mobile group and labels submit as bind now.
        if (user != null && user.isMobileVerified()) {
            actionBarLayout.setTitle("换绑手机", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog();
                }
            });

            newMobileText.setText("已绑手机号：");
            newMobileInput.setText(user.getMobile());
            newMobileInput.setEnabled(false);

            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("下一步");

        } else {
            actionBarLayout.setTitle("绑定手机", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog();
                }
            });

            layoutBind.setVisibility(View.GONE);
            newMobileText.setText("绑定手机号：");
            submitButton.setText("立即绑定");
        }
        setActionBarCustomView(actionBarLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysetting_bind_mobile;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSmsCode:
                sendSmsCode();
                break;
            case R.id.btnSubmit:
                submitNewMobile();
                break;
        }
    }

    /**
     * Each message with what 1 is one tick. The first tick from SmsCodeCallback drops 60 to 59,
     * disables the button, shows 59 with the retry text and posts the next tick a second later.
     * The sixtieth tick reaches 0, resets the counter to 60 and re-enables the button.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countdown--;
                    if (countdown <= 0) {
                        countdown = 60;
                        smsCodeButton.setEnabled(true);
                        smsCodeButton.setText(R.string.register_check_code);
                    } else {
                        smsCodeButton.setEnabled(false);
                        smsCodeButton.setText(countdown + getResources().getString(R.string.register_retry_code));
                        this.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so no delayed message touches the button after the activity is
        // destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(1);
            countdownHandler = null;
        }
        super.onDestroy();
    }
}
