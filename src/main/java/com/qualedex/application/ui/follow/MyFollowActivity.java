/*
 * Sets up the two-tab favourites screen: a ViewPager holds a product fragment and a merchant
 * fragment, and a TabLayout is bound to the pager. Each page selection is forwarded to the pager
 * adapter.
 */
package com.qualedex.application.ui.follow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity {

    /**
     * The order must match the order in which fragments are added in initView: products first,
     * then merchants.
     */
    private static final String[] tabTitles = {"宝贝", "商家"};
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private TabLayout indicator;

    private MyFollowProductListFragment productFragment;
    private MyFollowMerchantListFragment merchantFragment;

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected void initView() {
        showActionBarTitle("我的收藏");

        List<Fragment> fragments = new ArrayList<Fragment>();
        // Each fragment is kept in its field and added to the list in the same step.
        fragments.add(productFragment = new MyFollowProductListFragment());
        fragments.add(merchantFragment = new MyFollowMerchantListFragment());

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageSelected2(int position) {
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the products tab.
        viewPager.setCurrentItem(0);

        indicator = (TabLayout) findViewById(R.id.tabLayout);
        indicator.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Forwards the selected index to pagerAdapter. The two scroll callbacks below do
                // nothing.
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_follow;
    }
}
