/*
 * Fragment version of a paged pull-to-refresh list with a loading, empty and error overlay.
 * Subclasses provide the adapter and loadData(page), then call onLoadSuccess or onLoadFailed,
 * which replace or append rows by currentPage, step the page back after a failure, and gate
 * load-more on totalCount. The lazyLoaded flag marks a first-page load as pending: markLazyPending
 * and onDestroyView set it, and it survives saved state. While it is set, reloadData does nothing,
 * and the next onResume clears it and loads page 1.
 */
package com.qualedex.application.ui.base.legacy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T>
        extends BaseFragment implements RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected StatusLayout statusLayout;
    protected ImageView scrollTopButton;

    protected RecyclerViewAdapter<T> adapter;
    /**
     * True means a first-page load is pending for onResume. While it is true, reloadData, and with
     * it the retry button and resetAndLoad, does nothing.
     */
    protected boolean lazyLoaded = false;
    /**
     * One-based page of the latest request, shared by refresh, load-more, retry and both result
     * callbacks.
     */
    private int currentPage = 1;

    private void loadNextPage() {
        // Pre-increments, so page 2 follows page 1; onLoadFailed rolls it back if that page fails.
        loadData(++currentPage);
    }

    private void reloadFirstPage() {
        currentPage = 1;
        // Load-more is disabled while page 1 reloads so no append can land on a list being
        // replaced; onLoadSuccess re-enables it when more rows remain.
        refreshLayout.setEnableLoadMore(false);
        loadData(currentPage);
    }

    /**
     * Code 0 finishes both indicators as successful and 1 as failed; other codes are ignored. Both
     * are finished since either gesture may have issued the request.
     */
    private void setRefreshState(int state) {
        switch (state) {
            // 刷新成功
            case 0:
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                break;
            // 刷新失败
            case 1:
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                break;
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 创建 RecyclerViewAdapter
     *
     * @return RecyclerViewAdapter
     */
    protected abstract RecyclerViewAdapter createAdapter();

    /**
     * 加载数据
     *
     * @param page 当前页
     */
    protected abstract void loadData(int page);

    /**
     * 加载首页数据
     */
    protected void loadInitialData() {
        currentPage = 1;
        // The full-screen loading state is shown only for an empty list; existing rows stay
        // visible during the reload.
        if (adapter.getDataCount() == 0) {
            statusLayout.setLoadingMessage("正在加载数据...");
            statusLayout.showLoading();
        }
        loadData(currentPage);
    }

    /**
     * 加载数据失败
     */
    protected void onLoadFailed(String message) {
        // Rolls back the load-more increment so the same page is requested next time: a failed
        // page 2 returns currentPage to 1, and the next load-more asks for 2 again.
        if (currentPage > 1) {
            currentPage--;
        }
        // When rows are already shown the failure is only a toast; the error overlay with its
        // retry button is used only when the list is empty.
        if (adapter.getDataCount() > 0) {
            showToastMessage(message);
            statusLayout.hide();
        } else {
            statusLayout.setErrorMessage(message);
            statusLayout.showError();
        }
        setRefreshState(1);
    }

    /**
     * 加载数据成功
     *
     * @param list       数据
     * @param totalCount 总数
     */
    protected void onLoadSuccess(List<T> list, int totalCount) {
        // A null page is treated as empty, so the adapter update and empty-state check below still
        // run.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Page 1 replaces the rows and any later page appends them.
        if (currentPage == 1) {
            adapter.setList(list);
        } else {
            adapter.addList(list);
        }
        List<T> datalist = adapter.getList();
        // Load-more remains on while held rows are below totalCount. With 10-row pages and
        // totalCount 25, it stays on after 10 and 20 rows and turns off at 25.
        if (datalist != null && datalist.size() < totalCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        if (datalist == null || datalist.size() == 0) {
            statusLayout.setEmptyMessage("暂无数据");
            statusLayout.showEmpty();
        } else {
            statusLayout.hide();
        }
        setRefreshState(0);
    }

    /**
     * 重新加载数据
     */
    protected void reloadData() {
        // Skipped entirely while a lazy load is pending, so the pending onResume load is the one
        // that runs.
        if (!lazyLoaded) {
            if (adapter.getDataCount() == 0) {
                statusLayout.setLoadingMessage("正在加载数据...");
                statusLayout.showLoading();
            }
            loadData(currentPage);
        }
    }

    /**
     * Clears the adapter's list in place and resets to page 1 so that reloadData can show the
     * loading state on an empty list. The clearing is skipped while views or adapter are unbound,
     * and the reload is skipped while lazyLoaded is true.
     */
    public void resetAndLoad() {
        if (recyclerView != null && adapter != null) {
            recyclerView.scrollToPosition(0);
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        reloadData();
    }

    @Override
    protected void initBeforeViews() {
    }

    @Override
    protected void markLazyPending() {
        // Defers the first load to onResume instead of loading right away.
        this.lazyLoaded = true;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        statusLayout = rootView.findViewById(R.id.statusLayout);
        scrollTopButton = rootView.findViewById(R.id.scrollTopButton);

        // Retry reloads the page currentPage currently holds.
        statusLayout.setErrorButtonClickListener(v -> reloadData());

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> reloadFirstPage());
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadNextPage());

        // Every load path and both result callbacks use this adapter, so none may run before
        // initViews.
        adapter = this.createAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // Removing the item animator lets replaced or appended rows redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                // The first attached child's layout position decides the scroll-to-top button: it
                // stays hidden through position 2 and shows from position 3.
                View view = recyclerView.getChildAt(0);
                int position = recyclerView.getChildLayoutPosition(view);
                if (position < 3) {
                    scrollTopButton.setVisibility(View.GONE);
                } else {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        scrollTopButton.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        // Hidden at start because the list opens at the top.
        scrollTopButton.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_pull_list_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the deferred first-page load once and clears the flag, so later resumes do not
        // reload.
        if (lazyLoaded) {
            lazyLoaded = false;
            loadInitialData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A destroyed view loses its rows, so the next onResume must load page 1 again.
        lazyLoaded = true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending flag saved in onSaveInstanceState, keeping the current value
            // when the key is absent.
            lazyLoaded = savedInstanceState.getBoolean("lazyVisible", lazyLoaded);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment still performs its pending load on resume.
        outState.putBoolean("lazyVisible", lazyLoaded);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }
}
