/*
 * Shows a single-level filter popup: a ListView of KeyValue entries where a tap highlights the
 * row, reports its item through OnCheckedChangeListener and dismisses at once, with no confirm
 * step. setData replaces the list and clears the highlight, so an earlier choice is never
 * restored. showAsDropDown asks for full width and MATCH_PARENT height, which MyPopupWindow turns
 * into the space between the anchor and the bottom of the screen.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.ui.base.BaseListAdapter;
import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.List;

/**
 * 筛选
 */
public class FilterPopupWindow extends MyPopupWindow {

    private final Context mContext;
    private ListView mListView;

    private PopupAdapter mFilterPopAdapter;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public FilterPopupWindow(Context context) {
        this(context, null);
    }

    public FilterPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_filter, null);
        // Tapping outside the list closes the popup without reporting anything.
        contentView.findViewById(R.id.outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mFilterPopAdapter = new PopupAdapter(mContext);
        mListView = (ListView) contentView.findViewById(R.id.list_view);
        mListView.setAdapter(mFilterPopAdapter);
        mListView.setFocusableInTouchMode(true);
        mListView.setFocusable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The highlight is updated before the listener is called, and the popup closes
                // whether or not a listener is set.
                mFilterPopAdapter.setSelected(position);
                mFilterPopAdapter.notifyDataSetChanged();
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChange(mFilterPopAdapter.getItem(position));
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        setContentView(contentView);
    }

    public void setData(List<KeyValue> list) {
        // The selection is cleared before the list is swapped, so an old index cannot highlight a
        // row in the new data.
        mFilterPopAdapter.setSelected(-1);
        mFilterPopAdapter.setList(list);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MyPopupWindow resolves MATCH_PARENT to the height from the anchor's bottom edge down to
        // the bottom of the screen above the system bars.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popup_window_style);
        super.showAsDropDown(anchor, xOff, yOff);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(KeyValue keyValue);
    }

    private final class PopupAdapter extends BaseListAdapter<KeyValue> {

        /**
         * Highlighted row index, with -1 meaning none; each bind compares it with the holder's
         * position to pick the text colour.
         */
        private int mSelected = -1;

        public PopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_filter;
        }

        public void setSelected(int position) {
            this.mSelected = position;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, KeyValue item) {
            holder.setText(R.id.tv_name, item.getName());
            int position = holder.getPosition();
            if (mSelected == position) {
                holder.setColorRes(R.id.tv_name, R.color.item_selected);
            } else {
                holder.setColorRes(R.id.tv_name, R.color.item_normal);
            }
        }
    }
}
