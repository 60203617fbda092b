/*
 * Shows photography listings as tabs, one tab per category fetched from the market endpoint.
 * initLoad requests the categories while a loading indicator is shown. On success, setupPages
 * turns each KeyValue into a tab title and a PhotographyListFragment keyed by that KeyValue's key,
 * links the pager to the tab layout, and starts recording the selected page. onActivityResult
 * later uses that recorded index to pass results to the fragment on screen.
 */
package com.qualedex.application.ui.photography;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.http.task.PhotographyTask.PhotographyMarketTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.view.ActionBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.merchant.AppNavigator;

public class PhotographyActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabStrip;
    /**
     * Built only in setupPages, so it is null until the category request succeeds.
     */
    private FragmentStatePagerAdapter pagerAdapter;

    // 记录当前页面
    private int currentPage = 0;

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photography;
    }

    @Override
    protected void initViews() {
        ActionBarLayout actionBarLayout = createActionBarLayout("摄影服务");
        // The right-hand toolbar icon opens customer service.
        actionBarLayout.setRightImageIcon(R.mipmap.icon_nav_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openCustomerService(getActivityContext());
            }
        });
        setActionBarCustomView(actionBarLayout);
    }

    @Override
    protected void initLoad() {
        BaseTask<Group<KeyValue>> request = new PhotographyMarketTask();
        request.setCallback(new ApiCallback<Group<KeyValue>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts and paired with dismissLoadingDialog in onFinish.
                showLoading();
            }

            @Override
            public void onSuccess(Group<KeyValue> data) {
                setupPages(data);
            }

            @Override
            public void onFailure(int code, String error) {
                // On failure only a toast is shown; setupPages never runs, so no tabs or pages are
                // created.
                showToast(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
        request.execute(this);
    }

    private void setupPages(Group<KeyValue> result) {
        List<KeyValue> list = result.getList();

        String[] titles = new String[result.getTotalSize()];
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Titles and fragments share index i, so tab i's title belongs to fragment i.
            KeyValue kv = list.get(i);
            titles[i] = kv.getName();
            // Each category key becomes the fragment's "district" argument, which filters that
            // fragment's merchant requests.
            fragments.add(PhotographyListFragment.newInstance(kv.getKey()));
        }
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, titles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageSelected2(int position) {

            }
        });

        // 初始化View pager
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Starting on page 0 matches the initial currentPage value of 0.
        viewPager.setCurrentItem(0);

        // 初始化indicator
        tabStrip = findViewById(R.id.tabLayout);
        // setupWithViewPager takes the tab labels from the adapter's page titles.
        tabStrip.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored first so onActivityResult reaches this page's fragment, and
                // then the selection is also passed to the pager adapter.
                currentPage = position;
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    // 将结果传递给当前页的 fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取当前的fragment
        Fragment fragment = (Fragment) pagerAdapter.getFragments().get(currentPage);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
