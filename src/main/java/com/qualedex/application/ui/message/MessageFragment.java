/*
 * Shows the locally stored messages of one type, passed in through the "type" argument by
 * newInstance. markLazyPending registers a ContentObserver on MessageColumn.MESSAGE_URI and loads
 * the list. Every change reported there reloads the whole list from MessageDbHelper.getMsg. Paging
 * and pull-to-refresh are off, so loadData just reads the list again. The observer is unregistered
 * in onDestroy.
 */
package com.qualedex.application.ui.message;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.db.MessageEntry;
import com.qualedex.application.ui.adapter.MessageAdapter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.legacy.BaseListFragment;
import app.util.AppUtils;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;

import java.util.List;

import app.merchant.AppNavigator;

import com.qualedex.application.db.MessageDbHelper;
import com.qualedex.application.db.MessageColumn;

public class MessageFragment extends BaseListFragment<MessageEntry> {

    private int messageType;

    /**
     * Created in registerObserver, so it stays null until markLazyPending runs.
     */
    private ContentObserver observer;

    public static MessageFragment newInstance(int messageType) {
        Bundle args = new Bundle();
        args.putInt("type", messageType);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBeforeViews() {
        messageType = getArguments().getInt("type");
    }

    @Override
    protected void markLazyPending() {
        registerObserver();
        refreshMessages();
    }

    private void registerObserver() {
        // A Handler built with no arguments uses the creating thread's Looper, so onChange and its
        // adapter update run on that thread.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                refreshMessages();
            }
        };
        // Passing true for notifyForDescendants means changes on URIs below MESSAGE_URI also
        // trigger a reload.
        getActivity().getContentResolver().registerContentObserver(MessageColumn.MESSAGE_URI, true, observer);
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), RecyclerView.VERTICAL, 8));
        statusLayout.setEmptyView(AppUtils.createEmptyView(getActivity(), "暂无消息", null, null));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new MessageAdapter(getActivity());
    }

    @Override
    protected void loadData(int page) {
        refreshMessages();
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        MessageEntry data = adapter.getItem(position);
        // Marks the entry read before opening it. An empty url opens the stored title and content
        // as web content; otherwise the url itself is opened.
        MessageDbHelper.readsMsg(data);
        if (TextUtils.isEmpty(data.getUrl())) {
            AppNavigator.openWebContent(getActivity(), data.getTitle(), data.getContent());
        } else {
            AppNavigator.openUrl(getActivity(), data.getUrl());
        }
    }

    public void refreshMessages() {
        List<MessageEntry> list = MessageDbHelper.getMsg(getActivity(), messageType);
        // The list size is passed as the total, so the loaded count always equals the total and no
        // further page is asked for.
        onLoadSuccess(list, list.size());
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the resolver no longer calls back into this
        // fragment.
        getActivity().getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }
}
