/*
 * Runs the phone registration screen for two account kinds chosen by the "user_type" extra. Type 1
 * shows the shop name, brand, address and WeChat fields and registers through the supplier task;
 * any other value hides them and uses the seller task. submitRegister validates the input locally
 * before any network task runs. For type 1 the shop name must first pass a server check, tracked
 * by storeChecked, which typing clears and which a debounced handler message or loss of focus runs
 * again. An SMS code request starts a once-a-second countdown on the same handler, and a
 * successful registration saves the returned user and moves on.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qualedex.application.http.task.UserTask.CheckShopNameTask;
import com.qualedex.application.http.task.UserTask.RegisterSellerTask;
import com.qualedex.application.http.task.UserTask.RegisterSupplierTask;
import com.qualedex.application.http.task.UserTask.UserGetVerifyCodeTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityUserRegisterBinding;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingActivity;
import app.util.LinkTextBuilder;

import dialog.VerifyCodeDialog;
import com.qualedex.application.ui.dialog.RegisterPrivacyAgreementTipsDialog;

import utils.ThreadUtils;

import app.merchant.AppNavigator;
import app.res.AppConfig;

public class UserRegisterActivity extends BaseBindingActivity<ActivityUserRegisterBinding> implements View.OnClickListener {

    /**
     * Read from the intent; 1 selects the supplier form and registration path, every other value
     * the seller form.
     */
    private int userType;
    private boolean passwordVisible;
    /**
     * Handler message codes: 1 drives the SMS countdown tick and 2 fires the debounced shop-name
     * check. onDestroy removes them by these literal values, so the two must stay in step.
     */
    private final int countdownWhat = 1;
    private final int checkStoreWhat = 2;
    /**
     * Set to null in onDestroy after its pending messages are removed.
     */
    private Handler handler = new CountdownHandler();
    /**
     * Seconds shown on the SMS button while it is disabled; restored to 60 when the countdown ends
     * so the next request starts fresh.
     */
    private int countdownSeconds = 60;
    /**
     * True only after a server check of the current shop-name text succeeded; both text-change
     * callbacks and every failed check set it back to false.
     */
    private boolean storeChecked = false;

    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case countdownWhat:
                    // Trace: the first message after a sent code takes 60 to 59 and schedules the
                    // next tick 1000 ms later. The tick at 1 goes to 0, so the button comes back
                    // about 59 seconds after the send, with the value reset to 60.
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        countdownSeconds = 60;
                        binding.btnSmsCode.setEnabled(true);
                        binding.btnSmsCode.setText(R.string.register_check_code);
                    } else {
                        binding.btnSmsCode.setEnabled(false);
                        binding.btnSmsCode.setText(countdownSeconds + getResources().getString(R.string.register_retry_code));
                        sendEmptyMessageDelayed(countdownWhat, 1000);
                    }
                    break;
                case checkStoreWhat:
                    // Debounced path: checks whatever text is in the field when the delay expires,
                    // with no loading dialog or success toast.
                    checkStoreName(binding.etShopName.getText().toString(), false);
                    break;
            }
        }
    }


    @Override
    protected ActivityUserRegisterBinding createBinding() {
        return ActivityUserRegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent, so a bare launch shows the supplier form.
        userType = intent.getIntExtra("user_type", 1);
    }

    @Override
    protected void initListeners() {
        // Closing the screen from the dialog's platform action means the user cannot register
        // without accepting it.
        RegisterPrivacyAgreementTipsDialog platformDialog = new RegisterPrivacyAgreementTipsDialog(getActivity(), userType);
        platformDialog.setPlatformActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        platformDialog.show();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Type 1 gets the supplier title and every other value the seller title, matching the
        // branch taken in submitRegister.
        if (userType == 1) {
            showActionBarTitle("供货商家注册");
        } else {
            showActionBarTitle("网销卖家注册");
        }
        LinkTextBuilder span = LinkTextBuilder.with(binding.tvAgreement)
                .append("注册即同意");
        if (userType == 1) {
            if (AppConfig.showRegLogoTips) {
                binding.LayoutRegLogoTips.setVisibility(View.VISIBLE);
                // The logo spans the screen width less 30 dp, with a fixed 2.63 aspect ratio. For
                // example, a 1080 px screen at 3x density gives 1080 - 90 = 990 px wide and
                // (int)(990 / 2.63) = 376 px high.
                int width = ThreadUtils.getScreenWidth() - ThreadUtils.dp2px(30.0F);
                binding.ivRegLogo.getLayoutParams().width = width;
                binding.ivRegLogo.getLayoutParams().height = (int) (width / 2.63);
            } else {
                binding.LayoutRegLogoTips.setVisibility(View.GONE);
            }
            binding.layoutShopName.setVisibility(View.VISIBLE);
            binding.layoutBrand.setVisibility(View.VISIBLE);
            binding.layoutAddress.setVisibility(View.VISIBLE);
            binding.layoutWechat.setVisibility(View.VISIBLE);

            // 焦点监听
            binding.etShopName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        if (!storeChecked) {
                            checkStoreName(binding.etShopName.getText().toString(), false);
                        }
                    }
                }
            });
            // 文本监听
            binding.etShopName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // 文本变化后重置
                    storeChecked = false;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit invalidates the previous check and any brand it produced, so a
                    // stale result cannot carry over to new text.
                    storeChecked = false;
                    // Cancelling the pending check before scheduling a new one debounces typing,
                    // so only a pause of 1 second triggers a server call.
                    if (handler.hasMessages(checkStoreWhat)) {
                        handler.removeMessages(checkStoreWhat);
                    }
                    if (TextUtils.isEmpty(editable)) {
                        // With no shop name the brand derived from it is cleared and no check is
                        // scheduled.
                        binding.etBrand.setText("");
                    } else {
                        handler.sendEmptyMessageDelayed(checkStoreWhat, 1000);
                    }
                }
            });
            // The button label matches finishRegister: with identity auth enabled, a supplier goes
            // on to a further step instead of finishing here.
            if (AppConfig.showIdentityAuth) {
                binding.btnSubmit.setText(R.string.register_next);
            } else {
                binding.btnSubmit.setText(R.string.register);
            }
            // Each append and setClickSpan pair adds a red, clickable agreement title after the
            // "注册即同意" prefix. The supplier form gets two links and the seller form one.
            span.append(getString(R.string.supplier_agreement))
                    .setClickSpan(ContextCompat.getColor(getContext(), R.color.red), false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    AppNavigator.openServiceChat(getContext(), "supplier");
                                }
                            }).commit();
            span.append(getString(R.string.seller_conduct_agreement))
                    .setClickSpan(ContextCompat.getColor(getContext(), R.color.red), false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    AppNavigator.openWebPageWithTitle(getContext(), "商家违规行为管理规则",
                                            "http://notice.shop.example/seller_conduct.html");
                                }
                            }).commit();
        } else {
            span.append(getString(R.string.seller_agreement))
                    .setClickSpan(ContextCompat.getColor(getContext(), R.color.red), false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    AppNavigator.openServiceChat(getContext(), "seller");
                                }
                            }).commit();
            binding.LayoutRegLogoTips.setVisibility(View.GONE);
            binding.layoutShopName.setVisibility(View.GONE);
            binding.layoutBrand.setVisibility(View.GONE);
            binding.layoutAddress.setVisibility(View.GONE);
            binding.layoutWechat.setVisibility(View.GONE);
            binding.btnSubmit.setText(R.string.register);
        }
        // Applies the text assembled in whichever branch ran to the agreement view.
        span.create();

        binding.btnSubmit.setOnClickListener(this);
        binding.btnSmsCode.setOnClickListener(this);
        binding.ivSeePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A single listener serves the submit, SMS code and password visibility buttons,
        // dispatched by view id.
        switch (view.getId()) {
            case R.id.btnSubmit:
                submitRegister();
                break;
            case R.id.btnSmsCode:
                String phone = binding.etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                // Only emptiness and a length of exactly 11 characters are checked here, the same
                // rule as in submitRegister.
                if (phone.length() != 11) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                // Message type 1 makes a successful send start the countdown; a null captcha is
                // sent on the first attempt.
                sendSmsCode(1, phone, null);
                break;
            case R.id.ivSeePassword:
                // Toggles both password fields together, so the new password and its confirmation
                // are always shown or hidden alike.
                if (passwordVisible) {
                    passwordVisible = false;
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.ettpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.ivSeePassword.setImageResource(R.mipmap.icon_close_eye);
                } else {
                    passwordVisible = true;
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    binding.ettpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    binding.ivSeePassword.setImageResource(R.mipmap.icon_eye);
                }
                // Changing the input type moves the caret, so each non-empty field has its cursor
                // put back at the end of its text.
                String password = binding.etPassword.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    binding.etPassword.setSelection(password.length());
                }
                password = binding.ettpassword.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    binding.ettpassword.setSelection(password.length());
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and stops. For example,
     * the passwords "12345" and "12345" pass the empty checks but fail at the six-character
     * minimum before the match or SMS code checks run.
     */
    private void submitRegister() {
        String phone = binding.etPhone.getText().toString();
        String password = binding.etPassword.getText().toString();
        String ettpassword = binding.ettpassword.getText().toString();
        String smsCode = binding.etSmsCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(ettpassword)) {
            showToast("请输入确认密码");
            return;
        }
        if (password.length() < 6) {
            showToast("密码不能小于6位");
            return;
        }
        if (!password.equals(ettpassword)) {
            showToast("两次输入密码不一致");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入验证码");
            return;
        }
        // The SMS code needs at least 4 characters; no upper bound or digit check is applied.
        if (smsCode.length() < 4) {
            showToast("请输入正确的验证码");
            return;
        }
        if (!binding.checkbox.isChecked()) {
            showToast("请阅读并勾选协议");
            return;
        }
        // Type 1 goes through the supplier path, which also requires the shop name check; every
        // other type takes the shorter seller path.
        if (userType == 1) {
            submitMerchantRegister(phone, password, smsCode);
        } else {
            submitSellerRegister(phone, password, smsCode);
        }
    }

    /**
     * 提交注册供货商家
     */
    private void submitMerchantRegister(String phone, String password, String authCode) {
        // An unverified name starts a check with a loading dialog and returns without registering.
        // The user must tap submit again once the check has set storeChecked.
        if (!storeChecked) {
            checkStoreName(binding.etShopName.getText().toString(), true);
            return;
        }
        String storeName = binding.etShopName.getText().toString();
        String brand = binding.etBrand.getText().toString();
        String address = binding.etAddress.getText().toString();
        String qq = binding.etQq.getText().toString();
        String wechat = binding.etWechat.getText().toString();

        if (TextUtils.isEmpty(storeName)) {
            showToast("请输入店招");
            return;
        }
        if (TextUtils.isEmpty(brand)) {
            showToast("请输入店招简称");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请输入地址");
            return;
        }
        // QQ is required, while WeChat is sent as typed even when empty.
        if (TextUtils.isEmpty(qq)) {
            showToast("请输入QQ号码");
            return;
        }
        // Both registration paths share finishRegister on success and show the server message as a
        // toast on failure.
        BaseTask<User> request = new RegisterSupplierTask(password, phone, authCode, storeName, brand, address, qq, wechat);
        request.setCallback(new ApiCallback<User>() {
            @Override
            public void onSuccess(User data) {
                finishRegister(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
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
        request.execute(this);
    }

    /**
     * 提交注册网销卖家
     */
    private void submitSellerRegister(String phone, String password, String authCode) {
        String qq = binding.etQq.getText().toString();
        if (TextUtils.isEmpty(qq)) {
            showToast("请输入QQ号码");
            return;
        }
        // Sellers supply only the phone, password, code and QQ; the first argument is always empty
        // here.
        BaseTask<User> request = new RegisterSellerTask("", password, phone, authCode, qq);
        request.setCallback(new ApiCallback<User>() {
            @Override
            public void onSuccess(User data) {
                finishRegister(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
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
        request.execute(this);
    }

    /**
     * 检查店招
     */
    private void checkStoreName(String storeName, boolean hasProgress) {
        // An empty name never reaches the server and leaves storeChecked unchanged.
        if (TextUtils.isEmpty(storeName)) {
            showToast("店招不能空");
            return;
        }
        BaseTask<String> request = new CheckShopNameTask(storeName);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Ignores a reply for text the user has since changed, so a slow response cannot
                // mark newer text as verified.
                if (!storeName.equals(binding.etShopName.getText().toString())) {
                    return;
                }
                // The brand field is filled from the check's response string, which is why editing
                // or clearing the name resets it.
                binding.etBrand.setText(data);
                if (hasProgress) {
                    ThreadUtils.showToast("店招检测通过");
                }
                storeChecked = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed check clears the brand and the flag, so a later submit runs the check
                // again.
                binding.etBrand.setText("");
                ThreadUtils.showToast(msg);
                storeChecked = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only the submit path passes true, so the silent debounce and blur checks never
                // block the screen with a dialog.
                if (hasProgress) {
                    showLoadingWithMessage("正在检查店招...");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (hasProgress) {
                    dismissLoadingDialog();
                }
            }
        });
        request.execute(this);
    }


    /**
     * 获取短信验证码
     *
     * @param type    发送成功后发给 handler 的消息类型
     * @param mobile  手机号码
     * @param captcha 验证码弹窗输入的内容
     */
    private void sendSmsCode(int type, String mobile, String captcha) {
        // Always requests a code for "signup"; the captcha is null on the first try and filled in
        // when retried from the dialog.
        BaseTask<String> request = new UserGetVerifyCodeTask(mobile, "signup", captcha);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("验证码已发送，请注意查收");
                // Posts the given message type at once; with 1 this starts the countdown that
                // keeps the button disabled.
                handler.sendEmptyMessage(type);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code 9999 opens a captcha dialog whose confirm sends the same number again with
                // the entered captcha; any other failure shows the server message.
                if (code == 9999) {
                    VerifyCodeDialog commonDialog = new VerifyCodeDialog(getContext());
                    commonDialog.setPasswordConfirmListener(new VerifyCodeDialog.PasswordConfirmListener() {
                        @Override
                        public void onConfirm(String captcha) {
                            sendSmsCode(1, mobile, captcha);
                        }
                    });
                    commonDialog.show();
                } else {
                    showToast(msg);
                }
                // Re-enables the button on any failure, because onStart disabled it and no
                // countdown was started.
                binding.btnSmsCode.setEnabled(true);
                binding.btnSmsCode.setText(R.string.register_check_code);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Disabling before the call completes blocks repeated taps while a request is in
                // flight.
                binding.btnSmsCode.setEnabled(false);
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

    /**
     * 注册成功，保存用户后跳转
     */
    private void finishRegister(User user) {
        // The user is saved and synced before navigating, so the next screen starts with the new
        // account in place.
        K3Application.getInstance().getUserManager().saveUser(user);
        AppNavigator.syncUserInfo();
        // Only a supplier with identity auth enabled goes to the auth screen and closes this one;
        // every other case opens the main screen.
        if (userType == 1 && AppConfig.showIdentityAuth) {
            showToast("资料提交成功");
            startActivity(new Intent(this, MerchantIdentityAuthActivity.class));
            finish();
        } else {
            showToast("注册成功");
            AppNavigator.openMainAfterLogin(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing both message types stops the countdown and any pending shop-name check from
        // touching the views after the screen is gone.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler = null;
        }
        super.onDestroy();
    }
}
