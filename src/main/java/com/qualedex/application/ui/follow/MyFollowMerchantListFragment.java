/*
 * Lists the merchants the user follows, using the paging flow of BaseMerchantListFragment.
 * loadData sends the page number, the joined filter params and the sort type through
 * FollowMerchantListTask, and routes the result to onLoadSuccess or onLoadFailed. A filter toolbar
 * edits filterParams and sortType, logs an analytics event, and restarts loading through
 * resetAndLoad. Row buttons request contact info, open the merchant, or unfollow it, and an
 * unfollow drops the row locally before reloading.
 */
package com.qualedex.application.ui.follow;

import android.text.TextUtils;
import android.view.View;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.MerchantTask.MerchantFollowTask;
import com.qualedex.application.http.task.MerchantTask.FollowMerchantListTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.adapter.FollowMerchantListAdapter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.merchant.BaseMerchantListFragment;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;

import java.util.HashMap;
import java.util.Map;

import app.merchant.AppNavigator;

/**
 * 我关注的商家
 */
public class MyFollowMerchantListFragment extends BaseMerchantListFragment {

    /**
     * Holds at most the "district" and "supplier_type" keys, both set by the filter toolbar and
     * joined into one string for each request.
     */
    private Map<String, String> filterParams = new HashMap<String, String>();
    /**
     * Stays null until a sort option is picked, and is passed to the task as it is.
     */
    private String sortType;

    ActionBarLayout actionBar;

    MerchantListFilterToolbar filterToolbar;

    @Override
    protected void loadData(int page) {
        // Rebuilt on every call, so the next page always uses the current filters.
        String params = AppUtils.joinKeyValues(filterParams);
        BaseTask<Group<Merchant>> request = new FollowMerchantListTask(page, params, sortType);
        request.setCallback(new ApiCallback<Group<Merchant>>() {
            @Override
            public void onSuccess(Group<Merchant> result) {
                onLoadSuccess(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int code, String message) {
                onLoadFailed(message);
            }
        });
        request.execute(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Merchant merchant = adapter.getItem(position);
        AppNavigator.openMerchantDetailById(getActivity(), merchant.getUid());
    }

    @Override
    public void onItemChildClick(View view, int position) {
        Merchant merchant = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_contact:
                // Assumes the application's current activity is a legacy BaseActivity. It asks
                // that activity for the merchant's contact info with a null second argument.
                BaseActivity activity = (BaseActivity) K3Application.getInstance().getCurrentActivity();
                activity.requestContactInfo(merchant.getUid(), null);
                break;
            // On this row btn_cancel unfollows the merchant; it does not close anything.
            case R.id.btn_cancel:
                followMerchant(merchant);
                break;
            case R.id.btn_merchant:
                AppNavigator.openMerchantDetailById(getActivity(), merchant.getUid());
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Supplies this screen's row adapter to the base class, which the item click handlers read
        // through adapter.
        return new FollowMerchantListAdapter(getActivity());
    }

    @Override
    protected void initBeforeViews() {
    }

    @Override
    protected void initViews() {
        // Runs the base setup before this class changes its views and decorations.
        super.initViews();

        actionBar = (ActionBarLayout) rootView.findViewById(R.id.actionbar);
        filterToolbar = (MerchantListFilterToolbar) rootView.findViewById(R.id.merchantListFilterToolbar);
        // The layout's own action bar is hidden.
        actionBar.setVisibility(View.GONE);

        filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getMerchantMenu());
        filterToolbar.setOnSelectClickListener(new MerchantListFilterToolbar.OnSelectedListener() {
            @Override
            public void onChanged(boolean changed) {
                // Only redraws the rows and does not reload data.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFilterChanged(int position, KeyValue keyValue) {
                // Positions 1, 2 and 3 set district, sort and supplier type. Any other position
                // only reaches resetAndLoad.
                switch (position) {
                    case 1:
                        AnalyticsUtils.onEventWithLabel(getActivity(), "seller_area", keyValue.getName());
                        // A non-empty key k with name n stores "k:n". An empty key removes the
                        // district filter.
                        if (!TextUtils.isEmpty(keyValue.getKey())) {
                            filterParams.put("district", keyValue.getKey() + ":" + keyValue.getName());
                        } else {
                            filterParams.remove("district");
                        }
                        break;
                    case 2:
                        AnalyticsUtils.onEventWithLabel(getActivity(), "seller_sort", keyValue.getKey());
                        sortType = keyValue.getKey();
                        break;
                    case 3:
                        AnalyticsUtils.onEventWithLabel(getActivity(), "seller_attribute_screen", keyValue.getKey());
                        // Unlike district, supplier_type is stored even when the key is empty.
                        filterParams.put("supplier_type", keyValue.getKey());
                        break;
                }
                // Every filter change restarts the list with the updated params.
                resetAndLoad();
            }
        });

        // Replaces the first item decoration on the list with a SpaceItemDecoration.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 1, 8));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_merchant;
    }

    /**
     * 取消关注
     */
    private void followMerchant(final Merchant merchant) {
        // The delta is always -1, so this task only unfollows.
        BaseTask<String> request = new MerchantFollowTask(merchant.getUid(), -1);
        request.setCallback(new ApiCallback<String>() {

            @Override
            public void onFailure(int code, String message) {
                showToastMessage(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The row is dropped before reloadData refetches, so it disappears at once without
                // waiting for the server list.
                adapter.getList().remove(merchant);
                adapter.notifyDataSetChanged();
                reloadData();
            }
        });
        request.execute(this);
    }
}
