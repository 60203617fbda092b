/*
 * Abstract base for activities that list merchants, with a MerchantListAdapter, a vertical layout
 * and row spacing already set up. Tapping a row opens that merchant's detail page, and taps on a
 * row's contact, location and follow buttons are dispatched in onItemChildClick. Following needs a
 * logged-in user; otherwise the login page opens instead. A follow or unfollow request flips the
 * merchant's local follow flag only after the server reports success, then refreshes the whole
 * list.
 */
package com.qualedex.application.ui.merchant;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualedex.application.http.task.MerchantTask.MerchantFollowTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.base.BaseListActivity;
import app.util.AnalyticsUtils;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import app.merchant.AppNavigator;

public abstract class BaseMerchantListActivity extends BaseListActivity<Merchant> {

    /**
     * The same object the base class gets from createAdapter, kept here with its concrete type for
     * subclasses.
     */
    protected MerchantListAdapter merchantAdapter;

    @Override
    public void onItemChildClick(View view, int position) {
        // The item is fetched before the switch, so each branch acts on the merchant in the tapped
        // row.
        final Merchant item = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_contact:
                requestContactInfo(item.getUid(), null);
                break;
            case R.id.btn_location:
                // Logs an analytics event before opening the address map.
                AnalyticsUtils.onEvent(getActivityContext(), "seller_map");
                AppNavigator.openMerchantAddressMap(getActivityContext(), item);
                break;
            case R.id.btn_follow:
                if (K3Application.getInstance().getUserManager().isLogin()) {
                    followMerchant(item);
                } else {
                    AppNavigator.openLogin(getActivityContext());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view,int position) {
        AnalyticsUtils.onEventWithLabel(getActivityContext(), "entershop","list");
        Merchant merchant = adapter.getItem(position);
        AppNavigator.openMerchantDetailById(getActivityContext(), merchant.getUid());
    }

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false));
        // Spacing of 8 between vertical rows, with the extra arguments passed on to
        // SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivityContext(), LinearLayoutManager.VERTICAL, 8, 0, true));
    }

    @Override
    protected RecyclerViewAdapter<Merchant> createAdapter() {
        merchantAdapter = new MerchantListAdapter(this);
        return merchantAdapter;
    }

    private void followMerchant(final Merchant merchant) {
        // uf is -1 to unfollow a merchant that is already followed and 1 to follow one that is
        // not.
        int uf = merchant.isFollow() ? -1 : 1;
        BaseTask<String> mHttpRequest = new MerchantFollowTask(merchant.getUid(), uf);
        mHttpRequest.setCallback(new ApiCallback<String>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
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
            public void onSuccess(String response) {
                // The flag flips only on success; on failure it stays as it was and the error
                // message is shown as a toast.
                if (merchant.isFollow()) {
                    merchant.setFollow(false);
                } else {
                    merchant.setFollow(true);
                }
                // Refreshes every row rather than one position, since only the merchant object,
                // not its index, is at hand here.
                adapter.notifyDataSetChanged();
            }
        });
        mHttpRequest.execute(BaseMerchantListActivity.this);
    }

}
