/*
 * Hosts the app's five main tabs in a ViewPager2 kept in step with a bottom navigation bar, and
 * manages a floating customer-service button. Tab changes go both ways: picking a nav item sets
 * the pager page, and the page callback marks the matching nav item and updates the service
 * button. The button and its collapsed label share the autoHideEnabled flag and hideHandler, which
 * collapses the button five seconds after it is shown. Incoming intents either open a view URI or
 * choose a start tab and optionally the login screen. Each resume prompts a logged-in user without
 * a verified mobile number to bind one.
 */
package com.qualedex.application.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationBarView;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityMainBinding;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.base.BaseBindingActivity;
import app.update.UpdateChecker;
import com.qualedex.application.ui.user.BindMobileActivity;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.merchant.AppNavigator;

import core.CoreManager;

import com.qualedex.application.ui.dialog.NoRegisterDialog;

import app.filter.UserManager;

/**
 * 应用入口
 */
public class MainActivity extends BaseBindingActivity<ActivityMainBinding> {

    /**
     * Filled once in initViews, and the adapter hands out these same instances, so the order here
     * is the page index used by the nav bar and by the "index" intent extra.
     */
    private final List<Fragment> fragments = new ArrayList<>(5);
    /**
     * Index of the selected page, updated only by the pager callback; dispatchTouchEvent reads it
     * so that touch-collapse happens only on page 0.
     */
    private int currentPage = 0;
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 means there
     * has been none yet.
     */
    private long lastBackPressTime;
    /**
     * True while the service button is shown with a collapse pending; false while only the label
     * is shown.
     */
    private boolean autoHideEnabled = true;
    /**
     * Runs on the main thread, so the delayed what=0 message posted by updateBarVisibility can
     * touch views, and any message it gets collapses the button. Callers clear what=0 before
     * rescheduling, so only one timer is pending.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            disableAutoHide();
        }
    };
    
    @Override
    protected ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initBeforeViews() {
        CoreManager.getInstance().start();
    }

    @Override
    protected void initData() {
        AppUtils.checkAppInstall(getActivity());
        new UpdateChecker().checkForUpdate(getActivity(), false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        HomeFragment homeFragment = new HomeFragment();
        NewFragment newFragment = new NewFragment();
        ProductFragment productFragment = new ProductFragment();
        MerchantFragment merchantFragment = new MerchantFragment();
        PersonalCenterFragment centerFragment = new PersonalCenterFragment();

        fragments.add(homeFragment);
        fragments.add(newFragment);
        fragments.add(productFragment);
        fragments.add(merchantFragment);
        fragments.add(centerFragment);

        // Swiping is off, so pages change only through the nav bar or handleIntent.
        binding.contentViewPager.setUserInputEnabled(false);
        // A limit of 5 covers every page, so the pager keeps all tabs alive instead of recreating
        // them as the user switches.
        binding.contentViewPager.setOffscreenPageLimit(5);
        binding.contentViewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {

            @Override
            public int getItemCount() {
                // Must equal the size of fragments and the number of nav cases; a larger count
                // would make createFragment index past the end of the list.
                return 5;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
        });

        binding.contentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;

                // Page 0 shows the collapsed label at once. Any other page cancels the pending
                // collapse and hides both the button and the label, leaving autoHideEnabled
                // unchanged.
                if (currentPage == 0) {
                    disableAutoHide();
                } else {
                    hideHandler.removeMessages(0);
                    hideBars();
                }

                // Keeps the nav bar's highlight matching a page change that came from
                // setCurrentItem, such as the "index" extra in handleIntent.
                switch (position) {
                    case 0:
                        binding.bottomNavigationView.setSelectedItemId(R.id.navHome);
                        break;
                    case 1:
                        binding.bottomNavigationView.setSelectedItemId(R.id.navCategory);
                        break;
                    case 2:
                        binding.bottomNavigationView.setSelectedItemId(R.id.navProductList);
                        break;
                    case 3:
                        binding.bottomNavigationView.setSelectedItemId(R.id.navMerchant);
                        break;
                    case 4:
                        binding.bottomNavigationView.setSelectedItemId(R.id.navPersonal);
                        break;
                }
            }
        });

        // A null tint list lets the nav icons keep their own drawable colours.
        binding.bottomNavigationView.setItemIconTintList(null);
        binding.bottomNavigationView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        binding.bottomNavigationView.setItemTextAppearanceActive(R.style.K3UI_BottomNavCheckedText);
        binding.bottomNavigationView.setItemTextAppearanceInactive(R.style.K3UI_BottomNavNormalText);
        binding.bottomNavigationView.setOnItemSelectedListener(item -> {
            int i = item.getItemId();
            if (i == R.id.navHome) {
                // Passing false switches without the scroll animation; returning true lets the nav
                // bar mark the tapped item as selected.
                binding.contentViewPager.setCurrentItem(0, false);
            } else if (i == R.id.navCategory) {
                binding.contentViewPager.setCurrentItem(1, false);
            } else if (i == R.id.navProductList) {
                binding.contentViewPager.setCurrentItem(2, false);
            } else if (i == R.id.navMerchant) {
                binding.contentViewPager.setCurrentItem(3, false);
            } else if (i == R.id.navPersonal) {
                binding.contentViewPager.setCurrentItem(4, false);
            }
            return true;
        });

        binding.serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openCustomerService(getActivity());
            }
        });
        // Tapping the collapsed label brings the service button back and restarts the five-second
        // timer.
        binding.serviceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableAutoHide();
            }
        });

        // Starts expanded, with the button visible and a collapse scheduled five seconds from now.
        updateBarVisibility();
    }

    /**
     * Hides both views without touching autoHideEnabled or the timer; used for every page other
     * than 0.
     */
    private void hideBars() {
        binding.serviceButton.setVisibility(View.GONE);
        binding.serviceLabel.setVisibility(View.GONE);
    }

    private void disableAutoHide() {
        autoHideEnabled = false;
        updateBarVisibility();
    }

    private void enableAutoHide() {
        hideHandler.removeMessages(0);
        autoHideEnabled = true;
        updateBarVisibility();
    }

    /**
     * The only place that maps autoHideEnabled onto the two views, and the expanded branch also
     * re-arms the timer. For example, expanding at t=0 queues a collapse at t=5000 ms, and
     * expanding again at t=3000 ms moves it to t=8000 ms.
     */
    private void updateBarVisibility() {
        if (autoHideEnabled) {
            binding.serviceButton.setVisibility(View.VISIBLE);
            binding.serviceLabel.setVisibility(View.GONE);
            hideHandler.removeMessages(0);
            hideHandler.sendEmptyMessageDelayed(0, 5_000);
        } else {
            binding.serviceButton.setVisibility(View.GONE);
            binding.serviceLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on page 0 and only while expanded: a touch anywhere except the service button
        // collapses it at once, before the event reaches the views. The event is still dispatched
        // as usual afterwards.
        if (currentPage == 0) {
            if (autoHideEnabled && !isTouchInside(binding.serviceButton, ev)) {
                disableAutoHide();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests the touch point against the view's on-screen rectangle, counting the edges as inside.
     * For example, a 100×100 view at (900, 1500) contains (1000, 1600) but not (1001, 1600).
     */
    private Boolean isTouchInside(View view, final MotionEvent event) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int eLeft = loc[0];
        int eTop = loc[1];
        int eRight = eLeft + view.getWidth();
        int eBottom = eTop + view.getHeight();
        // 点击事件是否在组件矩形范围内
        return !(event.getX() < eLeft) && !(event.getX() > eRight) && !(event.getY() < eTop) && !(event.getY() > eBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解析IntentFilter
        Logger.debug(TAG, "onCreate");

        Intent intent = getIntent();
        // Runs after super.onCreate because handleIntent reads the pager from binding.
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //解析IntentFilter
        Logger.debug(TAG, "onNewIntent");

        // A later intent without an "index" extra sends the running activity back to page 0.
        handleIntent(intent);
    }

    /**
     * A VIEW intent hands its data URI to AppNavigator and leaves the page as it is. Any other
     * intent selects page "index" (default 0) and opens login when "login" is true. A null intent
     * is ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                AppNavigator.openUri(getActivity(), intent.getData());
            } else {
                int index = intent.getIntExtra("index", 0);
                binding.contentViewPager.setCurrentItem(index, false);
                boolean login = intent.getBooleanExtra("login", false);
                if (login) {
                    AppNavigator.openLogin(getActivity());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Before the first press lastBackPressTime is 0, so Long.MAX_VALUE makes delta huge
            // and the toast branch runs. For example, presses at 10,000 and 12,000 ms give a delta
            // of 2,000 and finish. A second press at 14,000 ms instead gives 4,000, shows the
            // toast again and restarts the window.
            long delta = Math.abs((lastBackPressTime == 0 ? Long.MAX_VALUE : lastBackPressTime) - System.currentTimeMillis());
            if (delta < 3000) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                showToast("亲，再按一次退出系统!");
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserManager sessionManager = K3Application.getInstance().getUserManager();
        // Checked on every resume, so a new dialog appears each time the activity returns while
        // the mobile number is still unverified.
        if (sessionManager.isLogin()) {
            User user = sessionManager.getUser();
            if (user != null && !user.isMobileVerified()) {
                NoRegisterDialog dialog = new NoRegisterDialog(getActivity());
                dialog.setPlatformActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BindMobileActivity.class));
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending collapse so the handler does not touch views after the activity is
        // destroyed.
        hideHandler.removeMessages(0);
    }
}
