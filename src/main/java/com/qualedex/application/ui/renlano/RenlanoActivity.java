/*
 * Hosts three swipeable pages: a provider list, a statement page and a process page. Its own
 * request fills all three. readIntentExtras creates the fragments, initView puts them into a
 * ViewPager driven by a radio group, and initLoad fetches page 1 of RenlanoGroup. The success
 * callback hands the declaration text to the statement page, the help text to the process page,
 * and the list to the list fragment. Activity results are forwarded to the fragment at
 * currentPage.
 */
package com.qualedex.application.ui.renlano;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.http.task.RenlanoTask.RenlanoListTask;

import com.qualedex.application.R;
import com.qualedex.application.model.RenlanoGroup;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.base.legacy.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键代发
 *
 */
public class RenlanoActivity extends BaseActivity implements BaseFragment.ErrorListener {

    /**
     * The three labels match the page order in initView: provider list, statement, process.
     */
    private static final String[] tabTitles = {"代发服务商", "代发申明", "代发流程"};

    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private RenlanoListFragment listFragment;
    private RenlanoStatementFragment statementFragment;
    private RenlanoProcessFragment processFragment;
    /**
     * Index into the adapter's fragment list used to choose which fragment receives
     * onActivityResult. It starts at 0, the list page.
     */
    private int currentPage = 0;

    /**
     * Creates the three fragments here. initView adds them to the pager and the load callback
     * writes into them, so both need these fields set first.
     */
    @Override
    protected void readIntentExtras() {
        showActionBarTitle("一件代发");

        listFragment = new RenlanoListFragment();
        statementFragment = new RenlanoStatementFragment();
        processFragment = new RenlanoProcessFragment();
    }

    /**
     * Requests page 1 with two empty string arguments. One response fills all three pages, and the
     * list fragment receives it through showRenlanoGroup instead of running its own first request.
     */
    private void loadRenlanoGroup() {
        BaseTask<RenlanoGroup> apiRequest = new RenlanoListTask(1, "", "");
        apiRequest.setCallback(new ApiCallback<RenlanoGroup>() {
            @Override
            public void onSuccess(RenlanoGroup data) {
                statementFragment.setContent(data.getDeclaration());
                processFragment.setContent(data.getHelp());
                listFragment.showRenlanoGroup(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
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
        apiRequest.execute(this);
    }

    @Override
    protected void initLoad() {
        loadRenlanoGroup();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_renlano);

        // The page order here sets pager indices 0–2, which the radio handler and tabTitles both
        // rely on.
        final List<Fragment> pages = new ArrayList<>();
        pages.add(listFragment);
        pages.add(statementFragment);
        pages.add(processFragment);

        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), pages, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageSelected2(int position) {
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        radioGroup = (RadioGroup) findViewById(R.id.rg);
        // Maps each radio button to a fixed pager index. Checked ids outside the three cases leave
        // the page unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_2:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_3:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    /**
     * Passes every result to a single page fragment, chosen by currentPage from the adapter's
     * fragment list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = (Fragment) pagerAdapter.getFragments().get(currentPage);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError2(int errorCode, String errorMessage) {
    }
}
