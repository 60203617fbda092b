/*
 * Reports clicks to listeners as indexes into the data list rather than as adapter rows. Each
 * click subtracts the base adapter's header count and an externally set count of extra header
 * rows. Clicks that land outside the data list are dropped.
 */
package com.qualedex.application.ui.adapter.base;

import android.content.Context;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 点击位置计算时扣除 HeaderView 与外部 HeaderView 的数量
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerViewAdapter<T> {
    /**
     * Number of header rows ahead of this adapter's items that getHeaderCount does not include; it
     * is 0 until set.
     */
    private int externalHeaderViewsCount;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public BaseRecyclerAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    protected void bindItemChildClickListener(View itemView, final RecyclerViewHolder holder) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, adapter position 3 with one header and one external header gives
                // data index 1. Header rows and an unbound holder's -1 fall below 0 and are
                // ignored.
                int position = holder.getAdapterPosition() - getHeaderCount() - externalHeaderViewsCount;
                if (position >= 0 && position < mDataList.size()) {
                    if (mChildClickListener != null) {
                        mChildClickListener.onItemChildClick(v, position);
                    }
                }
            }
        });
    }

    @Override
    protected void bindItemViewClickListener(View itemView, final RecyclerViewHolder holder) {
        // This is checked at bind time, so a listener set after a holder is bound is never
        // attached to that holder's view.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - getHeaderCount() - externalHeaderViewsCount;
                    if (position >= 0 && position < mDataList.size()) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public int getExternalHeaderViewsCount() {
        return externalHeaderViewsCount;
    }

    public void setExternalHeaderViewsCount(int externalHeaderViewsCount) {
        this.externalHeaderViewsCount = externalHeaderViewsCount;
    }
}
