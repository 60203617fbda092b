/*
 * Abstract base for fragments that list merchants, set up with a MerchantListAdapter, a vertical
 * layout and row spacing. Tapping a row logs an analytics event and opens the merchant's detail
 * page. Taps on a row's child views go to onItemChildClick: contact asks the host activity for
 * contact info, location opens the address map, and follow, phone and qq redirect a logged-out
 * user to login. A follow request flips the merchant's local flag only after the server confirms
 * it, then refreshes the list.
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
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.base.legacy.BaseListFragment;
import app.util.AnalyticsUtils;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import app.merchant.AppNavigator;

public abstract class BaseMerchantListFragment extends BaseListFragment<Merchant> {

    /**
     * The same object returned from createAdapter, kept here with its concrete type for
     * subclasses.
     */
    protected MerchantListAdapter merchantAdapter;

    @Override
    public void onItemChildClick(View view, int position) {
        // The item is looked up before the switch, so every branch acts on the merchant in the
        // tapped row.
        final Merchant item = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_contact:
                ((BaseActivity) getActivity()).requestContactInfo(item.getUid(), null);
                break;
            case R.id.btn_location:
                // Unlike the activity variant, this logs a labelled navigation event before
                // opening the map.
                AnalyticsUtils.onEventWithLabel(getActivity(), "navigation", "商家列表");
                AppNavigator.openMerchantAddressMap(getActivity(), item);
                break;
            case R.id.btn_follow:
                // A logged-in user sends the follow request right away; anyone else is sent to
                // login, and the merchant stays unchanged.
                if (K3Application.getInstance().getUserManager().isLogin()) {
                    followMerchant(item);
                } else {
                    AppNavigator.openLogin(getActivity());
                }
                break;
            // tv_phone and tv_qq taps only send a logged-out user to login; for a logged-in user
            // these cases do nothing here.
            case R.id.tv_phone:
                if (!K3Application.getInstance().getUserManager().isLogin()) {
                    AppNavigator.openLogin(getActivity());
                    return;
                }
                break;
            case R.id.tv_qq:
                if (!K3Application.getInstance().getUserManager().isLogin()) {
                    AppNavigator.openLogin(getActivity());
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view,int position) {
        AnalyticsUtils.onEventWithLabel(getActivity(), "entershop","list");
        Merchant item = adapter.getItem(position);
        AppNavigator.openMerchantDetailById(getActivity(), item.getUid());
    }

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 8, 0, true));
    }

    @Override
    protected RecyclerViewAdapter<Merchant> createAdapter() {
        // Uses getActivity() as its context, where the activity variant passes itself.
        merchantAdapter = new MerchantListAdapter(getActivity());
        return merchantAdapter;
    }

    private void followMerchant(final Merchant merchant) {
        // uf is -1 when the merchant is already followed, which means unfollow, and 1 otherwise.
        int uf = merchant.isFollow() ? -1 : 1;
        BaseTask<String> mHttpRequest = new MerchantFollowTask(merchant.getUid(), uf);
        mHttpRequest.setCallback(new ApiCallback<String>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Failure leaves the follow flag untouched and shows only the message.
                showToastMessage(errorMessage);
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
                // The local flag is flipped only after the server accepts the change, so the
                // button state never runs ahead of the server.
                if (merchant.isFollow()) {
                    merchant.setFollow(false);
                } else {
                    merchant.setFollow(true);
                }
                // Refreshes every row, since this callback holds the merchant object but not its
                // position.
                adapter.notifyDataSetChanged();
            }
        });
        mHttpRequest.execute(BaseMerchantListFragment.this);
    }

}
