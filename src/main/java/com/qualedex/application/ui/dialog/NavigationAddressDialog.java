/*
 * A bottom-anchored sheet that shows one tappable row per MapAddress and hands the tapped address
 * to a callback. Callers queue addresses with addSheetItem before the dialog is first shown.
 * onCreate then inflates the layout, and setSheetItems builds the rows from the queued list. Each
 * row stores its list index as the view tag, and the shared row handler uses it to fetch the
 * address, notify the listener and dismiss the sheet.
 */
package com.qualedex.application.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.map.MapAddress;

import java.util.ArrayList;
import java.util.List;

public class NavigationAddressDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private OnSheetItemClickListener mListener;
    private TextView tv_title;
    private TextView tv_gps_cancel;
    private LinearLayout mContentLayout;
    private List<MapAddress> mSheetItemList;

    public NavigationAddressDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public NavigationAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_navigation_address);

        // The back button closes the sheet, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // The sheet is made full width and as tall as its content, and it is pinned to the bottom
        // of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_gps_cancel = (TextView) findViewById(R.id.tv_gps_cancel);
        tv_gps_cancel.setOnClickListener(this);

        mContentLayout = (LinearLayout) findViewById(R.id.actionsheet_items);

        setSheetItems();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gps_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 设置sheet的条目
     */
    public void addSheetItem(MapAddress item, OnSheetItemClickListener listener) {
        // Items accumulate across calls, but the listener is replaced each time, so the last
        // listener passed serves every row.
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }
        mSheetItemList.add(item);
        mListener = listener;
    }

    /**
     * 设置sheet的条目
     */
    public void addSheetItem(List<MapAddress> item, OnSheetItemClickListener listener) {
        if (mSheetItemList == null) {
            mSheetItemList = new ArrayList<>();
        }
        // Appends in list order, so row positions follow the order of these calls, and a null list
        // makes addAll throw NullPointerException.
        mSheetItemList.addAll(item);
        mListener = listener;
    }

    /**
     * This runs once from onCreate, so items added after the dialog is first created go into
     * mSheetItemList but get no row.
     */
    private void setSheetItems() {
        // A null or empty list adds no rows and leaves only the title and cancel view.
        if (mSheetItemList == null || mSheetItemList.size() <= 0) {
            return;
        }

        int size = mSheetItemList.size();
        for (int i = 0; i < size; i++) {
            String strItem = mSheetItemList.get(i).getDesc();

            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_address_item, null);
            // The tag is the row's list position, which the click handler reads back to fetch the
            // matching MapAddress.
            textView.setTag(i);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 最后一项使用底部背景，其余使用中间背景
            if (i >= 0 && i < size - 1) {
                // For three items, rows 0 and 1 get the middle selector and row 2 the bottom one.
                // A single item gets only the bottom selector.
                textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            } else {
                textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            }

            // 设置监听器
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the index from the tag lets one handler body serve every row without
                    // capturing the loop variable.
                    int index = (int) v.getTag();
                    if (mListener != null) {
                        mListener.onClick(mSheetItemList.get(index));
                    }
                    // The sheet closes after the callback, and also when no listener is set.
                    dismiss();
                }
            });

            mContentLayout.addView(textView);
        }
    }

    /**
     * sheet的条目的监听器
     */
    public interface OnSheetItemClickListener {
        void onClick(MapAddress desc);
    }

}
