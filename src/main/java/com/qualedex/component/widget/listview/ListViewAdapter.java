package com.qualedex.component.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于 ListView / GridView / 标签布局的通用 Adapter：子类给出条目布局和绑定方法。
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDataList = new ArrayList<>();

    public ListViewAdapter(Context context) {
        this(context, null);
    }

    public ListViewAdapter(Context context, List<T> list) {
        mContext = context;
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    /**
     * 条目布局
     */
    protected abstract int onBindItemViewResId();

    /**
     * 绑定条目数据
     */
    protected abstract void onBindItemViewData(ListViewHolder holder, T item);

    public List<T> getList() {
        return mDataList;
    }

    /**
     * Replaces the data and tells the observers. A null list clears it.
     */
    public void setList(List<T> list) {
        if (list != mDataList) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A convert view made by this adapter is reused with its holder; any other view is replaced by
     * a newly inflated one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ListViewHolder) {
            holder = (ListViewHolder) convertView.getTag();
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(onBindItemViewResId(), parent, false);
            holder = new ListViewHolder(mContext, itemView);
        }
        holder.setPosition(position);
        onBindItemViewData(holder, getItem(position));
        return holder.getConvertView();
    }
}
