/*
 * Shows the personal data screen with three entries, profile, mobile binding and password change,
 * and each click opens the matching screen.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.legacy.BaseActivity;

import app.merchant.AppNavigator;

/**
 * 个人资料页面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView bindMobileButton;
    private TextView modifyPasswordButton;
    private TextView profileButton;

    @Override
    protected void initData() {
        showActionBarTitle("个人资料");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initView() {
        // The content view is set here with setContentView.
        setContentView(R.layout.activity_mysetting);

        profileButton = (TextView) findViewById(R.id.btn_profile);
        bindMobileButton = (TextView) findViewById(R.id.btn_bandmobile);
        modifyPasswordButton = (TextView) findViewById(R.id.btn_modify_password);
        profileButton.setOnClickListener(this);
        bindMobileButton.setOnClickListener(this);
        modifyPasswordButton.setOnClickListener(this);

        // A stored user with a verified mobile sees the change-mobile label; no user or an
        // unverified mobile gives the bind label. Both labels open BindMobileActivity.
        User user = K3Application.getInstance().getUserManager().getUser();
        if (user != null && user.isMobileVerified()) {
            bindMobileButton.setText("换绑手机");
        } else {
            bindMobileButton.setText("绑定手机");
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile:
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            case R.id.btn_bandmobile:
                startActivity(new Intent(getActivity(), BindMobileActivity.class));
                break;
            case R.id.btn_modify_password:
                // Password change is opened through AppNavigator, not a direct Intent like the
                // other two entries.
                AppNavigator.openPasswordModify(getActivity());
                break;
        }
    }
}
