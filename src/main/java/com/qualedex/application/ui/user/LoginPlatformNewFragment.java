/*
 * Binds a phone number and password to a user who has already authorized through a third-party
 * platform, and registers either a supplier account or a seller account. A userType of 1 selects
 * the supplier account, which also needs a shop name that the server accepts. The SMS button leads
 * to requestSmsCode, whose SmsCodeCallback starts a 60-second countdown driven by handler
 * messages. The submit button validates the form and goes to registerSupplier or registerSeller;
 * both then log in through loginWithPlatformAccount and finish in onLoginSuccess. The
 * shopNameVerified flag is shared by the text watcher, the focus listener, checkShopName's
 * callback and registerSupplier.
 */
package com.qualedex.application.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.UserTask.QQLogin;
import com.qualedex.application.http.task.UserTask.CheckShopNameTask;
import com.qualedex.application.http.task.UserTask.RegisterSellerTask;
import com.qualedex.application.http.task.UserTask.UserGetVerifyCodeTask;
import com.qualedex.application.http.task.UserTask.RegisterSupplierTask;
import com.qualedex.application.http.task.UserTask.WeixinLogin;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.FragmentLoginPlatformNewBinding;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingFragment;
import ui.topsnackbar.ImageLoader;
import cn.sharesdk.tencent.qq.QQ;
import app.util.LinkTextBuilder;

import dialog.VerifyCodeDialog;


import utils.ThreadUtils;

import app.merchant.AppNavigator;

/**
 * Must be hosted by LoginPlatformAuthActivity, because initViews casts getActivity() to it to read
 * the account type.
 */
public class LoginPlatformNewFragment extends BaseBindingFragment<FragmentLoginPlatformNewBinding> implements View.OnClickListener {
    /**
     * Message codes for the shared handler: countdownMessage ticks the resend countdown, and
     * shopCheckMessage fires the delayed shop-name check.
     */
    private final int countdownMessage = 1;
    private final int shopCheckMessage = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case countdownMessage:
                    // Starting from 60, the first tick shows 59 with the button disabled; after 59
                    // more ticks the count reaches 0.
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        // Reset to 60 so the next send starts a full countdown.
                        countdownSeconds = 60;
                        //倒计时结束，初始化界面
                        binding.btnSmsCode.setEnabled(true);
                        binding.btnSmsCode.setText(R.string.register_check_code);
                    } else {
                        binding.btnSmsCode.setEnabled(false);
                        binding.btnSmsCode.setText(countdownSeconds + getResources().getString(R.string.register_retry_code));
                        // Posting again here keeps the countdown running; SmsCodeCallback only
                        // sends the first message.
                        sendEmptyMessageDelayed(countdownMessage, 1000);
                    }
                    break;
                case shopCheckMessage:
                    // Reads the text at the moment the message fires, not when it was scheduled,
                    // and passes false so no dialog or success toast appears.
                    checkShopName(binding.etShopName.getText().toString(), false);
                    break;
            }
        }
    };
    /**
     * Seconds left before another SMS code can be requested.
     */
    private int countdownSeconds = 60;
    /**
     * 1 selects the supplier flow; any other value selects the seller flow.
     */
    private int userType;
    /**
     * True only after the server accepted the exact text now in etShopName; every edit sets it
     * back to false.
     */
    private boolean shopNameVerified = false;

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // Read once here; every later branch on userType uses this cached value.
        userType = ((LoginPlatformAuthActivity) getActivity()).getType();
        // Each agreement title appended below gets a red clickable span, and apply is called once
        // after all appends.
        LinkTextBuilder spanUtils = LinkTextBuilder.with(binding.tvAgreement).append("我已阅读并同意");
        if (userType == 1) {
            binding.tvTips.setText("在系统为您创建一个新的厂家账号之前，需要您先完成手机号的绑定!");
            binding.layoutSupplier.setVisibility(View.VISIBLE);
            binding.etShopName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Checks when the field loses focus, but skips names already verified so an
                    // accepted name is not sent again.
                    if (!hasFocus && !shopNameVerified) {
                        checkShopName(binding.etShopName.getText().toString(), false);
                    }
                }
            });
            binding.etShopName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Cleared on every edit so an earlier server result cannot count for the new
                    // text.
                    shopNameVerified = false;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    shopNameVerified = false;
                    // Drops any pending check so only the last edit inside one second sends a
                    // request; typing three quick characters gives one check, one second after the
                    // last one.
                    if (handler.hasMessages(shopCheckMessage)) {
                        handler.removeMessages(shopCheckMessage);
                    }
                    if (TextUtils.isEmpty(s)) {
                        // The brand field is filled from the check result, so an empty shop name
                        // also empties it.
                        binding.etBrand.setText("");
                    } else {
                        handler.sendEmptyMessageDelayed(shopCheckMessage, 1000);
                    }
                }
            });
            binding.btnSubmit.setText("提交并进入下一步");
            spanUtils.append(getString(R.string.supplier_agreement))
                    .setClickSpan(ContextCompat.getColor(getActivity(), R.color.red), false, new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View view) {
                            AppNavigator.openServiceChat(getActivity(), "supplier");
                        }
                    }).create();
            spanUtils.append(getString(R.string.seller_conduct_agreement))
                    .setClickSpan(ContextCompat.getColor(getActivity(), R.color.red), false, new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View view) {
                            AppNavigator.openWebPageWithTitle(getActivity(), "商家违规行为管理规则", "http://notice.marketplace.example/seller_conduct.html");
                        }
                    }).create();
        } else {
            binding.tvTips.setText("在系统为您创建一个新的卖家账号之前，需要您先完成手机号的绑定!");
            binding.layoutSupplier.setVisibility(View.GONE);
            binding.btnSubmit.setText("确定");
            spanUtils.append(getString(R.string.seller_agreement))
                    .setClickSpan(ContextCompat.getColor(getActivity(), R.color.red), false, new View.OnClickListener() {
                        @Override
                        public void onClick(@NonNull View view) {
                            AppNavigator.openServiceChat(getActivity(), "seller");
                        }
                    }).create();
        }
        // Must run after every append, since it applies the collected spans to tvAgreement.
        spanUtils.apply();

        // 获取用户信息
        ShareUser shareUser = K3Application.getInstance().getUserManager().getShareUser();
        // This is the same third-party profile loginWithPlatformAccount uses later; when it is
        // null the header is left as laid out.
        if (shareUser != null) {
            binding.tvUsername.setText(shareUser.getUserName());
            ImageLoader.load(getActivity(), binding.ivHeadimg, shareUser.getUserIcon(), ImageLoader.placeholder(R.mipmap.ic_head_img));
        }

        binding.btnSmsCode.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
    }

    @Override
    protected FragmentLoginPlatformNewBinding createBinding() {
        return FragmentLoginPlatformNewBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSmsCode:
                sendSmsCode();
                break;
            case R.id.btnSubmit:
                submitRegistration();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes pending countdown ticks and delayed checks before the view goes, so these
        // messages do not reach the binding after it is destroyed.
        if (handler != null) {
            handler.removeMessages(countdownMessage);
            handler.removeMessages(shopCheckMessage);
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * 发送短信
     */
    private void sendSmsCode() {
        final String mobile = binding.etPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToastMessage("请输入手机号码");
            return;
        }
        // Only the length is checked: exactly 11 characters, with no check of the characters
        // themselves.
        if (mobile.length() != 11) {
            showToastMessage("请输入正确的手机号码");
            return;
        }
        // The first request carries no captcha; SmsCodeCallback asks for one only when the server
        // replies with code 9999.
        requestSmsCode(countdownMessage, mobile, null);
    }

    /**
     * 提交注册
     */
    private void submitRegistration() {
        final String mobile = binding.etPhone.getText().toString();
        final String password = binding.etPassword.getText().toString();
        final String passwordAlt = binding.ettpassword.getText().toString();
        final String smsCode = binding.etSmsCode.getText().toString();

        // Checks stop at the first failure and show one toast, in this order: phone present and 11
        // long, both passwords present, password at least 6, passwords equal, code present and at
        // least 4 long, agreement box checked.
        if (TextUtils.isEmpty(mobile)) {
            showToastMessage("请输入手机号码");
            return;
        }
        if (mobile.length() != 11) {
            showToastMessage("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastMessage("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(passwordAlt)) {
            showToastMessage("请输入确认密码");
            return;
        }
        if (password.length() < 6) {
            showToastMessage("密码不能小于6位");
            return;
        }
        if (!password.equals(passwordAlt)) {
            showToastMessage("两次输入密码不一致");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToastMessage("请输入验证码");
            return;
        }
        if (smsCode.length() < 4) {
            showToastMessage("请输入正确的验证码");
            return;
        }
        if (!binding.checkbox.isChecked()) {
            showToastMessage("请阅读并勾选协议");
            return;
        }
        if (userType == 1) {
            registerSupplier(mobile, password, smsCode);
        } else {
            registerSeller(mobile, password, smsCode);
        }
    }

    /**
     * 注册厂家账号
     */
    private void registerSupplier(final String phone, final String password, final String code) {
        // An unverified name starts a visible check and returns. The check callback does not
        // resume registration, so the user must press submit again once it passes.
        if (!shopNameVerified) {
            checkShopName(binding.etShopName.getText().toString(), true);
            return;
        }

        String shopName = binding.etShopName.getText().toString();
        String brand = binding.etBrand.getText().toString();
        String addr = binding.etAddress.getText().toString();

        if (TextUtils.isEmpty(shopName)) {
            showToastMessage("请输入店招");
            return;
        }
        if (TextUtils.isEmpty(brand)) {
            showToastMessage("请输入店招简称");
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            showToastMessage("请输入地址");
            return;
        }

        // 提交注册
        BaseTask<User> apiRequest = new RegisterSupplierTask(password, phone, code, shopName, brand, addr, "", "");
        apiRequest.setCallback(new ApiCallback<User>() {
            @Override
            public void onSuccess(User userResponse) {
                // 登录
                loginWithPlatformAccount(phone, password);
            }

            @Override
            public void onFailure(int code, String message) {
                showToastMessage(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onStart shows the loading dialog and onFinish dismisses it on both success and
                // failure.
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
        apiRequest.execute(this);
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode(int resultWhat, String phoneNumber, String captcha) {
        // The purpose sent is always "signup"; resultWhat rides in SmsCodeCallback and is posted
        // to the handler once the code is sent.
        BaseTask<String> apiRequest = new UserGetVerifyCodeTask(phoneNumber, "signup", captcha);
        apiRequest.setCallback(new SmsCodeCallback(resultWhat, phoneNumber));
        apiRequest.execute(this);
    }

    /**
     * 验证店招
     */
    private void checkShopName(String shopName, boolean showProgress) {
        // Empty names never reach the server; this toast also appears for checks from the handler
        // or the focus listener.
        if (TextUtils.isEmpty(shopName)) {
            showToastMessage("店招不能空");
            return;
        }

        BaseTask<String> apiRequest = new CheckShopNameTask(shopName);
        apiRequest.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Ignores a reply for a name the user has since changed, so a slow answer for old
                // text cannot verify the new text.
                if (!shopName.equals(binding.etShopName.getText().toString())) {
                    return;
                }
                // The server's result string becomes the brand text.
                binding.etBrand.setText(result);
                if (showProgress) {
                    ThreadUtils.showMessage("店招检测通过");
                }
                shopNameVerified = true;
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure clears the brand and the flag, so the next supplier submit runs the
                // check again.
                binding.etBrand.setText("");
                ThreadUtils.showMessage(message);
                shopNameVerified = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (showProgress) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showProgress) {
                    showLoadingWithMessage("正在检查店招...");
                }
            }
        });
        apiRequest.execute(this);
    }

    /**
     * 注册卖家账号
     */
    private void registerSeller(final String phone, final String password, final String code) {
        // Seller registration sends no shop details; the other task arguments are empty strings.
        BaseTask<User> apiRequest = new RegisterSellerTask("", password, phone, code, "");
        apiRequest.setCallback(new ApiCallback<User>() {
            @Override
            public void onSuccess(User userResponse) {
                // 登录
                loginWithPlatformAccount(phone, password);
            }

            @Override
            public void onFailure(int code, String message) {
                showToastMessage(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
        apiRequest.execute(this);
    }

    /**
     * 登录（使用第三方绑定）
     */
    private void loginWithPlatformAccount(final String mobile, final String password) {
        final ShareUser shareUser = K3Application.getInstance().getUserManager().getShareUser();
        // Without cached third-party data, the account is already registered but no login happens
        // here.
        if (shareUser == null) {
            showToastMessage("未获取到第三方账号授权信息，无法登录");
            return;
        }

        // The QQ platform name picks QQLogin; any other platform goes to WeixinLogin, which also
        // sends the unionid.
        if (shareUser.getPlatformName().equals(QQ.NAME)) {
            BaseTask<User> apiRequest = new QQLogin(shareUser.getUserId(), shareUser.getUserName(),
                    shareUser.getUserGender(), shareUser.getUserIcon(), mobile, password);
            apiRequest.setCallback(new ApiCallback<User>() {
                @Override
                public void onSuccess(User userResponse) {
                    onLoginSuccess(userResponse);
                }

                @Override
                public void onFailure(int code, String message) {
                    showToastMessage(message);
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }

                @Override
                public void onStart() {
                    showLoadingWithMessage("登录中，请稍后...");
                }
            });
            apiRequest.execute(this);
        } else {
            BaseTask<User> apiRequest = new WeixinLogin(shareUser.getUserId(), shareUser.getUnionid(), shareUser.getUserName(),
                    shareUser.getUserGender(), shareUser.getUserIcon(), mobile, password);
            apiRequest.setCallback(new ApiCallback<User>() {
                @Override
                public void onSuccess(User userResponse) {
                    onLoginSuccess(userResponse);
                }

                @Override
                public void onFailure(int code, String message) {
                    showToastMessage(message);
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }

                @Override
                public void onStart() {
                    showLoadingWithMessage("登录中，请稍后...");
                }
            });
            apiRequest.execute(this);
        }
    }

    private void onLoginSuccess(User user) {
        // Stores the returned user and syncs user info before any navigation.
        K3Application.getInstance().getUserManager().saveUser(user);
        AppNavigator.syncUserInfo();

        // Suppliers go on to identity authentication and the hosting activity is finished; other
        // users open the main screen.
        if (userType == 1) {
            showToastMessage("资料提交成功");

            // 跳转到认证ui
            startActivity(new Intent(getActivity(), MerchantIdentityAuthActivity.class));
            getActivity().finish();
        } else {
            showToastMessage("注册绑定成功");
            AppNavigator.openMainAfterLogin(getActivity());
        }
    }

    /**
     * Keeps the handler message code and the phone number so a captcha retry resends to the same
     * number.
     */
    private class SmsCodeCallback extends ApiCallback<String> {
        private final int what;
        private final String phone;

        SmsCodeCallback(int what, String phone) {
            this.what = what;
            this.phone = phone;
        }

        @Override
        public void onFailure(int code, String message) {
            // Code 9999 opens a captcha dialog whose confirm sends the request again with the
            // entered captcha; any other code only shows the server message.
            if (code == 9999) {
                VerifyCodeDialog dialog = new VerifyCodeDialog(getActivity());
                dialog.setPasswordConfirmListener(new VerifyCodeDialog.PasswordConfirmListener() {
                    @Override
                    public void onConfirm(String captcha) {
                        // 发送短信
                        requestSmsCode(countdownMessage, phone, captcha);
                    }
                });
                dialog.show();
            } else {
                showToastMessage(message);
            }
            // The button is re-enabled and its label restored on every failure, because onStart
            // disabled it.
            binding.btnSmsCode.setEnabled(true);
            binding.btnSmsCode.setText(R.string.register_check_code);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
            binding.btnSmsCode.setEnabled(false);
            showLoading();
        }

        @Override
        public void onSuccess(String response) {
            showToastMessage("验证码已发送，请注意查收");
            // Posts the first countdown tick at once; the handler posts the later ticks itself.
            handler.sendEmptyMessage(what);
        }
    }
}
