package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.widget.FilterPopupWindow;

import java.util.List;

import app.util.AppUtils;

/**
 * Filter bar above the followed products: price range, sort order and product status, each a
 * popup list. A choice is reported with its position (1 price, 2 sort, 3 status) and item.
 */
public class FollowProductListFilterToolbar extends RelativeLayout implements View.OnClickListener {

    public static final int TYPE_PRICE = 1;
    public static final int TYPE_SORT = 2;
    public static final int TYPE_STATUS = 3;

    private Button btnPrice;
    private Button btnSort;
    private Button btnStatus;

    private FilterMenu productMenu;
    private OnItemSelectedListener onItemSelectedListener;

    public FollowProductListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public FollowProductListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowProductListFilterToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_follow_product_list_filter_toolbar, this);
        btnPrice = findViewById(R.id.btn_price);
        btnSort = findViewById(R.id.btn_sort);
        btnStatus = findViewById(R.id.btn_status);
        btnPrice.setOnClickListener(this);
        btnSort.setOnClickListener(this);
        btnStatus.setOnClickListener(this);
    }

    /**
     * The price and sort lists are read from this menu when their popup opens.
     */
    public void setProductMenu(FilterMenu menu) {
        this.productMenu = menu;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_price) {
            showPopup(btnPrice, TYPE_PRICE, AppUtils.getPriceRangeItems(productMenu));
        } else if (id == R.id.btn_sort) {
            showPopup(btnSort, TYPE_SORT, AppUtils.getSortItems(productMenu));
        } else if (id == R.id.btn_status) {
            showPopup(btnStatus, TYPE_STATUS, AppUtils.getStatusItems());
        }
    }

    private void showPopup(final Button button, final int type, List<KeyValue> items) {
        button.setSelected(true);
        FilterPopupWindow popupWindow = new FilterPopupWindow(getContext());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setData(items);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                button.setSelected(false);
            }
        });
        popupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(KeyValue kv) {
                button.setText(kv.getName());
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onSelectedClick(type, kv);
                }
            }
        });
        popupWindow.showAsDropDown(button, 0, 0);
    }

    public interface OnItemSelectedListener {
        void onSelectedClick(int position, KeyValue item);
    }
}
