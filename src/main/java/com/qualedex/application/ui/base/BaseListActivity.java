/*
 * Drives a paged RecyclerView list inside a pull-to-refresh layout, with a status overlay for the
 * loading, empty and error states. Subclasses supply the adapter and loadData(page), and report
 * back through onLoadSuccess or onLoadFailed. Those callbacks use currentPage to decide whether to
 * replace or append rows and to step the page back after a failure. They also keep load-more
 * enabled only while fewer than totalCount rows are held, and finish the refresh indicators.
 * initViews binds the adapter and views that every load path dereferences, so no load may run
 * before it.
 */
package com.qualedex.application.ui.base;

import com.qualedex.application.ui.base.legacy.BaseActivity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements RecyclerViewAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemChildClickListener {

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected StatusLayout statusLayout;
    protected ImageView scrollTopButton;

    protected RecyclerViewAdapter<T> adapter;
    /**
     * One-based number of the latest requested page, shared by pull-to-refresh, load-more, retry
     * and both result callbacks.
     */
    private int currentPage = 1;

    private void loadNextPage() {
        // Pre-increments, so after page 1 the next request is page 2; onLoadFailed steps it back
        // if that request fails.
        loadData(++currentPage);
    }

    private void reloadFirstPage() {
        currentPage = 1;
        // Load-more is switched off while page 1 reloads, so a load-more cannot append to a list
        // that is being replaced; only onLoadSuccess turns it back on.
        refreshLayout.setEnableLoadMore(false);
        loadData(currentPage);
    }

    /**
     * Code 0 means success and 1 means failure; any other value changes nothing. Both the refresh
     * and the load-more indicators are finished because either gesture may have started the
     * request.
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
        // The full-screen loading state appears only when no rows are shown; otherwise existing
        // rows stay visible while page 1 loads.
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
        // Undoes the increment from loadNextPage, so the next load-more asks for the same page
        // again: a failed page 3 leaves currentPage at 2, and the next load-more requests 3. Page
        // 1 is never stepped below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // With rows already on screen the error is only a toast; the error overlay and its retry
        // button appear only on an empty list.
        if (adapter.getDataCount() > 0) {
            showToast(message);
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
        // A null result is treated as an empty page, so the adapter calls and the empty check
        // below still run.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Page 1 replaces the adapter contents; any later page is appended.
        if (currentPage == 1) {
            adapter.setList(list);
        } else {
            adapter.addList(list);
        }
        List<T> datalist = adapter.getList();
        // Load-more stays on while held rows are fewer than totalCount. With 20-row pages and
        // totalCount 45 it is on after pages 1 and 2 (20, then 40 rows) and off after page 3 (45
        // rows).
        if (datalist != null && datalist.size() < totalCount) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        if (datalist == null || datalist.size() == 0) {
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
        if (adapter.getDataCount() == 0) {
            statusLayout.setLoadingMessage("正在加载数据...");
            statusLayout.showLoading();
        }
        loadData(currentPage);
    }

    /**
     * Scrolls to the top and empties the adapter's list in place before resetting to page 1, so
     * that reloadData can find no data and show the loading state. The clearing is skipped while
     * the views or adapter are unbound.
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
    protected void initData() {
        loadInitialData();
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        scrollTopButton = findViewById(R.id.btnScrollTop);

        // Retry from the error overlay reloads whatever page currentPage holds, without resetting
        // it to 1.
        statusLayout.setErrorButtonClickListener(v -> BaseListActivity.this.reloadData());

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> reloadFirstPage());
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadNextPage());

        // loadInitialData, reloadData and the result callbacks all use this adapter, so none of
        // them may run before initViews.
        adapter = this.createAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // With no item animator, replacing or appending rows redraws without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout position of the first attached child shows how far the list is
                // scrolled. The scroll-to-top button appears from position 3 on: it is hidden
                // while row 2 is topmost and shown once row 3 is.
                View view = recyclerView.getChildAt(0);
                int position = recyclerView.getChildLayoutPosition(view);
                if (position < 3) {
                    scrollTopButton.setVisibility(View.GONE);
                } else {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        scrollTopButton.setOnClickListener(v -> {
            recyclerView.scrollToPosition(0);
        });
        // Starts hidden because the list opens at the top.
        scrollTopButton.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_pull_list_activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }
}
