/*
 * Hosts three product list pages in a ViewPager, one ProductManageListFragment each for states 0,
 * 1 and 2, and uses a RadioGroup to switch between them. initViews adds the fragments in order, so
 * the pager index, the state argument and the tab title at the same index all match. Activity
 * results are passed on to one of the pager's fragments.
 */
package com.qualedex.application.ui.manage;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.base.legacy.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductManageActivity extends BaseActivity implements BaseFragment.ErrorListener{

    /**
     * One title per page, in the same order as the fragments added in initViews.
     */
    private static final String[] tabTitles = new String[]{"在售商品", "下架商品", "异常商品"};
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * Index into pagerAdapter's fragment list used by onActivityResult; it starts at 0 and this
     * class never changes it.
     */
    private int currentPosition = 0;
    private FragmentStatePagerAdapter pagerAdapter;

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        showActionBarTitle("产品管理");
        // The layout is set inside initViews, so it must come before the findViewById calls below.
        setContentView(R.layout.activity_product_manage);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ProductManageListFragment.newInstance(0));
        fragments.add(ProductManageListFragment.newInstance(1));
        fragments.add(ProductManageListFragment.newInstance(2));
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageSelected2(int position) {
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three radio buttons to pager indexes 0, 1 and 2; any other id leaves
                // the page unchanged.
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
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onError2(int errorCode, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super runs, the same request code, result code and data go to the fragment at
        // currentPosition in the adapter's list.
        Fragment fragment = (Fragment) pagerAdapter.getFragments().get(currentPosition);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
