/*
 * Handles account-and-password login. It validates the two inputs, sends a LoginTask, saves the
 * returned user, and then either shows a mobile-binding prompt or releases the navigator's login
 * lock. The login button proceeds only when the shared agreement flag is true. The SMS button
 * reports "sms" through the inherited messageListener so a host can swap in the SMS form. Views
 * are bound in initViews, and initData writes the last username into one of them.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualedex.application.http.task.UserTask.LoginTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import ad.ServiceLocator;
import com.qualedex.application.ui.base.legacy.BaseFragment;

import com.qualedex.application.ui.dialog.NoRegisterDialog;

import app.merchant.AppNavigator;
import app.merchant.MerchantHelper;

/**
 * Username and password login form; the agreement check is read from ServiceLocator.agreementChecked,
 * which the host keeps updated.
 */
public class UserLoginPwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText usernameInput;
    private EditText passwordInput;

    private ImageView eyeIcon;
    /**
     * False at start. Each toggle flips it together with the input type and the eye icon.
     */
    private boolean passwordVisible;

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eyeIcon.setImageResource(R.mipmap.icon_close_eye);
        } else {
            passwordVisible = true;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            eyeIcon.setImageResource(R.mipmap.icon_eye);
        }
        // Moves the cursor back to the end after the input type change, so typing continues after
        // the existing text. The guard skips an empty field.
        String pwd = passwordInput.getText().toString();
        if (!TextUtils.isEmpty(pwd)) {
            passwordInput.setSelection(pwd.length());
        }
    }

    private void submitLogin() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Checks run in order and stop at the first failure, and nothing is trimmed, so spaces
        // count. For example, "abc12" has five characters and fails the length check, while
        // "abc123" passes.
        if (TextUtils.isEmpty(username)) {
            showToastMessage("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastMessage("请输入密码");
            return;
        }
        if (password.length() < 6) {
            showToastMessage("密码不能小于6位");
            return;
        }

        BaseTask<User> request = new LoginTask(username, password);
        request.setCallback(new ApiCallback<User>() {
            @Override
            public void onSuccess(User data) {
                handleLoginResult(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as is, with no mapping by code.
                showToastMessage(msg);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    /**
     * Persists the returned user, then decides between the binding prompt and releasing the lock,
     * based on the user manager's login state.
     */
    private void handleLoginResult(User user) {
        K3Application.getInstance().getUserManager().saveUser(user);
        // When isLogin() is false after saving, neither branch runs, so no dialog is shown and the
        // lock is not released.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            // An unverified mobile must pass through the dialog, whose button both opens
            // BindMobileActivity and releases the lock. A null user or a verified one releases the
            // lock straight away.
            if (user != null && !user.isMobileVerified()) {
                NoRegisterDialog dialog = new NoRegisterDialog(getActivity());
                dialog.setPlatformActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BindMobileActivity.class));
                        AppNavigator.releaseLoginLock();
                    }
                });
                dialog.show();
            } else {
                AppNavigator.releaseLoginLock();
            }
        }
    }

    @Override
    protected void initData() {
        // Needs initViews to have run first, since it writes into usernameInput. The cursor is
        // placed after the prefilled name.
        String username = K3Application.getInstance().getUserManager().getLastUsername();
        if (!TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
            usernameInput.setSelection(username.length());
        }
    }

    @Override
    protected void initViews() {
        usernameInput = findView(R.id.et_username);
        passwordInput = findView(R.id.etPassword);
        eyeIcon = findView(R.id.ivSeePassword);
        findView(R.id.btn_login).setOnClickListener(this);
        findView(R.id.btn_forget).setOnClickListener(this);
        findView(R.id.btn_login_sms).setOnClickListener(this);
        findView(R.id.btn_register).setOnClickListener(this);
        findView(R.id.ivSeePassword).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_login_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: {
                // Reads only the shared static flag, so the host must keep it in step with its
                // checkbox. When the flag is false, the tips dialog is shown instead.
                if (ServiceLocator.agreementChecked) {
                    submitLogin();
                } else {
                    showMessageDialog(getString(R.string.login_agreement_tips));
                }
                break;
            }
            case R.id.btn_register: {
                // Registration goes through MerchantHelper's options dialog rather than a screen
                // of its own.
                MerchantHelper.INSTANCE.showOptionsDialog(getActivity());
                break;
            }
            case R.id.btn_forget: {
                Intent intent = new Intent(getActivity(), PasswordForgetAccountActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_login_sms:
                // Without a host listener the SMS button does nothing. "sms" is the exact value
                // the host's onError2 compares against.
                if (messageListener != null) {
                    messageListener.onError2(0, "sms");
                }
                break;
            case R.id.ivSeePassword:
                togglePasswordVisibility();
                break;
        }
    }

    /**
     * Assigns the inherited messageListener. UserLoginFragment calls it right after creating this
     * form, so the SMS button can reach it.
     */
    public void setOnFragmentMessageListener(BaseFragment.ErrorListener listener) {
        this.messageListener = listener;
    }

}
