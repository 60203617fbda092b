/*
 * Extends the base list adapter so one RecyclerView shows a run of header rows, then the data
 * rows, then a run of footer rows, all in a single adapter position space. Each header or footer
 * is registered as a holder class paired with a value, kept in parallel lists. The holder is built
 * by reflection from the class's LayoutRes annotation and is later bound with its value.
 * getItemViewType encodes each row's kind in its view type, and onCreateViewHolder,
 * onBindViewHolder and the span helpers decode it. Every data position passed to or from the base
 * class is therefore shifted by the header count.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import com.qualedex.component.annotation.LayoutRes;

public abstract class HeaderFooterAdapter<T> extends RecyclerViewAdapter<T> {

    protected static final int VIEW_TYPE_HEADER_INDEX = 1;
    /**
     * One view type is shared by all data rows. Headers take types 0 up to header count minus one,
     * so they stay below this value only while there are fewer than 1024 headers.
     */
    protected static final int VIEW_TYPE_DATA = 1024;
    /**
     * A footer's type is this base plus its index; for example, the second footer has type 3097.
     */
    protected static final int VIEW_TYPE_FOOTER_INDEX = 3096;

    /**
     * Holder classes and values are kept in parallel lists: index i of the class list pairs with
     * index i of the value list, and both lists are created together on the first add.
     */
    protected List<Class<? extends HeaderFooterViewHolder>> mHeaderViewHolders, mFooterViewHolders;
    protected List<HeaderFooterValue> mHeaderValues, mFooterValues;
    protected OnFooterClickListener mOnFooterClickListener;
    protected OnHeaderClickListener mOnHeaderClickListener;

    public HeaderFooterAdapter(Context context) {
        super(context);
    }

    public HeaderFooterAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
    }

    public int getHeaderCount() {
        // A null list means nothing was ever added, so the count is zero.
        return mHeaderViewHolders == null ? 0 : mHeaderViewHolders.size();
    }

    public int getFooterCount() {
        return mFooterViewHolders == null ? 0 : mFooterViewHolders.size();
    }

    protected boolean isFullSpanType(int viewType) {
        // Every non-data type, meaning any header or footer, spans the full row in grid and
        // staggered layouts.
        return viewType != VIEW_TYPE_DATA;
    }

    /**
     * 解决头部和尾部横跨问题
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager that is already set when the adapter attaches gets the lookup,
        // and the lookup replaces any SpanSizeLookup set earlier.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFullSpanType(type)) {
                        // A header or footer takes every span, for example 3 in a 3-column grid,
                        // while each data row takes one.
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //解决头部和尾部横跨问题
        int type = holder.getItemViewType();
        // StaggeredGridLayoutManager has no span lookup, so full span is set on each header or
        // footer's own layout params when it attaches; other kinds of layout params are left
        // alone.
        if (isFullSpanType(type)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null &&
                    layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                lp.setFullSpan(true);
            }
        }
    }

    /**
     * 给列表顶部设置头部样式及数据
     */
    public void addHeaderViewHolder(Class<? extends HeaderFooterViewHolder> viewHolderClass, HeaderFooterValue value) {
        // Both parallel lists are created lazily at the same time, so the value list exists
        // whenever the class list does.
        if (mHeaderViewHolders == null) {
            mHeaderViewHolders = new ArrayList<>();
            mHeaderValues = new ArrayList<>();
        }
        mHeaderViewHolders.add(viewHolderClass);
        mHeaderValues.add(value);
    }

    /**
     * 给列表底部设置尾部样式及数据
     */
    public void addFooterViewHolder(Class<? extends HeaderFooterViewHolder> viewHolderClass, HeaderFooterValue value) {
        if (mFooterViewHolders == null) {
            mFooterViewHolders = new ArrayList<>();
            mFooterValues = new ArrayList<>();
        }
        mFooterViewHolders.add(viewHolderClass);
        mFooterValues.add(value);
    }

    /**
     * 新增数据
     */
    @Override
    public void addItem(T item) {
        if (item != null) {
            mDataList.add(item);
            // The new item is last in the data list, so its adapter position is its data index
            // plus the header count; with 2 headers and 5 items, index 4 maps to position 6.
            notifyItemInserted(mDataList.size() - 1 + getHeaderCount());
        }
    }

    /**
     * 指定位置，新增数据
     */
    @Override
    public void addItem(int position, T item) {
        if (item == null) {
            return;
        }
        mDataList.add(position, item);
        notifyItemInserted(position + getHeaderCount());
        // Rows after the insertion point shift, so they are rebound to pick up their new data
        // positions; the count covers the inserted row and every data row after it.
        notifyItemRangeChanged(position + getHeaderCount(), mDataList.size() - position);
    }

    /**
     * 移除数据
     */
    @Override
    public void removeItem(T item) {
        // indexOf and remove(item) both act on the first equal element, so the notified position
        // matches the removed element.
        int position = mDataList.indexOf(item);
        if (position >= 0) {
            mDataList.remove(item);
            notifyItemRemoved(position + getHeaderCount());
            notifyItemRangeChanged(getHeaderCount() + position, mDataList.size() - position);
        }
    }

    /**
     * 移除数据
     */
    @Override
    public void removeItem(int position) {
        // Removing by index moves later data up by one, and the range change rebinds those rows so
        // their stored data positions stay correct.
        mDataList.remove(position);
        notifyItemRemoved(position + getHeaderCount());
        notifyItemRangeChanged(getHeaderCount() + position, mDataList.size() - position);
    }

    /**
     * 更新 Header
     */
    public void updateHeader(int position, HeaderFooterValue value) {
        mHeaderValues.set(position, value);
        // A header's adapter position equals its header index, so no offset is needed.
        notifyItemChanged(position);
    }

    /**
     * 更新 Footer
     */
    public void updateFooter(int position, HeaderFooterValue value) {
        mFooterValues.set(position, value);
        // Footers follow all headers and data rows; with 2 headers and 5 items, footer 0 is at
        // position 7.
        notifyItemChanged(getHeaderCount() + getDataCount() + position);
    }

    /**
     * 移除 Header
     */
    public void removeHeader(int position) {
        mHeaderViewHolders.remove(position);
        mHeaderValues.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 移除 Footer
     */
    public void removeFooter(int position) {
        mFooterViewHolders.remove(position);
        mFooterValues.remove(position);
        notifyItemRemoved(getHeaderCount() + getDataCount() + position);
    }

    /**
     * 数据列表中移除所有 Header
     */
    public void removeAllHeader() {
        if (mHeaderViewHolders != null) {
            mHeaderViewHolders.clear();
        }
        if (mHeaderValues != null) {
            mHeaderValues.clear();
        }
        // Every remaining row's position shifts, so the whole set is refreshed.
        notifyDataSetChanged();
    }

    public interface OnHeaderClickListener {
    }

    public interface OnFooterClickListener {
    }

    @Override
    public int getItemCount() {
        return getDataCount() +
                getHeaderCount() +
                getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            // A header's type is its own index, which lets onCreateViewHolder look up its class
            // directly.
            return position;
        } else if (position < getHeaderCount() + getDataCount()) {
            return VIEW_TYPE_DATA;
        } else {
            // With 2 headers and 5 items, position 8 is footer 1 and gets type 3097.
            return position - getHeaderCount() - getDataCount() + VIEW_TYPE_FOOTER_INDEX;
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolderInstance;
        // 头部控件
        if (viewType < getHeaderCount()) { 
            // The view type is the header index. The holder class needs a LayoutRes annotation and
            // a public (Context, View) constructor, or creation fails.
            Class<? extends HeaderFooterViewHolder> clazz = mHeaderViewHolders.get(viewType);
            LayoutRes annotation = clazz.getAnnotation(LayoutRes.class);
            View itemView = getItemView(annotation.resId(), parent);
            try {
                Constructor<? extends HeaderFooterViewHolder> constructor = clazz.getConstructor(Context.class, View.class);
                viewHolderInstance = (RecyclerViewHolder) constructor.newInstance(mContext, itemView);
                
            } catch (Exception e) {
                e.printStackTrace();
                // Reflection errors become an unchecked exception, so no null holder is ever
                // returned.
                throw new RuntimeException("create header viewHolder failed");
            }
            itemView.setOnClickListener(v -> {
            });
            return viewHolderInstance;
        }
        // 列表内容控件
        if (viewType == VIEW_TYPE_DATA) {
            // Data rows use the layout id supplied by the subclass and a plain RecyclerViewHolder.
            View itemView = getItemView(onBindItemViewResId(), parent);
            viewHolderInstance = new RecyclerViewHolder(mContext, itemView);
            bindItemViewClickListener(itemView, viewHolderInstance);
            return viewHolderInstance;
        }
        
        // 尾部控件
        Class<? extends HeaderFooterViewHolder> clazz = mFooterViewHolders.get(viewType - VIEW_TYPE_FOOTER_INDEX);
        // Any type that is neither a header index nor the data type is treated as a footer.
        // Subtracting the base gives the footer index, and the same annotation and constructor
        // rules apply.
        LayoutRes annotation = clazz.getAnnotation(LayoutRes.class);
        View itemView = getItemView(annotation.resId(), parent);
        try {
            Constructor<? extends HeaderFooterViewHolder> constructor = clazz.getConstructor(Context.class, View.class);
            viewHolderInstance = (RecyclerViewHolder) constructor.newInstance(mContext, itemView);
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("create footer viewHolder failed");
        }
        itemView.setOnClickListener(v -> {
        });
        
        return viewHolderInstance;
    }

    @Override
    protected void bindItemViewClickListener(final View itemView, final RecyclerViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter positions include headers, so the header count is subtracted to
                    // report a data index. NO_POSITION (-1) or a header position gives a negative
                    // value, and the click is dropped.
                    int position = holder.getAdapterPosition() - getHeaderCount();
                    if (position < 0) return;
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    protected void bindItemChildClickListener(View view, RecyclerViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                // This uses the same shift as item clicks. The listener is read at click time, so
                // one set after binding still receives clicks.
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (position < 0) return;
                if (mChildClickListener != null) {
                    mChildClickListener.onItemChildClick(v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This is the same three-way split as getItemViewType, so each cast matches the holder
        // class created for that type.
        if (position < getHeaderCount()) {
            ((HeaderFooterViewHolder)holder).onBind(mHeaderValues.get(position));
        } else if (position < getHeaderCount() + getDataCount()) {
            position -= getHeaderCount();
            RecyclerViewHolder dataViewHolder = (RecyclerViewHolder) holder;
            // The holder stores the data index, not the adapter position, before the subclass
            // binds the item.
            dataViewHolder.setDataPosition(position);
            onBindItemViewData(dataViewHolder, getItem(position));
        } else {
            ((HeaderFooterViewHolder)holder).onBind(mFooterValues.get(position - getHeaderCount() - getDataCount()));
        }
    }
}
