/*
 * A drop-down filter window with a menu of group names and a list in which each row is a
 * FilterAttributeItemView for one group. setData copies the given groups and hands that one copy
 * to both adapters, so every edit made in the window lands in the copy and never in the caller's
 * objects. Tapping a menu name highlights it and scrolls the list to the same group. Reset
 * collapses every group and clears every selection. Confirm turns the selections into a parameter
 * map via getSelectParam, passes it to the listener and dismisses the window. showAsDropDown sets
 * full width, a fixed height and the animation before showing.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 弹出筛选PopupWindow
 */

public class FilterAttributePopupWindow extends MyPopupWindow {

    private final Context mContext;
    /**
     * Working copy made by setData. Both adapters, reset, confirm and getSelectParam all read this
     * one list.
     */
    private List<KeyValueGroup> mKeyValueGroup;

    private PopupAdapter mFilterPopAdapter;

    private RecyclerView mListView;

    private RecyclerView mMenuListView;
    private MenuPopupAdapter mMenuFilterPopAdapter;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public FilterAttributePopupWindow(Context context) {
        this(context, null);
    }

    public FilterAttributePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the content view is built once, at construction.
     */
    public FilterAttributePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Builds new group and item objects that keep the key, name, text, selected and expand values,
     * so selections made in the window never change the caller's groups. A null input gives an
     * empty list, and a group with a null item list gets an empty one.
     */
    private List<KeyValueGroup> copyGroups(List<KeyValueGroup> groups) {
        List<KeyValueGroup> list = new ArrayList<>();
        if (groups != null) {
            for (KeyValueGroup group : groups) {
                KeyValueGroup item = new KeyValueGroup(group.getKey(), group.getName());
                item.setExpand(group.isExpand());
                List<KeyValue> keyValues = new ArrayList<>();
                List<KeyValue> temps = group.getList();
                if (temps != null) {
                    for (KeyValue temp : temps) {
                        keyValues.add(new KeyValue(temp.getKey(), temp.getName(), temp.getText(), temp.isSelected()));
                    }
                }
                item.setList(keyValues);
                list.add(item);
            }
        }
        return list;
    }

    private void initView() {
        View filterWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_widget_filter_window, null);
        filterWindow.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mMenuFilterPopAdapter = new MenuPopupAdapter(mContext);
        mMenuFilterPopAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int dataPosition) {
                // Scrolling to the same index works because setData gives both adapters the same
                // list in the same order.
                mMenuFilterPopAdapter.setSelected(dataPosition);
                mMenuFilterPopAdapter.notifyDataSetChanged();
                mListView.scrollToPosition(dataPosition);
            }
        });
        mMenuListView = (RecyclerView) filterWindow.findViewById(R.id.menu_listview);
        mMenuListView.setLayoutManager(new LinearLayoutManager(mContext));
        mMenuListView.setAdapter(mMenuFilterPopAdapter);
        mMenuListView.setFocusableInTouchMode(true);
        mMenuListView.setFocusable(true);

        mFilterPopAdapter = new PopupAdapter(mContext);
        mListView = (RecyclerView) filterWindow.findViewById(R.id.rvList);
        mListView.setAdapter(mFilterPopAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        filterWindow.findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses every group and clears every selection in the working copy, then
                // rebinds the rows. Each rebound row refreshes its summary back to 全部.
                int count1 = mKeyValueGroup.size();
                for (int i = 0; i < count1; i++) {
                    KeyValueGroup group = mKeyValueGroup.get(i);
                    group.setExpand(false);
                    List<KeyValue> list = group.getList();
                    int count2 = list.size();
                    for (int j = 0; j < count2; j++) {
                        KeyValue keyValue = list.get(j);
                        keyValue.setSelected(false);
                    }
                }
                mFilterPopAdapter.notifyDataSetChanged();
            }
        });
        filterWindow.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the map before dismissing. With no listener set, the window just closes.
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChange(getSelectParam());
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        setContentView(filterWindow);
    }

    private final class PopupAdapter extends BaseRecyclerAdapter<KeyValueGroup> {

        public PopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.layout_widget_filter_attr_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, KeyValueGroup t) {
            // The bind casts the row's root view, so that layout's root must be a
            // FilterAttributeItemView. The row receives the group object itself, so its edits land
            // in the working copy.
            FilterAttributeItemView attrItemView = (FilterAttributeItemView) holder.getConvertView();
            attrItemView.setData(t);
        }
    }

    private class MenuPopupAdapter extends BaseRecyclerAdapter<KeyValueGroup> {

        /**
         * A value of -1 means no group name is highlighted until one is tapped.
         */
        private int mSelected = -1;

        public MenuPopupAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.layout_widget_filter_menu_item;
        }

        public void setSelected(int position) {
            this.mSelected = position;
        }

        public int getSelected() {
            return mSelected;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, KeyValueGroup t) {
            holder.setText(R.id.tv_name, t.getName());
            // Only the row whose data position equals mSelected gets the selected background and a
            // visible marker line; every other row is reset to the normal style.
            int position = holder.getDataPosition();
            if (mSelected == position) {
                holder.setBackgroundRes(R.id.tv_name, R.color.menu_item_selected_bg);
                holder.setVisible(R.id.line, true);
            } else {
                holder.setBackgroundRes(R.id.tv_name, R.color.menu_item_normal_bg);
                holder.setVisible(R.id.line, false);
            }
        }
    }

    /**
     * Replaces the working copy and feeds it to both adapters; the button handlers and
     * getSelectParam depend on this having run.
     */
    public void setData(List<KeyValueGroup> dataList) {
        this.mKeyValueGroup = copyGroups(dataList);
        mMenuFilterPopAdapter.setList(mKeyValueGroup);
        mFilterPopAdapter.setList(mKeyValueGroup);
    }

    /**
     * Reads each group by its key and puts only non-empty values, so with nothing selected the map
     * is empty.
     */
    public HashMap<String, String> getSelectParam() {
        HashMap<String, String> selectParam = new HashMap<>();
        String priceRange = "";
        String prop = "";
        int count = mKeyValueGroup.size();
        String category = null, status = null;
        for (int i = 0; i < count; i++) {
            KeyValueGroup group = mKeyValueGroup.get(i);

            // For category, and likewise for state below, a later selected item overwrites an
            // earlier one, so the last selected key wins.
            if ("category".equals(group.getKey())) {
                List<KeyValue> list = group.getList();
                int count2 = list.size();
                for (int j = 0; j < count2; j++) {
                    KeyValue keyValue = list.get(j);
                    if (keyValue.isSelected()) {
                        category = keyValue.getKey();
                    }
                }
            } else if ("state".equals(group.getKey())) {
                List<KeyValue> list = group.getList();
                int count2 = list.size();
                for (int j = 0; j < count2; j++) {
                    KeyValue keyValue = list.get(j);
                    if (keyValue.isSelected()) {
                        status = keyValue.getKey();
                    }
                }
            } else {
                List<KeyValue> list = group.getList();
                int count2 = list.size();
                // Selected keys from price_range groups go into priceRange; every other group
                // feeds prop instead.
                if (TextUtils.equals(group.getKey(), "price_range")) {
                    String itemPriceRange = "";
                    for (int j = 0; j < count2; j++) {
                        KeyValue keyValue = list.get(j);
                        if (keyValue.isSelected()) {
                            if (!TextUtils.isEmpty(itemPriceRange)) {
                                itemPriceRange = itemPriceRange.concat(keyValue.getKey() + ",");
                            } else {
                                itemPriceRange = itemPriceRange.concat(keyValue.getKey());
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(itemPriceRange)) {
                        priceRange = priceRange.concat(itemPriceRange);
                    }
                } else {
                    String itemProp = "";
                    for (int j = 0; j < count2; j++) {
                        KeyValue keyValue = list.get(j);
                        if (keyValue.isSelected()) {
                            if (!TextUtils.isEmpty(itemProp)) {
                                itemProp = itemProp.concat(keyValue.getKey() + ",");
                            } else {
                                itemProp = itemProp.concat(keyValue.getKey());
                            }
                        }
                    }

                    // Each group with a selection adds a segment that ends in ";". For example,
                    // two groups with one selected key each, k1 and k2, give "k1;k2;".
                    if (!TextUtils.isEmpty(itemProp)) {
                        prop = prop.concat(itemProp).concat(";");
                    }
                }
            }
        }

        // category and status start as null, and TextUtils.isEmpty treats null as empty, so each
        // is put only when an item was selected.
        if (!TextUtils.isEmpty(status)) {
            selectParam.put("status", status);
        }
        if (!TextUtils.isEmpty(category)) {
            selectParam.put("category_id", category);
        }
        if (!TextUtils.isEmpty(prop)) {
            selectParam.put("prop", prop);
        }
        if (!TextUtils.isEmpty(priceRange)) {
            selectParam.put("price_range", priceRange);
        }

        return selectParam;
    }

    @Override
    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        // Full width, a height from the filter_window_height dimension, and the animation are
        // applied on every call before the base method shows the window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.filter_window_height);
        setHeight(height);
        setAnimationStyle(R.style.popup_window_style);
        super.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Receives the map from getSelectParam. Its only possible keys are status, category_id, prop
     * and price_range, each present only when non-empty.
     */
    public interface OnCheckedChangeListener {
        public void onCheckedChange(HashMap<String, String> selectParam);
    }
}
