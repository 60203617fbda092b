/*
 * Shows a paged list of Renlano providers with per-row buttons that open detail text. loadData
 * requests one page and passes its items and total size to the base list's onLoadSuccess.
 * showRenlanoGroup lets the host activity push a response it already fetched through the same
 * path. Taps on a row's explain, promise or rate buttons open a web content screen titled with the
 * provider name plus a section label.
 */
package com.qualedex.application.ui.renlano;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.RenlanoTask.RenlanoListTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Renlano;
import com.qualedex.application.model.RenlanoGroup;
import com.qualedex.application.ui.adapter.RenlanoListAdpter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.legacy.BaseListFragment;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;

import app.merchant.AppNavigator;

public class RenlanoListFragment extends BaseListFragment<Renlano> {

    /**
     * Each page uses the same two empty string arguments as the host activity's request. Success
     * and failure are both routed to the base class's load handlers.
     */
    @Override
    protected void loadData(int pageNum) {
        BaseTask<RenlanoGroup> apiRequest = new RenlanoListTask(pageNum , "", "");
        apiRequest.setCallback(new ApiCallback<RenlanoGroup>() {
            @Override
            public void onSuccess(RenlanoGroup data) {
                onLoadSuccess(data.getList(), data.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onLoadFailed(errorMessage);
            }
        });
        apiRequest.execute(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new RenlanoListAdpter(getActivity());
    }

    /**
     * Feeds an outside response through onLoadSuccess exactly as a fetched page would, including
     * its total size.
     */
    public void showRenlanoGroup(RenlanoGroup data) {
        onLoadSuccess(data.getList(), data.getTotalSize());
    }

    @Override
    protected void initData() {
    }

    /**
     * Calls the base initViews first so recyclerView exists before its layout manager and spacing
     * decoration are set.
     */
    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL , false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 1, 8));
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Looks up the row's model by adapter position, then uses the clicked child view's id to pick
     * which text field to show.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        Renlano model = adapter.getItem(position);
        int id = view.getId();
        switch (id) {
            case R.id.btn_explain:
                // The screen title joins the provider title and a fixed section label, and the
                // body is the matching model field: terms, promise or rate.
                AppNavigator.openWebContent(getActivity(), model.getTitle() + "服务说明", model.getTerms());
                break;
            case R.id.btn_contacts_renlano:
                AppNavigator.openWebContent(getActivity(), model.getTitle() + "服务承诺", model.getPromise());
                break;
            case R.id.btn_rate:
                AppNavigator.openWebContent(getActivity(), model.getTitle() + "快递费率", model.getRate());
                break;
        }
    }
}
