/*
 * Lets a user who signed in through a third-party platform link that identity to an account by
 * entering a username and password. initViews reads the shared platform user from the user manager
 * to fill in the tip, name and avatar, then wires the two click targets. onClick either toggles
 * password visibility or calls submitBind, which validates the input before bindPlatform picks the
 * QQ or Weixin task by platform name. Both tasks hand a successful result to handleBindResult,
 * which stores the returned user and then either asks for mobile verification or opens the main
 * screen.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.application.http.task.UserTask.QQLogin;
import com.qualedex.application.http.task.UserTask.WeixinLogin;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.FragmentLoginPlatformBindBinding;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingFragment;
import ui.topsnackbar.ImageLoader;
import cn.sharesdk.tencent.qq.QQ;

import com.qualedex.application.ui.dialog.NoRegisterDialog;
import app.merchant.AppNavigator;

/**
 * 第三方账号绑定
 */
public class LoginPlatformBindFragment extends BaseBindingFragment<FragmentLoginPlatformBindBinding> implements View.OnClickListener {

    /**
     * Tracks whether the password field shows plain text; it starts false, so the first tap on the
     * eye icon reveals the text.
     */
    private boolean passwordVisible;

    @Override
    protected FragmentLoginPlatformBindBinding createBinding() {
        return FragmentLoginPlatformBindBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initViews() {
        ShareUser shareUser = K3Application.getInstance().getUserManager().getShareUser();
        if (shareUser != null) {
            // Any platform name other than QQ.NAME falls through to the Weixin tip, and a null
            // platform name would throw here.
            if (shareUser.getPlatformName().equals(QQ.NAME)) {
                binding.tvTips.setText(R.string.login_platform_bind_qq);
            } else {
                binding.tvTips.setText(R.string.login_platform_bind_weixin);
            }
            binding.tvUsername.setText(shareUser.getUserName());
            //头像
            ImageLoader.loadImage(getActivity(), binding.ivHeadimg, shareUser.getUserIcon(),
                    ImageLoader.placeholder(R.mipmap.ic_head_img));
        }
        // Listeners are set even when shareUser is null, so the form stays usable, but
        // bindPlatform then returns without sending anything.
        binding.btnLogin.setOnClickListener(this);
        binding.ivSeePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks from any other view are ignored.
        int viewId = view.getId();
        if (viewId == R.id.btn_login) {
            submitBind();
        } else if (viewId == R.id.ivSeePassword) {
            togglePasswordVisibility();
        }
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivSeePassword.setImageResource(R.mipmap.icon_close_eye);
        } else {
            passwordVisible = true;
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            binding.ivSeePassword.setImageResource(R.mipmap.icon_eye);
        }
        // After the input type changes, the cursor is moved to the end of any existing text, e.g.
        // "abc123" puts it at index 6; empty text skips setSelection.
        String pwd = binding.etPassword.getText().toString();
        if (!TextUtils.isEmpty(pwd)) {
            binding.etPassword.setSelection(pwd.length());
        }
    }

    private void submitBind() {
        String username = binding.etUsername.getText().toString();
        String password = binding.etPassword.getText().toString();
        // The checks run in order and only the first failure is shown; "12345" fails the length
        // check, while "123456" passes and is sent.
        if (TextUtils.isEmpty(username)) {
            showToastMessage("请输入用户名或手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToastMessage("请输入密码");
        } else if (password.length() < 6) {
            showToastMessage("密码不能小于6位");
        } else {
            bindPlatform(username, password);
        }
    }

    //绑定平台信息
    private void bindPlatform(String username, String password) {
        // As in initViews, shareUser may be null here, and then no bind request is sent.
        ShareUser shareUser = K3Application.getInstance().getUserManager().getShareUser();
        if (shareUser == null) {
            return;
        }
        // The QQ request takes no union id, while the Weixin request below adds getUnionid as its
        // second argument; both take the typed credentials last.
        if (shareUser.getPlatformName().equals(QQ.NAME)) {
            BaseTask<User> apiRequest = new QQLogin(shareUser.getUserId(), shareUser.getUserName(), shareUser.getUserGender(),
                    shareUser.getUserIcon(), username, password);
            // onStart and onFinish bracket the request with the loading dialog, and onFailure only
            // shows the server message, leaving the form as it was.
            apiRequest.setCallback(new ApiCallback<User>() {
                @Override
                public void onSuccess(User response) {
                    LoginPlatformBindFragment.this.handleBindResult(response);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    showToastMessage(errMsg);
                }

                @Override
                public void onStart() {
                    showLoadingWithMessage("登录中，请稍后...");
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
            apiRequest.execute(this);
        } else {
            // Mirrors the QQ branch with identical callbacks, so any change to result handling
            // belongs in handleBindResult rather than in either callback.
            BaseTask<User> apiRequest = new WeixinLogin(shareUser.getUserId(), shareUser.getUnionid(),
                    shareUser.getUserName(), shareUser.getUserGender(),
                    shareUser.getUserIcon(), username, password);
            apiRequest.setCallback(new ApiCallback<User>() {
                @Override
                public void onSuccess(User response) {
                    LoginPlatformBindFragment.this.handleBindResult(response);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    showToastMessage(errMsg);
                }

                @Override
                public void onStart() {
                    showLoadingWithMessage("登录中，请稍后...");
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
            apiRequest.execute(this);
        }
    }

    private void handleBindResult(User user) {
        // The user is stored before isLogin is checked, so the check reflects the returned user;
        // if it reports not logged in, nothing else happens and this screen stays open.
        K3Application.getInstance().getUserManager().setUser(user);
        if (K3Application.getInstance().getUserManager().isLogin()) {
            // A null user that still counts as logged in takes the else branch straight to the
            // main screen.
            if (user != null && !user.isMobileVerified()) {
                NoRegisterDialog dialog = new NoRegisterDialog(getActivity());
                dialog.setPlatformActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入手机验证
                        startActivity(new Intent(getActivity(), BindMobileActivity.class));
                        // Here the login lock is released only when the dialog action is tapped,
                        // after BindMobileActivity is started and before the host activity
                        // finishes.
                        AppNavigator.releaseLoginLock();
                        getActivity().finish();
                    }
                });
                dialog.show();
            } else {
                // The lock is released before navigation, matching the order in the verification
                // branch.
                AppNavigator.releaseLoginLock();
                AppNavigator.openMainAfterLogin(getActivity());
            }
        }
    }
}
