/*
 * Loads the courier list with one request, then builds a tab pager with one page per courier plus
 * a leading "all couriers" page. Each page is an ExpressListFragment created with that courier's
 * id. A loading dialog covers the request from start to finish, and a failure only shows a toast
 * and leaves the pager empty. The selected page index is tracked so that activity results can be
 * forwarded to the fragment on screen.
 */
package com.qualedex.application.ui.express;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import com.qualedex.application.R;
import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.ExpressTask.ExpressListTask;

import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.photography.PhotographyListActivity;

import app.databinding.AbstractToolbarPagerBinding;

import java.util.ArrayList;
import java.util.List;

public class ExpressListActivity extends BaseActivity<AbstractToolbarPagerBinding> {

    /**
     * Filled by setupPages in tab order, so index i is the fragment for pager position i and
     * tabTitles[i].
     */
    private List<Fragment> fragments;
    /**
     * Starts at 0 to match the setCurrentItem(0) call in setupPages.
     */
    private int currentPosition = 0;

    /**
     * Runs once from initView. The loading dialog is shown in onStart and dismissed in onFinish,
     * so it closes whether the request succeeds or fails.
     */
    private void loadData() {
        BaseTask<Group<Express>> request = new ExpressListTask();
        request.setCallback(new ApiCallback<Group<Express>>() {
            @Override
            public void onSuccess(Group<Express> result) {
                setupPages(result);
            }

            @Override
            public void onFailure(int code, String message) {
                // The pager is never set up on failure, so the screen stays empty and there is no
                // retry here.
                toast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(R.string.loading_message, false);
            }
        });
        request.execute(this);
    }

    @Override
    public void initView(AbstractToolbarPagerBinding binding) {
        binding.titleView.setText("快递公司");
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        // Called last, after the title and back navigation are in place, so the screen is usable
        // while the list loads.
        loadData();
    }

    /**
     * The tabbed pager layout of the photography market list; viewPager and tabLayout are used by
     * setupPages.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_photography_list;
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
        // Inserts into the list returned by the response. For example, 3 couriers from the server
        // give 4 pages, with tab 0 titled "全部快递".
        expressList.add(0, global);

        int pageCount = expressList.size();
        fragments = new ArrayList<>();
        // Captured by the TabLayoutMediator lambda below, which labels tab position p with
        // tabTitles[p].
        String[] tabTitles = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            Express suggest = expressList.get(i);
            tabTitles[i] = suggest.getTitle();
            fragments.add(ExpressListFragment.newInstance(suggest.getId()));
        }

        ViewPager2 viewPager = getBinding().viewPager;
        // Reuses the pager adapter nested in PhotographyListActivity, which is built from the same
        // fragments list that onActivityResult indexes.
        viewPager.setAdapter(new PhotographyListActivity.TabPagerAdapter(fragments, getSupportFragmentManager(), getLifecycle()));
        viewPager.setCurrentItem(0);
        // The adapter is set before attach() because TabLayoutMediator needs the ViewPager2 to
        // already have an adapter when it is attached.
        new TabLayoutMediator(getBinding().tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with the visible page.
                currentPosition = position;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragments is only set once setupPages has run, so a result arriving before the list
        // loads would find it null.
        fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
    }
}
