/*
 * Provides the login screen as a fragment. It shows the password or SMS form as a child, gates
 * WeChat and QQ sign-in behind an agreement checkbox, and resolves social sign-in through an
 * Isbind request. Both child forms get this fragment as their message listener, so the password
 * form's SMS button calls onError2 here to swap the child. A social button runs authorizePlatform,
 * whose ShareSDK listener builds a ShareUser on the UI thread and passes it to thirdPartyLogin. On
 * success the user is saved; on failure the ShareUser is stored and
 * LoginPlatformAccountTypeActivity opens.
 */
package com.qualedex.application.ui.user;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.qualedex.application.http.task.UserTask.Isbind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import ad.ServiceLocator;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import app.util.AppUtils;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import app.util.LinkTextBuilder;
import com.qualedex.component.widget.TitleCenterToolbar;

import utils.ThreadUtils;

import java.util.HashMap;

import app.merchant.AppNavigator;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener, BaseFragment.ErrorListener {

    /**
     * Created once in initBeforeViews and reused on every swap rather than rebuilt.
     */
    private UserLoginPwdFragment pwdFragment;
    private UserLoginSmsFragment smsFragment;
    /**
     * Starts false for each new instance. initData copies it into ServiceLocator.agreementChecked,
     * and every toggle updates both together.
     */
    private boolean agreed = false;

    private TitleCenterToolbar toolbar;
    private TextView agreementText;
    private ImageView checkIcon;
    private LinearLayout agreementLayout;

    // 授权登陆
    private void authorizePlatform(final String platformName) {
        // The install checks come before any SDK call, so a missing client ends the attempt with a
        // toast. Other platform names skip them.
        if (Wechat.NAME.equals(platformName) && !AppUtils.isWeChatInstalled(getActivity())) {
            showToastMessage("未安装微信客户端");
            return;
        }

        if (QQ.NAME.equals(platformName) && !AppUtils.isQqInstalled(getActivity())) {
            showToastMessage("未安装QQ客户端");
            return;
        }

        Platform authPlatform = ShareSDK.getPlatform(platformName);
        if (authPlatform == null) {
            showToastMessage("未安装SDK");
            return;
        }

        // The dialog is dismissed by the null-platform branch, onError, onCancel or the Isbind
        // request's onFinish.
        showLoadingWithMessage("请求中，请稍等...");
        // Clearing the stored account forces a fresh authorization, so the id and unionid read
        // below belong to the account signed in now.
        authPlatform.removeAccount(true);
        authPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                // Posted to the UI thread because the code below touches dialogs, toasts and
                // activity starts.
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
                        } else {
                            showToastMessage("登录获取数据失败");
                            dismissLoadingDialog();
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
                        // The SDK's error message is appended to the toast text. A null message
                        // shows up as the word "null".
                        showToastMessage("登录失败：" + t.getMessage());
                    }
                });

            }

            @Override
            public void onCancel(Platform platform, int action) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToastMessage("登录取消");
                    }
                });
            }
        });
        // SSO mode and showUser come after the listener is registered, so the authorization result
        // reaches it.
        authPlatform.SSOSetting(false);
        authPlatform.showUser(null);
    }

    private void thirdPartyLogin(final String platformName, final ShareUser shareUser) {
        final String loginType;
        // Any name other than Wechat.NAME maps to "qq". For example, Wechat.NAME gives "weixin".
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

            // Every failure code lands here. The tagged ShareUser is stored in the user manager
            // before LoginPlatformAccountTypeActivity starts, and the start is skipped once the
            // activity is gone or destroyed.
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
                // Keeps a loading dialog visible for the length of the network call.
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
    protected void initData() {
        // Copies the initial false into the shared flag, so the password form starts gated
        // regardless of earlier screens.
        ServiceLocator.agreementChecked = agreed;
    }

    @Override
    protected void initBeforeViews() {
        pwdFragment = new UserLoginPwdFragment();
        smsFragment = new UserLoginSmsFragment();
        // Registering this fragment on both children is what lets the password form's SMS button
        // reach onError2.
        pwdFragment.setOnFragmentMessageListener(this);
        smsFragment.setOnFragmentMessageListener(this);
        // Child transactions keep the forms inside this fragment's R.id.ll_content, and the
        // password form is shown first.
        getChildFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
    }

    @Override
    public void onError2(int error, String data) {
        // Only the exact string "sms" selects the SMS form. Anything else, including null, shows
        // the password form.
        if ("sms".equals(data)) {
            getChildFragmentManager().beginTransaction().replace(R.id.ll_content, smsFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.ll_content, pwdFragment).commit();
        }
    }

    @Override
    protected void initViews() {
        toolbar = findView(R.id.toolbar);
        // The menu comes from menu_service. The click handler opens customer service and returns
        // false, leaving the event unconsumed.
        toolbar.inflateMenu(R.menu.menu_service);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppNavigator.openCustomerService(getActivity());
                return false;
            }
        });
        findView(R.id.btn_weixin).setOnClickListener(this);
        findView(R.id.btn_qq).setOnClickListener(this);
        findView(R.id.layoutLoginAgreement).setOnClickListener(this);
        agreementLayout = findView(R.id.layoutLoginAgreement);
        agreementText = findView(R.id.tvAgreement);
        checkIcon = findView(R.id.ivChecked);

        // Builds the agreement sentence with three tappable spans: the privacy entry opens a URL,
        // and the seller and supplier entries open service chats with those keys.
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
        // Sets the icon for the initial state and needs checkIcon, which is assigned just above.
        updateAgreementCheck();
    }

    @Override
    protected int getLayoutId() {
        // Uses activity_user_login, so R.id.toolbar, the social buttons and ll_content all come
        // from that layout.
        return R.layout.activity_user_login;
    }

    private void saveLoginUser(User data) {
        K3Application.getInstance().getUserManager().saveUser(data);
        // Saves the user, then releases the navigator's login lock. Closing the screen is not done
        // here.
        AppNavigator.releaseLoginLock();
    }

    @Override
    public void onClick(View v) {
        // Both social buttons share the agreement gate. When it is unchecked they show the tips
        // dialog and never call authorizePlatform.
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
                // The field and the static flag flip together so this fragment and the password
                // form agree on the checkbox state.
                agreed = !agreed;
                ServiceLocator.agreementChecked = agreed;
                updateAgreementCheck();
                break;
        }
    }

    /**
     * Shows R.mipmap.r3 when agreed and R.mipmap.r4 otherwise. It must run after each change to
     * agreed.
     */
    private void updateAgreementCheck() {
        if (agreed) {
            checkIcon.setImageResource(R.mipmap.r3);
        } else {
            checkIcon.setImageResource(R.mipmap.r4);
        }
    }
}
