/*
 * A single filter row: a group title, a summary of the selected option names, and a three-column
 * grid of the group's options. setData binds a KeyValueGroup and builds the grid from it. Tapping
 * the summary toggles the group's expand flag and rebuilds the grid, which shows every option when
 * expanded and at most three when collapsed. Tapping an option toggles it and clears every other
 * option in the group, so at most one stays selected, and the summary is then redrawn. The group
 * object is changed in place, so its expand and selection flags persist with it and are seen by
 * whoever holds the same object.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

import app.util2.ScreenUtils;

public class FilterAttributeItemView extends RelativeLayout {

    private Context mContext;
    private TextView tv_title;
    private TextView tv_selected;
    private RecyclerView mRecyclerView;
    private PopupItemAdapter mItemAdapter;
    /**
     * Group given to setData. Both click handlers and the two refresh methods read and write its
     * expand flag and its items' selected flags, so setData must run before any of them.
     */
    private KeyValueGroup mKeyValueGroup;

    public FilterAttributeItemView(Context context) {
        super(context);
        init(context);
    }

    public FilterAttributeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterAttributeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the adapter, the option click handler, the grid layout
     * and the spacing exist before setData is called.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_widget_filter_attr_content, this);
        tv_title = findViewById(R.id.tv_title);
        tv_selected = findViewById(R.id.tv_selected);
        mRecyclerView = findViewById(R.id.rvList);

        mItemAdapter = new PopupItemAdapter(mContext);
        mItemAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int dataPosition) {
                // dataPosition is used as an index into the full group list. This holds because
                // the grid always shows a leading run of that list in the same order, so grid cell
                // i is group item i.
                int count = mKeyValueGroup.getList().size();
                // Example: items A (selected), B and C. Tapping B clears A and selects B; tapping
                // B again leaves nothing selected, which the summary shows as 全部.
                for (int i = 0; i < count; i++) {
                    KeyValue keyValue = mKeyValueGroup.getList().get(i);
                    if (dataPosition == i) {
                        // 反显 勾选状态
                        if (keyValue.isSelected()) {
                            keyValue.setSelected(false);
                        } else {
                            keyValue.setSelected(true);
                        }
                    } else {
                        // 非当前选择的按钮，都是非选择状态
                        keyValue.setSelected(false);
                    }
                }
                // Rebinds every cell so that both the newly selected chip and the previously
                // selected one change style, then refreshes the summary.
                mItemAdapter.notifyDataSetChanged();
                updateTitle();
            }
        });

        mRecyclerView.setAdapter(mItemAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Adds 8dp on all four sides of each cell, so neighbouring cells end up 16dp apart.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dpToPx(8.0F)));
    }

    /**
     * Rebuilds the adapter's list from the group: all items when expanded, otherwise only the
     * first three. For example, five items collapsed show three, while two items show both.
     */
    private void notifyDataSetChanged() {
        mItemAdapter.getList().clear();
        if (mKeyValueGroup.isExpand()) {
            mItemAdapter.addList(mKeyValueGroup.getList());
        } else {
            int size = mKeyValueGroup.getList().size();
            if (size > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                mItemAdapter.addItem(mKeyValueGroup.getList().get(i));
            }
        }
        mItemAdapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Joins the names of the selected items with commas; for example, selected A and C give "A,C"
     * in the highlight colour. With none selected it shows 全部 in the normal colour. The trailing
     * arrow icon follows the expand flag.
     */
    private void updateTitle() {
        StringBuilder sb = new StringBuilder();
        List<KeyValue> list = mKeyValueGroup.getList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            KeyValue keyValue = list.get(i);
            if (keyValue.isSelected()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(keyValue.getName());
            }
        }

        if (!TextUtils.isEmpty(sb.toString())) {
            tv_selected.setText(sb.toString());
            tv_selected.setTextColor(ContextCompat.getColor(mContext, R.color.filter_selected));

        } else {
            tv_selected.setText("全部");
            tv_selected.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal));
        }

        if (mKeyValueGroup.isExpand()) {
            tv_selected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_expanded, 0);
        } else {
            tv_selected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_collapsed, 0);
        }
    }

    /**
     * The summary's click listener is replaced on every call, so a recycled row only acts on the
     * group it was last given.
     */
    public void setData(KeyValueGroup keyValueGroup) {
        this.mKeyValueGroup = keyValueGroup;
        tv_title.setText(mKeyValueGroup.getName());
        tv_selected.setText("全部");
        tv_selected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyValueGroup.isExpand()) {
                    mKeyValueGroup.setExpand(false);
                } else {
                    mKeyValueGroup.setExpand(true);
                }
                notifyDataSetChanged();
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Draws each option as a chip whose text colour and background follow the item's selected
     * flag.
     */
    private final class PopupItemAdapter extends BaseRecyclerAdapter<KeyValue> {

        public PopupItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.layout_widget_filter_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue t) {
            TextView textView = (TextView) holder.getView(R.id.tv_name);
            textView.setText(t.getName());
            if (t.isSelected()) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.filter_item_selected));
                holder.getConvertView().setBackgroundResource(R.drawable.bg_filter_item_selected);
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_normal));
                holder.getConvertView().setBackgroundResource(R.drawable.bg_filter_item_normal);
            }
        }

    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
