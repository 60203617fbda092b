/*
 * Shows a paged, vertical list of information entries for one category and opens an entry's URL as
 * a web page when it is tapped. The category goes from newInstance into the fragment arguments and
 * is read back in initBeforeViews, before loadData sends it as the "chan" request parameter.
 * BaseListFragment calls loadData with a page number, and the task callback reports back through
 * onLoadSuccess or onLoadFailed.
 */
package com.qualedex.application.ui.information;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualedex.application.http.task.InformationTask.InformationListTask;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Information;
import com.qualedex.application.ui.adapter.InformationListAdpter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.legacy.BaseListFragment;
import app.util.AppUtils;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;

import app.merchant.AppNavigator;

public class InformationListFragment extends BaseListFragment<Information> {

    private String category;

    /**
     * Stores the category under the "category" key, which initBeforeViews reads back; if only one
     * side's key is renamed, category ends up null.
     */
    public static Fragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        Fragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's items, and the entry's URL is handed to the navigator as
        // it is.
        Information item = adapter.getItem(position);
        AppNavigator.openWebPage(getActivity(), item.getUrl());
    }

    @Override
    protected void initBeforeViews() {
        category = getArguments().getString("category");
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Adds 8 of spacing between rows along the vertical axis.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 8));
    }

    @Override
    protected void loadData(int page) {
        // Starts from a null buffer, so params holds only the chan pair built from category.
        String params = AppUtils.appendKeyValue(null, "chan", category);
        BaseTask<Group<Information>> mSearchRequest = new InformationListTask(page, params);
        mSearchRequest.setCallback(new ApiCallback<Group<Information>>() {
            @Override
            public void onSuccess(Group<Information> result) {
                // Passes the page's items and the server's total count to the base class's paging
                // handler.
                onLoadSuccess(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Only the message reaches the base class; the error code is dropped.
                onLoadFailed(errorMessage);
            }
        });
        mSearchRequest.execute(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new InformationListAdpter(getActivity());
    }
}
