package com.qualedex.application.ui.express;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.ExpressTask.ExpressListTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with one tab per courier company, built after the company list loads; the first tab is a
 * synthetic entry covering all couriers.
 */
public class ExpressListActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip indicator;
    /**
     * Index of the selected tab; onActivityResult uses it to pick which fragment receives the
     * result.
     */
    private int currentPosition = 0;

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // The loading indicator and the dismissal run in onStart/onFinish, so the dialog closes on
        // both success and failure.
        BaseTask<Group<Express>> request = new ExpressListTask();
        request.setCallback(new ApiCallback<Group<Express>>() {
            @Override
            public void onSuccess(Group<Express> result) {
                setupPages(result);
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
        request.execute(this);
    }

    @Override
    protected void initView() {
        showActionBarTitle("快递公司");
        // getLayoutId returns 0, so the layout is set here; the viewPager and indicator views used
        // by setupPages come from this layout.
        setContentView(R.layout.activity_photography);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 设置分页
     *
     * @param response 分页响应内容
     */
    private void setupPages(Group<Express> response) {
        List<Express> expressList = response.getList();
        // 全部
        Express global = new Express();
        global.setTitle("全部快递");
        // Inserted at index 0 into the list the response returned, so the response's own list
        // changes too. Its id is never set, so the fragment gets a null id and loads without a
        // courier filter.
        expressList.add(0, global);

        int pageCount = expressList.size();
        List<Fragment> fragments = new ArrayList<>();
        String[] tabTitles = new String[pageCount];
        // tabTitles[i] and fragments.get(i) describe the same company, so tabs and pages stay
        // aligned by index.
        for (int i = 0; i < pageCount; i++) {
            Express suggest = expressList.get(i);
            tabTitles[i] = suggest.getTitle();
            fragments.add(ExpressListFragment.newInstance(suggest.getId()));
        }

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageSelected2(int position) {
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only tab-strip selections reach this listener; it keeps currentPosition in step
                // with the visible page.
                currentPosition = position;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pagerAdapter is only set once setupPages has run, so a result arriving before the list
        // loads would find it null.
        pagerAdapter.getFragments().get(currentPosition).onActivityResult(requestCode, resultCode, data);
    }
}
