/*
 * Filter bar for a merchant's products with a category dropdown, a sort dropdown and a search
 * button, reporting choices through OnItemSelectedListener. Each dropdown is created on its first
 * tap and takes its items from the FilterMenu stored at that moment, so setFilterMenu has to come
 * before that tap and later calls leave an existing dropdown unchanged. mSelectedType records the
 * button tapped last and is sent with each selection.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.widget.FilterPopupWindow;

import app.util.AppUtils;

public class MerchantProductFilterToolbar extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private Button btn_category;
    private Button btn_sort;
    private TextView btn_search;

    private FilterMenu mFilterMenu;
    private OnItemSelectedListener mOnItemSelectedListener;
    private FilterPopupWindow mPopupWindow;
    private FilterPopupWindow mSortPopupWindow;

    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_SORT = 2;
    public static final int TYPE_OTHER_LIST = 3;

    /**
     * Type of the last tapped button; search sets it too, though it reports through onSearch
     * instead.
     */
    private int mSelectedType;

    public MerchantProductFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public MerchantProductFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductFilterToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Every constructor routes here; the layout is inflated into this view before the buttons
        // are looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.merchant_product_filter_toolbar, this);
        btn_category = (Button) findViewById(R.id.btn_category);
        btn_sort = (Button) findViewById(R.id.btn_sort);
        btn_search = (TextView) findViewById(R.id.btn_search);

        btn_category.setOnClickListener(this);
        btn_sort.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    /**
     * Only stores the menu; dropdowns already built keep the items they were created with.
     */
    public void setFilterMenu(FilterMenu menu) {
        this.mFilterMenu = menu;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_category) {
            mSelectedType = TYPE_CATEGORY;
            showFilterPopupWindow(view);
        } else if (id == R.id.btn_sort) {
            mSelectedType = TYPE_SORT;
            showSortFilterPopupWindow(view);
        } else if (id == R.id.btn_search) {
            // Search opens no dropdown and only notifies the listener.
            mSelectedType = TYPE_OTHER_LIST;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onSearch();
            }
        }
    }

    private void showFilterPopupWindow(final View view) {
        // Highlighted while open; dismiss always clears it, since this bar keeps no record of an
        // applied filter.
        view.setSelected(true);
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopupWindow(mContext);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Category items are read from the menu once, at creation.
            mPopupWindow.setData(AppUtils.getCategoryItems(mFilterMenu));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue kv) {
                    // The picked name replaces the button label; the type sent on is
                    // TYPE_CATEGORY, set by onClick just before showing.
                    btn_category.setText(kv.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mSelectedType, kv);
                    }
                }
            });
        }
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    private void showSortFilterPopupWindow(final View view) {
        // Mirrors the category dropdown, but with sort items and btn_sort.
        view.setSelected(true);
        if (mSortPopupWindow == null) {
            mSortPopupWindow = new FilterPopupWindow(mContext);
            mSortPopupWindow.setFocusable(true);
            mSortPopupWindow.setOutsideTouchable(true);
            mSortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Sort items are likewise read once, at creation.
            mSortPopupWindow.setData(AppUtils.getSortItems(mFilterMenu));
            mSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setSelected(false);
                }
            });
            mSortPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue kv) {
                    // The type sent on here is TYPE_SORT, set by onClick before this dropdown was
                    // shown.
                    btn_sort.setText(kv.getName());
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onSelectedClick(mSelectedType, kv);
                    }

                }
            });
        }
        mSortPopupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * onSelectedClick gets TYPE_CATEGORY or TYPE_SORT with the picked item; onSearch fires for the
     * search button.
     */
    public interface OnItemSelectedListener {
        void onSelectedClick(int type, KeyValue value);

        void onSearch();

        void onChanged(boolean status);
    }
}
