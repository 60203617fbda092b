/*
 * Wraps a list adapter so a RecyclerView shows header rows, then the data rows, then footer rows.
 * Each header and footer is built from a holder class that carries a @LayoutRes annotation, paired
 * with a HeaderFooterValue; a header can instead be a View built in code. Header state lives in
 * parallel lists of classes, values and views kept at the same indexes, and footer state likewise,
 * and their sizes give the counts that every adapter position is offset by. getItemViewType
 * encodes the section and slot of a position, onCreateViewHolder decodes that type to build the
 * holder, and onBindViewHolder maps the position back to a header value, data index or footer
 * value.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qualedex.component.annotation.LayoutRes;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 带有头部和尾部Adapter
 */
public abstract class RecyclerViewHeaderFooterAdapter<T> extends RecyclerViewAdapter<T> {

    /**
     * Header and footer listeners are read when a click happens, so they may be set at any time.
     */
    protected OnHeaderClickListener mOnHeaderClickListener;
    protected OnFooterClickListener mOnFooterClickListener;

    /**
     * Holder classes for each header and footer slot, and the list sizes are the section counts. A
     * null header entry means the slot shows a View from mHeaderViews instead. The lists are
     * created lazily, so null counts as zero.
     */
    protected List<Class<? extends HeaderFooterViewHolder>> mHeaderViewHolders;
    protected List<Class<? extends HeaderFooterViewHolder>> mFooterViewHolders;

    /**
     * Values passed to each slot's holder in onBindViewHolder, kept at the same index as the class
     * lists.
     */
    protected List<HeaderFooterValue> mHeaderValues;
    protected List<HeaderFooterValue> mFooterValues;
    /** Header views built in code (addHeaderView), at the same index as their null holder class. */
    protected List<View> mHeaderViews;

    protected static final int VIEW_TYPE_HEADER_INDEX = 1;
    /**
     * Header types are the header's own index (0, 1, ...), all data rows share this one type, and
     * footers use 3096 plus their footer index, so onCreateViewHolder can recover the slot from
     * the type alone.
     */
    protected static final int VIEW_TYPE_DATA = 1024;//data
    protected static final int VIEW_TYPE_FOOTER_INDEX = 3096;

    public RecyclerViewHeaderFooterAdapter(Context context) {
        super(context);
    }

    public RecyclerViewHeaderFooterAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * Appends a footer slot; the list pair is created on first use. No change is notified here, so
     * adding while the list is on screen leaves the RecyclerView unaware until a later notify.
     */
    public void addFooterViewHolder(Class<? extends HeaderFooterViewHolder> holderClass, HeaderFooterValue value) {
        if (mFooterViewHolders == null) {
            mFooterViewHolders = new ArrayList<>();
            mFooterValues = new ArrayList<>();
        }
        mFooterViewHolders.add(holderClass);
        mFooterValues.add(value);
    }

    /**
     * Same as addFooterViewHolder for headers. A null class means the slot shows a View built in
     * code, so it needs a matching entry in mHeaderViews, as addHeaderView provides.
     */
    public void addHeaderViewHolder(Class<? extends HeaderFooterViewHolder> holderClass, HeaderFooterValue value) {
        if (mHeaderViewHolders == null) {
            mHeaderViewHolders = new ArrayList<>();
            mHeaderValues = new ArrayList<>();
        }
        mHeaderViewHolders.add(holderClass);
        mHeaderValues.add(value);
    }

    /**
     * Adds a view built in code (a banner, say) as the next header row; it is shown as it is and
     * takes no value.
     */
    public void addHeaderView(View view) {
        if (mHeaderViews == null) {
            mHeaderViews = new ArrayList<>();
        }
        // Pads with nulls so this view lands at the same index as the slot added below; e.g. with
        // two class-based headers already present, the list becomes [null, null, view] and the new
        // slot is header 2.
        while (mHeaderViews.size() < getHeaderCount()) {
            mHeaderViews.add(null);
        }
        mHeaderViews.add(view);
        // The null class tells onCreateViewHolder to use mHeaderViews, and the null value is never
        // bound because onBindViewHolder skips holders that are not HeaderFooterViewHolder.
        addHeaderViewHolder(null, null);
    }

    @Override
    public void addItem(T item) {
        if (item != null) {
            mDataList.add(item);
            // Adapter positions are shifted by the header count. The notified position is the new
            // item's own position (size - 1); nothing is notified when a null item was skipped.
            notifyItemInserted(mDataList.size() - 1 + getHeaderCount());
        }
    }

    @Override
    public void addItem(int position, T item) {
        if (item == null) {
            return;
        }
        mDataList.add(position, item);
        notifyItemInserted(position + getHeaderCount());
        // Items after the insert shifted by one, so they are rebound to refresh their stored data
        // position; e.g. with 2 headers, inserting at 3 into what is now 10 items notifies adapter
        // positions 5 through 11 (10 - 3 = 7 rows).
        notifyItemRangeChanged(position + getHeaderCount(), mDataList.size() - position);
    }

    @Override
    protected void bindItemChildClickListener(View view, RecyclerViewHolder finalViewHolder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the adapter position into a data index. A header row, or a holder that
                // is no longer bound (getAdapterPosition returns NO_POSITION, -1), gives a
                // negative value, and the click is ignored.
                int position = finalViewHolder.getAdapterPosition() - getHeaderCount();
                if (position < 0) {
                    return;
                }
                if (mChildClickListener != null) {
                    mChildClickListener.onItemChildClick(view, position);
                }
            }
        });
    }

    @Override
    protected void bindItemViewClickListener(View view, RecyclerViewHolder finalViewHolder) {
        // Item listeners are attached only if they were already set when the holder is created.
        // Both attach to itemView, not to the view argument.
        if (mOnItemClickListener != null)
            finalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = finalViewHolder.getAdapterPosition() - getHeaderCount();
                    if (position < 0) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(view, position);
                }
            });

        if (mOnItemLongClickListener != null)
            finalViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = finalViewHolder.getAdapterPosition() - getHeaderCount();
                    if (position < 0) {
                        // The ignored long click is still reported as consumed, so no normal click
                        // follows it.
                        return true;
                    }
                    return mOnItemLongClickListener.onItemLongClick(view, position);
                }
            });
    }

    public int getFooterCount() {
        return mFooterViewHolders == null ? 0 : mFooterViewHolders.size();
    }

    public int getHeaderCount() {
        return mHeaderViewHolders == null ? 0 : mHeaderViewHolders.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 data rows and 2 footers, positions 0-1 return types 0-1 and 2-6 return
        // 1024. Position 8 returns 8 - 2 - 5 + 3096 = 3097, which is footer 1.
        if (position < getHeaderCount()) {
            return position;
        } else if (position < (getHeaderCount() + getDataCount())) {
            return VIEW_TYPE_DATA;
        } else {
            return position - getHeaderCount() - getDataCount() + VIEW_TYPE_FOOTER_INDEX;
        }
    }

    /**
     * Every header and footer type spans the whole row; it is protected so subclasses can widen
     * other types too.
     */
    protected boolean isFullSpanType(int type) {
        return type != VIEW_TYPE_DATA;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts use a span lookup; staggered grids are handled per view in
        // onViewAttachedToWindow.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return isFullSpanType(type) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerViewHolder viewHolder = null;
        // Header types equal the header index, so the type selects the slot directly.
        if (type < getHeaderCount()) {
            Class<? extends HeaderFooterViewHolder> holderClass = mHeaderViewHolders.get(type);
            // A slot from addHeaderView wraps its stored View in a plain RecyclerViewHolder, with
            // no value and no header click listener.
            if (holderClass == null) {
                return new RecyclerViewHolder(mContext, mHeaderViews.get(type));
            }
            // The holder class must carry @LayoutRes, or resource is null here and this throws. It
            // also needs a public (Context, View) constructor, or creation ends in a
            // RuntimeException.
            LayoutRes resource = holderClass.getAnnotation(LayoutRes.class);
            final View itemView = getItemView(resource.resId(), parent);
            try {
                Constructor constructor = holderClass.getConstructor(Context.class, View.class);
                viewHolder = (HeaderFooterViewHolder) constructor.newInstance(mContext, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("create header viewHolder failed");
            }
            final RecyclerViewHolder holder = viewHolder;
            itemView.setOnClickListener((View v) -> {
                if (mOnHeaderClickListener != null) {
                    // For a header, the adapter position equals its header index.
                    mOnHeaderClickListener.onHeaderClick(holder.getAdapterPosition());
                }
            });
        } else if (type == VIEW_TYPE_DATA) {
            final View itemView = getItemView(onBindItemViewResId(), parent);
            viewHolder = new RecyclerViewHolder(mContext, itemView);
            // The listeners read the holder's position at click time, so rows that move still
            // report the right index.
            bindItemViewClickListener(itemView, viewHolder);
        } else {
            // Recovers the footer index from the type, e.g. 3097 becomes footer 1.
            type = type - VIEW_TYPE_FOOTER_INDEX;
            Class<? extends HeaderFooterViewHolder> holderClass = mFooterViewHolders.get(type);
            LayoutRes resource = holderClass.getAnnotation(LayoutRes.class);
            final View itemView = getItemView(resource.resId(), parent);
            try {
                Constructor constructor = holderClass.getConstructor(Context.class, View.class);
                viewHolder = (HeaderFooterViewHolder) constructor.newInstance(mContext, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("create footer viewHolder failed");
            }
            final RecyclerViewHolder holder = viewHolder;
            itemView.setOnClickListener((View v) -> {
                if (mOnFooterClickListener != null) {
                    // Counted from the first footer, so the first footer reports 0 whatever the
                    // header and data counts are.
                    mOnFooterClickListener.onFooterClick(holder.getAdapterPosition() - getHeaderCount() - getDataCount());
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            // A header built from a plain View has no value to bind and is left as it is.
            if (!(holder instanceof HeaderFooterViewHolder)) {
                return;
            }
            HeaderFooterViewHolder viewHolder = (HeaderFooterViewHolder) holder;
            HeaderFooterValue value = mHeaderValues.get(position);
            viewHolder.onBind(value);
        } else if (position < getHeaderCount() + getDataCount()) {
            int dataPosition = position - getHeaderCount();
            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            // Stores the data index on the holder; rows after an insert or removal are rebound to
            // keep it current.
            viewHolder.setDataPosition(dataPosition);
            onBindItemViewData(viewHolder, getItem(dataPosition));
        } else {
            HeaderFooterViewHolder viewHolder = (HeaderFooterViewHolder) holder;
            HeaderFooterValue value = mFooterValues.get(position - getHeaderCount() - getDataCount());
            viewHolder.onBind(value);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        int type = holder.getItemViewType();
        // Staggered grids have no span lookup, so each full-width row marks its own layout params
        // when it is attached. Params of other layout managers are left alone.
        if (isFullSpanType(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * Clears all three header lists together so their indexes stay aligned, then refreshes
     * everything because every data and footer position shifts.
     */
    public void removeAllHeader() {
        if (mHeaderViewHolders != null) {
            mHeaderViewHolders.clear();
        }
        if (mHeaderValues != null) {
            mHeaderValues.clear();
        }
        if (mHeaderViews != null) {
            mHeaderViews.clear();
        }
        notifyDataSetChanged();
    }

    public void removeFooter(int position) {
        mFooterViewHolders.remove(position);
        mFooterValues.remove(position);
        // The footer's adapter position is its index plus the header and data counts.
        notifyItemRemoved(position + getHeaderCount() + getDataCount());
    }

    public void removeHeader(int position) {
        mHeaderViewHolders.remove(position);
        mHeaderValues.remove(position);
        // mHeaderViews grows only up to the last header built in code, so later slots may have no
        // entry to remove.
        if (mHeaderViews != null && position < mHeaderViews.size()) {
            mHeaderViews.remove(position);
        }
        notifyItemRemoved(position);
    }

    @Override
    public void removeItem(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position + getHeaderCount());
        // Rebinds the rows that moved up; e.g. removing index 3 from a list now holding 9 items
        // with 2 headers rebinds positions 5 through 10.
        notifyItemRangeChanged(position + getHeaderCount(), mDataList.size() - position);
    }

    @Override
    public void removeItem(T item) {
        int position = mDataList.indexOf(item);
        if (position >= 0) {
            // Removes the first equal item, the same one indexOf found, so the notified position
            // matches. An item not in the list changes nothing.
            mDataList.remove(item);
            notifyItemRemoved(position + getHeaderCount());
            notifyItemRangeChanged(position + getHeaderCount(), mDataList.size() - position);
        }
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.mOnFooterClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.mOnHeaderClickListener = listener;
    }

    /**
     * Replaces the value and notifies the change so onBindViewHolder passes the new value to the
     * footer's holder; updateHeader does the same for headers.
     */
    public void updateFooter(int position, HeaderFooterValue value) {
        mFooterValues.set(position, value);
        notifyItemChanged(position + getHeaderCount() + getDataCount());
    }

    public void updateHeader(int position, HeaderFooterValue value) {
        mHeaderValues.set(position, value);
        notifyItemChanged(position);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }

    public interface OnFooterClickListener {
        void onFooterClick(int position);
    }
}
