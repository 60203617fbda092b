/*
 * Shows the new mobile number and password passed in through the new_mobile and password extras,
 * and on submit opens the main screen through AppNavigator.openMainAfterLogin.
 */
package com.qualedex.application.ui.user;

import android.view.View;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.legacy.BaseActivity;

import app.merchant.AppNavigator;

public class BindMobile4Activity extends BaseActivity implements View.OnClickListener {

    private String newMobile;
    private String password;

    private void submitBind() {
        AppNavigator.openMainAfterLogin(getActivityContext());
    }

    @Override
    protected void readIntentExtras() {
        // A missing extra reads as null, and the string concatenation in initView then prints it
        // as the text null.
        newMobile = getIntent().getStringExtra("new_mobile");
        password = getIntent().getStringExtra("password");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView() {
        showActionBarTitle("更换手机号");
        // The content view is set here directly, which is why getLayoutId returns 0; the text
        // views can only be looked up after this call.
        setContentView(R.layout.activity_mysetting_bind_mobile4);
        final TextView tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        final TextView tv_password = (TextView) findViewById(R.id.tv_password);

        tv_mobile.setText("已绑手机号：" + newMobile);
        tv_password.setText("新密码：" + password);

        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitBind();
                break;
        }
    }

}
