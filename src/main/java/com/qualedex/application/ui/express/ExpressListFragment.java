/*
 * Shows a paged list with pull-to-refresh and load-more for one courier, or for all couriers when
 * the id is empty, fetched with ExpressAgentListTask. initView wires three triggers to loadData:
 * refresh reloads page 1, load-more fetches the next page, and the error view's retry button
 * reloads the current page. Every result goes through onLoadSuccess or onLoadFailed, which update
 * the adapter and the status layout and end both refresh indicators. currentPage is the state
 * shared between these listeners and the result handlers. Each row's contact and website buttons
 * are handled in onItemChildClick.
 */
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
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import app.databinding.AbstractRefreshListBinding2;
import app.util.AppUtils;

import app.merchant.AppNavigator;
import app.util2.DeviceUtils;

/**
 * 快递公司
 */
public class ExpressListFragment extends BaseFragment<AbstractRefreshListBinding2>
        implements RecyclerViewAdapter.OnItemChildClickListener {

    /**
     * Created in initView before the first load. The result handlers read it and assume it is set.
     */
    private ExpressListAdpter adapter;
    /**
     * Pages are 1-based. The counter moves ahead before a next-page fetch and steps back on a
     * failure, so it still names the last page that loaded.
     */
    private int currentPage = 1;

    public ExpressListFragment() {
        super(R.layout.base_pull_list_fragment);
    }

    /**
     * Read from the fragment arguments in initView. A null or empty value means no courier filter
     * is sent.
     */
    private String expressId; // 快递公司ID

    /**
     * Stores the id under "expressId", the key that initView reads back.
     */
    public static Fragment newInstance(String expressId) {
        Bundle args = new Bundle();
        args.putString("expressId", expressId);
        Fragment fragment = new ExpressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadData(int page) {
        // Stays null when there is no courier id, so the task is built without an express_id
        // parameter.
        String express = null;
        if (!TextUtils.isEmpty(expressId)) {
            express = AppUtils.appendKeyValue(null, "express_id", expressId);
        }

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

    /**
     * Page 1 replaces the rows and later pages append; more pages are offered while fewer than
     * totalCount rows are held.
     */
    private void onLoadSuccess(java.util.List<Express> list, int totalCount) {
        AbstractRefreshListBinding2 binding = getBinding();
        // The view may already be gone when a response arrives, so nothing is touched then.
        if (binding == null) {
            return;
        }
        // A null list is treated as empty, so a refresh that returns null still clears the old
        // rows on page 1.
        if (list == null) {
            list = new java.util.ArrayList<>();
        }
        if (currentPage == 1) {
            adapter.setList(list);
        } else {
            adapter.addList(list);
        }
        // The count is taken after rows are set or added. For example, with totalCount 25, 20 rows
        // held keeps load-more on, and the next page bringing the count to 25 turns it off.
        binding.refreshLayout.setEnableLoadMore(adapter.getDataCount() < totalCount);
        if (adapter.getDataCount() == 0) {
            binding.statusLayout.setEmptyMessage("暂无数据");
            binding.statusLayout.showEmpty();
        } else {
            binding.statusLayout.hide();
        }
        // Both indicators are finished because the handler does not know whether a refresh or a
        // load-more started the request.
        binding.refreshLayout.finishLoadMore(true);
        binding.refreshLayout.finishRefresh(true);
    }

    /**
     * With rows already shown the error is only a toast; with none the status layout shows it.
     */
    private void onLoadFailed(String message) {
        // Runs before the binding check, so the counter is corrected even if the view is gone. A
        // failed fetch of page 3 returns the counter to 2, and page 1 never drops to 0.
        if (currentPage > 1) {
            currentPage--;
        }
        AbstractRefreshListBinding2 binding = getBinding();
        if (binding == null) {
            return;
        }
        if (adapter.getDataCount() > 0) {
            toast(message);
            binding.statusLayout.hide();
        } else {
            binding.statusLayout.setErrorMessage(message);
            binding.statusLayout.showError();
        }
        binding.refreshLayout.finishLoadMore(false);
        binding.refreshLayout.finishRefresh(false);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // The adapter is the source for the clicked position, and the row's own button decides the
        // action below.
        Express express = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_contacts:
                // The mobile number is preferred. The hotline is the fallback, and a toast shows
                // only when both are empty.
                if (!TextUtils.isEmpty(express.getMobile())) {
                    DeviceUtils.dialPhone(getActivity(), express.getMobile());
                } else if (!TextUtils.isEmpty(express.getHotline())) {
                    DeviceUtils.dialPhone(getActivity(), express.getHotline());
                } else {
                    toast("客服热线为空！");
                }
                break;
            case R.id.btn_website:
                if (TextUtils.isEmpty(express.getHomepage())) {
                    toast("官网地址为空！");
                } else {
                    // The courier title is used as the title of the web page.
                    AppNavigator.openWebPageWithTitle(getActivity(), express.getTitle(), express.getHomepage());
                }
                break;
        }
    }

    /**
     * Reads the courier id, sets up the list and its refresh/load-more callbacks, then loads the
     * first page.
     */
    @Override
    protected void initView(AbstractRefreshListBinding2 binding) {
        // Requires the arguments set by newInstance, because getArguments() is dereferenced
        // directly.
        expressId = getArguments().getString("expressId");
        adapter = new ExpressListAdpter(getActivity());
        adapter.setOnItemChildClickListener(this);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.scrollTopButton.setOnClickListener(v -> binding.recyclerView.scrollToPosition(0));
        // Retry fetches currentPage again instead of advancing it.
        binding.statusLayout.setErrorButtonClickListener(v -> loadData(currentPage));
        binding.refreshLayout.setOnRefreshListener(layout -> {
            // Resetting to 1 makes onLoadSuccess replace the rows instead of appending to them.
            currentPage = 1;
            loadData(currentPage);
        });
        // Increments before loading, so a failed fetch steps the page back in onLoadFailed.
        binding.refreshLayout.setOnLoadMoreListener(layout -> loadData(++currentPage));
        binding.statusLayout.setLoadingMessage("正在加载数据...");
        // The loading view stays until the first result hides it or swaps it for the empty or
        // error state.
        binding.statusLayout.showLoading();
        loadData(currentPage);
    }
}
