/*
 * Hosts the login screen. It swaps a password form and an SMS form in one container, gates WeChat
 * and QQ sign-in behind an agreement checkbox, and closes itself when login data appears. A social
 * button runs authorizePlatform, whose ShareSDK listener builds a ShareUser on the UI thread and
 * hands it to thirdPartyLogin. That method sends an Isbind request: on success it saves the user,
 * and on failure it stores the ShareUser and opens LoginPlatformAccountTypeActivity. Completion is
 * observed through UserViewModel's login data, which opens the optional jumpUrl and then finishes
 * the activity.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.qualedex.application.http.task.UserTask.Isbind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import ad.ServiceLocator;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import app.util.AppUtils;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import app.util.LinkTextBuilder;

import utils.ThreadUtils;

import java.util.HashMap;

import app.merchant.AppNavigator;

/**
 * 登陆页面
 */
public class UserLoginActivity extends BaseActivity implements BaseFragment.ErrorListener, View.OnClickListener {
    /**
     * Both forms are created once in initBeforeViews, and onError2 swaps the same instances into
     * R.id.ll_content, so switching back and forth never builds new fragments.
     */
    private Fragment pwdFragment;
    private Fragment smsFragment;

    private UserViewModel viewModel;
    /**
     * Optional page taken from the "jumpUrl" extra. It is opened only once non-null login data
     * arrives, and it is skipped when null or empty.
     */
    private String jumpUrl;

    /**
     * Starts unchecked on every launch; the password fragment reads the mirrored
     * ServiceLocator.agreementChecked flag, so both must be changed together.
     */
    private boolean agreed = false;
    private TextView agreementText;
    private ImageView checkIcon;

    // 授权登陆
    private void authorizePlatform(final String platformName) {
        // The install checks run before any SDK call, so a missing client gives an immediate toast
        // instead of a failed authorization. Any other platform name skips both checks.
        if (Wechat.NAME.equals(platformName) && !AppUtils.isWeChatInstalled(getActivity())) {
            showToast("未安装微信客户端");
            return;
        }

        if (QQ.NAME.equals(platformName) && !AppUtils.isQqInstalled(getActivity())) {
            showToast("未安装QQ客户端");
            return;
        }

        // A null platform ends the attempt here, before the loading dialog is shown, so nothing
        // needs dismissing.
        Platform authPlatform = ShareSDK.getPlatform(platformName);
        if (authPlatform == null) {
            showToast("未安装SDK");
            return;
        }

        // The dialog stays up until onError, onCancel or the Isbind request's onFinish dismisses
        // it.
        showLoadingWithMessage("请求中，请稍等...");
        // Clearing the stored account first makes showUser go through a fresh authorization
        // instead of reusing a cached one, so the user id and unionid read later belong to whoever
        // signs in now.
        authPlatform.removeAccount(true);
        authPlatform.SSOSetting(false);
        authPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                // Work is posted to the UI thread because the code below touches dialogs, toasts
                // and activity starts, whatever thread the SDK reports on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (platform != null) {
                            final ShareUser shareUser = new ShareUser();
                            shareUser.setUserGender(platform.getDb().getUserGender());
                            shareUser.setUserIcon(platform.getDb().getUserIcon());
                            shareUser.setUserName(platform.getDb().getUserName());
                            shareUser.setUserId(platform.getDb().getUserId());
                            shareUser.setUnionid(platform.getDb().get("unionid"));
                            thirdPartyLogin(platform.getName(), shareUser);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast("登录失败");
                    }
                });

            }

            @Override
            public void onCancel(Platform platform, int action) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast("登录取消");
                    }
                });
            }
        });
        // Starts authorization and the user-info fetch. Results arrive only through the listener
        // set above, which is why it is registered before this call.
        authPlatform.showUser(null);
    }

    /**
     * Asks the server through Isbind whether the third-party account is already tied to a user.
     * The request runs with this activity as its context, and its callbacks drive the loading
     * dialog.
     */
    private void thirdPartyLogin(final String platformName, final ShareUser shareUser) {
        final String loginType;
        // Any platform name other than Wechat.NAME maps to "qq". For example, Wechat.NAME gives
        // loginType "weixin" and QQ.NAME gives "qq".
        if (platformName.equals(Wechat.NAME)) {
            loginType = "weixin";
        } else {
            loginType = "qq";
        }
        BaseTask<User> request = new Isbind(shareUser.getUserId(), shareUser.getUnionid(), loginType);
        request.setCallback(new ApiCallback<User>() {

            @Override
            public void onSuccess(User data) {
                saveLoginUser(data);
            }

            // Every failure code takes this path. The ShareUser is tagged with its platform name
            // and stored in the user manager before LoginPlatformAccountTypeActivity starts. The
            // start is skipped when the activity is gone or destroyed.
            @Override
            public void onFailure(int code, String msg) {
                shareUser.setPlatformName(platformName);
                K3Application.getInstance().getUserManager().setShareUser(shareUser);
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    startActivity(new Intent(getActivity(), LoginPlatformAccountTypeActivity.class));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Repeats the message already shown by authorizePlatform, so a dialog stays up
                // through the network call.
                showLoadingWithMessage("请求中，请稍等...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    @Override
    protected void readIntentExtras() {
        jumpUrl = getIntent().getStringExtra("jumpUrl");
        // Runs on each launch and copies the initial false into the shared flag. This way a
        // checked state left by an earlier screen cannot let the password form skip the agreement.
        ServiceLocator.agreementChecked = agreed;
    }

    @Override
    protected void initBeforeViews() {
        pwdFragment = new UserLoginPwdFragment();
        smsFragment = new UserLoginSmsFragment();
        // The password form is the first one shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
    }

    @Override
    public void onError2(int error, String data) {
        // Only the exact string "sms" selects the SMS form. Any other value, including null, falls
        // back to the password form.
        if ("sms".equals(data)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, smsFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
        }
    }

    @Override
    protected void initViews() {
        setupToolbar("", R.mipmap.ic_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.menu_service, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppNavigator.openCustomerService(getActivity());
                // Returning false leaves the menu event unconsumed after customer service opens.
                return false;
            }
        });
        // This slide-in from the bottom is paired with the slide-out in finish().
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
        findViewById(R.id.btn_weixin).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.layoutLoginAgreement).setOnClickListener(this);
        agreementText = (TextView) findViewById(R.id.tvAgreement);
        checkIcon = (ImageView) findViewById(R.id.ivChecked);

        // Builds the agreement sentence with three tappable spans in the common_agreement colour.
        // The privacy entry opens a URL, and the seller and supplier entries open service chats
        // keyed "seller" and "supplier".
        LinkTextBuilder.with(agreementText)
                .append(getString(R.string.login_agreement1))
                .append(getString(R.string.privacy_agreement_info))
                .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppNavigator.openUrl(K3Application.getInstance(), "http://notice.example/privocy.html");
                    }
                })
                .append("、")
                .append(getString(R.string.seller_agreement_info))
                .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppNavigator.openServiceChat(getActivity(), "seller");
                    }
                })
                .append("、")
                .append(getString(R.string.supplier_agreement_info))
                .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppNavigator.openServiceChat(getActivity(), "supplier");
                    }
                })
                .append(getString(R.string.login_agreement2))
                .create();
        // Sets the icon for the initial unchecked state. It needs checkIcon, which is assigned
        // just above.
        updateAgreementCheck();

        // Any non-null value posted to the login data opens jumpUrl if present and then closes the
        // screen. Null values are ignored, and the observer is tied to this activity's lifecycle.
        viewModel = ServiceLocator.get(UserViewModel.class);
        viewModel.getLoginData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        AppNavigator.openUrl(getActivity(), jumpUrl);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing "change" extra arrives as 0, and from is always passed as 0.
            onIntentChange(0, intent.getIntExtra("change", 0));
        }
    }

    public void onIntentChange(int from, int to) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the slide-out-to-bottom animation replaces the
        // default exit transition.
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void saveLoginUser(User data) {
        K3Application.getInstance().getUserManager().saveUser(data);
        // Closing the login flow is left to AppNavigator rather than calling finish() here.
        AppNavigator.releaseLoginLock();
    }

    @Override
    public void onClick(View v) {
        // Both social buttons share the agreement gate. Without agreement they show the tips
        // dialog instead of starting authorization.
        switch (v.getId()) {
            case R.id.btn_weixin:
                if (agreed) {
                    authorizePlatform(Wechat.NAME);
                } else {
                    showMessageDialog(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.btn_qq:
                if (agreed) {
                    authorizePlatform(QQ.NAME);
                } else {
                    showMessageDialog(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.layoutLoginAgreement:
                // The field and the static flag are flipped together so that this screen and the
                // password form see the same checkbox state.
                agreed = !agreed;
                ServiceLocator.agreementChecked = agreed;
                updateAgreementCheck();
                break;
        }
    }

    /**
     * Picks R.mipmap.r3 when agreed and R.mipmap.r4 otherwise. It has to run after every change to
     * agreed to keep the icon in step.
     */
    private void updateAgreementCheck() {
        if (agreed) {
            checkIcon.setImageResource(R.mipmap.r3);
        } else {
            checkIcon.setImageResource(R.mipmap.r4);
        }
    }
}
