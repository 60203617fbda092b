package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于 RecyclerView 的通用 Adapter：子类给出条目布局和绑定方法，数据、点击监听由这里管理。
 * <p>
 * Positions handed to the listeners are data positions. The base adapter has no headers, so a
 * data position equals the adapter position; subclasses with headers override the bind methods.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    protected final List<T> mDataList;

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemChildClickListener mChildClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public RecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public RecyclerViewAdapter(Context context, List<T> items) {
        mContext = context;
        mDataList = new ArrayList<>();
        if (items != null) {
            mDataList.addAll(items);
        }
    }

    /**
     * 条目布局
     */
    protected abstract int onBindItemViewResId();

    /**
     * 绑定条目数据
     */
    protected abstract void onBindItemViewData(RecyclerViewHolder holder, T item);

    /**
     * The live data list: removing from it changes the adapter, and the caller notifies.
     */
    public List<T> getList() {
        return mDataList;
    }

    /**
     * Replaces the data and refreshes the whole list. A null list clears it.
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

    /**
     * Appends a page of data and refreshes the list.
     */
    public void addList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (item != null) {
            mDataList.add(item);
            notifyItemInserted(mDataList.size() - 1);
        }
    }

    public void addItem(int position, T item) {
        if (item != null) {
            mDataList.add(position, item);
            notifyItemInserted(position);
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    public void removeItem(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void removeItem(T item) {
        int position = mDataList.indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Null when the position is outside the data.
     */
    public T getItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public int getDataCount() {
        return mDataList.size();
    }

    /**
     * Rows placed before the data by this adapter; none here.
     */
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = getItemView(onBindItemViewResId(), parent);
        RecyclerViewHolder holder = new RecyclerViewHolder(mContext, itemView);
        bindItemViewClickListener(itemView, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        viewHolder.setDataPosition(position);
        onBindItemViewData(viewHolder, getItem(position));
    }

    /**
     * Sends clicks on a child view (a button inside the row) to the child click listener.
     */
    protected void bindItemChildClickListener(View view, final RecyclerViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (position < 0 || position >= getDataCount()) {
                    return;
                }
                if (mChildClickListener != null) {
                    mChildClickListener.onItemChildClick(v, position);
                }
            }
        });
    }

    /**
     * Row clicks and long clicks. The listeners are read at click time, so they may be set after
     * the rows are bound.
     */
    protected void bindItemViewClickListener(View itemView, final RecyclerViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (position < 0 || position >= getDataCount()) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (mOnItemLongClickListener == null || position < 0 || position >= getDataCount()) {
                    return false;
                }
                return mOnItemLongClickListener.onItemLongClick(v, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
