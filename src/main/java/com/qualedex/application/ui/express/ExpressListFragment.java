package com.qualedex.application.ui.express;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.ExpressTask.ExpressAgentListTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;
import com.qualedex.application.ui.adapter.ExpressListAdpter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListFragment;
import app.util.AppUtils;

import app.merchant.AppNavigator;
import app.util2.DeviceUtils;

/**
 * 快递公司
 */
public class ExpressListFragment extends BaseListFragment<Express> {

    /**
     * Null or empty means no courier filter; the "all couriers" tab passes such an id.
     */
    private String expressId; // 快递公司ID

    /**
     * The id travels in the arguments Bundle so it is still there when the framework recreates the
     * fragment; initBeforeViews reads it back.
     */
    public static Fragment newInstance(String expressId) {
        Bundle args = new Bundle();
        args.putString("expressId", expressId);
        Fragment fragment = new ExpressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(int page) {
        String express = null;
        // An empty id sends a null filter string, so the request is not limited to one courier.
        if (!TextUtils.isEmpty(expressId)) {
            express = AppUtils.appendKeyValue(null, "express_id", expressId);
        }

        // The third argument is always an empty string here.
        BaseTask<Group<Express>> request = new ExpressAgentListTask(page, express, "");
        request.setCallback(new ApiCallback<Group<Express>>() {
            @Override
            public void onSuccess(Group<Express> result) {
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

    }

    @Override
    public void onItemChildClick(View view, int position) {
        Express express = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_contacts:
                // The mobile number takes priority over the hotline; a toast is shown only when
                // both are empty.
                if (!TextUtils.isEmpty(express.getMobile())) {
                    DeviceUtils.dialPhone(getActivity(), express.getMobile());
                } else if (!TextUtils.isEmpty(express.getHotline())) {
                    DeviceUtils.dialPhone(getActivity(), express.getHotline());
                } else {
                    showToastMessage("客服热线为空！");
                }
                break;
            case R.id.btn_website:
                if (TextUtils.isEmpty(express.getHomepage())) {
                    showToastMessage("官网地址为空！");
                } else {
                    // The company title is passed as the web page title.
                    AppNavigator.openWebPageWithTitle(getActivity(), express.getTitle(), express.getHomepage());
                }
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new ExpressListAdpter(getActivity());
    }

    @Override
    protected void initBeforeViews() {
        expressId = getArguments().getString("expressId");
    }

    @Override
    protected void initViews() {
        super.initViews();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
}
