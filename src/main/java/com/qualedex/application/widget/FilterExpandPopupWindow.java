/*
 * Shows a two-level filter picker: a vertical list of groups on the left and a three-column grid
 * of the chosen group's entries, with reset and confirm buttons. setData fills both adapters and
 * can restore an earlier choice by finding the group and entry that match it. Tapping a group
 * swaps the grid's list and clears the grid selection, while tapping a cell only marks it. Confirm
 * reads the selected index of both adapters, turns them into one KeyValue or null, hands it to
 * OnCheckedChangeListener and dismisses. Both adapters keep their own selected index, with -1
 * meaning none, and row i of the left list always stands for element i of mKeyValueGroup.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */
public class FilterExpandPopupWindow extends MyPopupWindow {

    private final Context mContext;
    private RecyclerView mListView;
    private RecyclerView mSubListView;

    private MenuPopupAdapter mFilterPopAdapter;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Groups from the last setData call, or an empty list after a null or empty call; the left
     * list's row indexes and the confirm lookup both index into it.
     */
    private List<KeyValueGroup> mKeyValueGroup;
    private SubMenuPopupAdapter mFilterExpandPopAdapter;

    public FilterExpandPopupWindow(Context context) {
        this(context, null);
    }

    public FilterExpandPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterExpandPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView inflates with mContext, so it must run after the field is assigned.
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_filter_expand, null);
        // Tapping outside the panel closes the popup without reporting anything to the listener.
        contentView.findViewById(R.id.outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        contentView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the on-screen state; nothing is reported and the popup stays
                // open, so pressing confirm afterwards reports null because no group is selected.
                mFilterPopAdapter.setSelected(-1);
                mFilterPopAdapter.notifyDataSetChanged();
                mFilterExpandPopAdapter.setSelected(-1);
                mFilterExpandPopAdapter.setList(new ArrayList<>());
                mFilterExpandPopAdapter.notifyDataSetChanged();
            }
        });

        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyValue checkItem = null;
                // Confirm turns the two indices into one result: no group gives null, and a group
                // with no tapped cell falls back to its first entry. Example: group 2 has entries
                // [A, B, C] and no cell is tapped, so subPosition goes from -1 to 0 and A is
                // reported.
                int position = mFilterPopAdapter.getSelected();
                if (position == -1) {
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChange(checkItem);
                    }
                } else {
                    int subPosition = mFilterExpandPopAdapter.getSelected();
                    if (subPosition == -1) {
                        subPosition = 0;
                    }
                    List<KeyValue> dataList = mKeyValueGroup.get(position).getList();
                    if (dataList != null && dataList.size() > 0) {
                        KeyValue item;
                        // An index outside the group's list also falls back to the first entry
                        // instead of throwing.
                        if (subPosition < 0 || subPosition >= dataList.size()) {
                            item = dataList.get(0);
                        } else {
                            item = dataList.get(subPosition);
                        }
                        if (mOnCheckedChangeListener != null) {
                            // An entry whose key is empty is reported as null, just like having no
                            // selection.
                            checkItem = !TextUtils.isEmpty(item.getKey()) ? item : null;
                            mOnCheckedChangeListener.onCheckedChange(checkItem);
                        }
                    } else {
                        // A selected group with a null or empty entry list also reports null.
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChange(null);
                        }
                    }
                }
                // Dismissal happens whether or not a listener is set.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mFilterPopAdapter = new MenuPopupAdapter(mContext);
        mFilterPopAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mFilterPopAdapter.setSelected(position);
                mFilterPopAdapter.notifyDataSetChanged();
                // Clearing the grid selection means that confirming right after picking a group
                // yields that group's first entry.
                mFilterExpandPopAdapter.setSelected(-1);
                mFilterExpandPopAdapter.setList(mKeyValueGroup.get(position).getList());
            }
        });

        mListView = (RecyclerView) contentView.findViewById(R.id.menu_list);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.setAdapter(mFilterPopAdapter);
        mListView.setFocusableInTouchMode(true);
        mListView.setFocusable(true);

        mFilterExpandPopAdapter = new SubMenuPopupAdapter(mContext);
        mFilterExpandPopAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A cell tap only records the choice; the listener hears about it only on confirm.
                mFilterExpandPopAdapter.setSelected(position);
                mFilterExpandPopAdapter.notifyDataSetChanged();
            }
        });

        // The same column count feeds both the layout manager and the spacing decoration, so gaps
        // line up with the columns.
        int spanCount = 3;
        mSubListView = (RecyclerView) contentView.findViewById(R.id.sub_menu_list);
        mSubListView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        mSubListView.addItemDecoration(new GridSpacingItemDecoration(mContext, spanCount, 5, true));
        mSubListView.setAdapter(mFilterExpandPopAdapter);
        mSubListView.setFocusableInTouchMode(true);
        mSubListView.setFocusable(true);

        setContentView(contentView);
    }

    /**
     * Without a previous choice, the first group is highlighted and no cell is selected.
     */
    public void setData(List<KeyValueGroup> keyValueGroup) {
        setData(keyValueGroup, null);
    }

    public void setData(List<KeyValueGroup> keyValueGroup, KeyValue checked) {
        // Null or empty input clears both lists and returns before any scrolling; a later confirm
        // reports null because the group index is -1.
        if (keyValueGroup == null || keyValueGroup.isEmpty()) {
            this.mKeyValueGroup = new ArrayList<>();
            mFilterPopAdapter.setSelected(-1);
            mFilterPopAdapter.setList(new ArrayList<>());
            mFilterExpandPopAdapter.setSelected(-1);
            mFilterExpandPopAdapter.setList(new ArrayList<>());
            return;
        }
        this.mKeyValueGroup = keyValueGroup;

        // These defaults are kept when there is no usable previous choice or no match is found:
        // first group, no cell.
        int position = 0;
        int subPosition = -1;
        int size = keyValueGroup.size();
        // The left list shows one KeyValue per group, built from the group's key and name; the
        // grid shows the group's own entries.
        List<KeyValue> filterPopList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            KeyValueGroup itemValue = keyValueGroup.get(i);
            filterPopList.add(new KeyValue(itemValue.getKey(), itemValue.getName()));
        }
        // Only groups whose key equals the checked key are searched, and within them an entry must
        // match both key and name; the labelled break keeps the first match. Example: checked is
        // (k, "x"), group 0 has key "a" and group 1 has key "k" with [(k, "y"), (k, "x")], giving
        // position 1 and subPosition 1.
        if (checked != null && !TextUtils.isEmpty(checked.getKey())) {
            int index1 = 0;
            int index2 = -1;
            loop:
            for (int i = 0; i < size; i++) {
                KeyValueGroup itemValue = keyValueGroup.get(i);
                if (TextUtils.equals(itemValue.getKey(), checked.getKey())) {
                    List<KeyValue> dataList = itemValue.getList();
                    if (dataList != null) {
                        int size2 = dataList.size();
                        for (int j = 0; j < size2; j++) {
                            KeyValue item2 = dataList.get(j);
                            if (TextUtils.equals(item2.getKey(), checked.getKey())
                                    && TextUtils.equals(item2.getName(), checked.getName())) {
                                index1 = i;
                                index2 = j;
                                break loop;
                            }
                        }
                    }
                }
            }
            position = index1;
            subPosition = index2;
        }

        mFilterPopAdapter.setList(filterPopList);
        mFilterPopAdapter.setSelected(position);

        // A null entry list is shown as an empty grid.
        List<KeyValue> dataList = this.mKeyValueGroup.get(position).getList();
        mFilterExpandPopAdapter.setSelected(subPosition);
        mFilterExpandPopAdapter.setList(dataList == null ? new ArrayList<>() : dataList);

        // Scrolling brings the restored group and cell into view; with no cell selected, the grid
        // returns to its top.
        mListView.scrollToPosition(position);
        if (subPosition >= 0) {
            mSubListView.scrollToPosition(subPosition);
        } else {
            mSubListView.scrollToPosition(0);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * The height comes from a fixed dimension rather than WRAP_CONTENT, so MyPopupWindow shrinks
     * it to the space left below the anchor when that is smaller.
     */
    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.filter_popup_height));
        setAnimationStyle(R.style.popup_window_style);
        super.showAsDropDown(anchor, xOff, yOff);
    }

    /**
     * The listener receives the chosen entry, or null for no group, an empty-key entry or an empty
     * group.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(KeyValue item);
    }

    /**
     * 父列表
     */
    private class MenuPopupAdapter extends BaseRecyclerAdapter<KeyValue> {

        /**
         * Index of the highlighted row, with -1 meaning none; it is only compared while binding,
         * so a change shows on screen only after notifyDataSetChanged.
         */
        private int mSelected = -1;

        public MenuPopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_filter_menu;
        }

        public int getSelected() {
            return mSelected;
        }

        public void setSelected(int selected) {
            this.mSelected = selected;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue item) {
            holder.setText(R.id.tv_name, item.getName());
            final int position = holder.getDataPosition();
            // The holder's data position is compared with mSelected to choose the background
            // colour and whether the indicator is shown.
            if (mSelected == position) {
                holder.setBackgroundRes(R.id.tv_name, R.color.menu_selected_bg);
                holder.setVisible(R.id.selected_indicator, true);
            } else {
                holder.setBackgroundRes(R.id.tv_name, R.color.menu_normal_bg);
                holder.setVisible(R.id.selected_indicator, false);
            }
        }
    }

    /**
     * 子列表
     */
    private class SubMenuPopupAdapter extends BaseRecyclerAdapter<KeyValue> {

        /**
         * Highlighted cell index in the current grid list, with -1 meaning none; it is reset each
         * time the grid's list is replaced.
         */
        private int mSelected = -1;

        public SubMenuPopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_filter_sub_menu;
        }

        public int getSelected() {
            return mSelected;
        }

        public void setSelected(int selected) {
            this.mSelected = selected;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue item) {
            // The item view itself is cast to TextView, so the root of item_filter_sub_menu must
            // be a TextView.
            TextView view = (TextView) holder.getConvertView();
            view.setText(item.getName());
            final int position = holder.getDataPosition();
            if (mSelected == position) {
                view.setBackgroundResource(R.drawable.sub_menu_selected_bg);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.sub_menu_selected_text));
            } else {
                view.setBackgroundResource(R.drawable.sub_menu_normal_bg);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.sub_menu_normal_text));
            }
        }
    }
}
