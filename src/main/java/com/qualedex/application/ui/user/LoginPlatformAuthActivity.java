/*
 * Hosts platform quick login as two tabs, create a new account and bind an existing one, in a
 * ViewPager linked to a TabLayout. The type extra goes to the privacy agreement dialog shown on
 * entry and is exposed through getType. The screen finishes when the dialog's platform action
 * fires, when the close icon is tapped, or when the UserViewModel's login data becomes non-null.
 */
package com.qualedex.application.ui.user;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import ad.ServiceLocator;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.view.ActionBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.qualedex.application.ui.dialog.RegisterPrivacyAgreementTipsDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginPlatformAuthActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabStrip;
    private FragmentStatePagerAdapter pagerAdapter;
    private UserViewModel viewModel;
    private int type = 1;

    public int getType() {
        return type;
    }

    @Override
    protected void readIntentExtras() {
        // Defaults to 1 when absent; LoginPlatformAccountTypeActivity passes 0 for the seller
        // option.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initListeners() {
        // The privacy dialog is created and shown each time listeners are initialised, and its
        // platform action closes this screen.
        RegisterPrivacyAgreementTipsDialog dialog = new RegisterPrivacyAgreementTipsDialog(getActivityContext(), type);
        dialog.setPlatformActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPlatformAuthActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_platform_auth);
        ActionBarLayout actionBarLayout = createActionBarLayout("快捷登录");
        actionBarLayout.setRightImageIcon(R.drawable.baseline_close_24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 666 tells LoginPlatformAccountTypeActivity to finish as well; other exits
                // return a different code.
                setResult(666);
                finish();
            }
        });
        setActionBarCustomView(actionBarLayout);

        // The fragment order must match the titles array, since the adapter pairs them by index.
        List<Fragment> list = new ArrayList<>();
        list.add(new LoginPlatformNewFragment());
        list.add(new LoginPlatformBindFragment());
        String[] titles = {"创建新账号", "绑定已有账号"};
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), list, titles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageSelected2(int position) {
            }
        });

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        tabStrip = findViewById(R.id.tabLayout);
        tabStrip.setupWithViewPager(viewPager);
        // Forwards each page selection to the adapter so it can pass it on to the extra listener,
        // which is empty here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewModel = ServiceLocator.get(UserViewModel.class);
        // Observed with this activity as lifecycle owner; any non-null login value closes the
        // screen, and null values are ignored.
        viewModel.getLoginData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o != null) {
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because initView sets the content view itself.
        return 0;
    }
}
