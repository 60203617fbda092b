/*
 * A row of five sort buttons above a merchant product list. Each tap marks one button selected,
 * resets and then sets the arrow icons on the price and popularity buttons, records a numeric
 * sortType, and reports a sort key with a display label to the listener under TYPE_SORT. sortType
 * is the only memory between taps, and it lets a second tap on price or popularity flip from
 * ascending to descending. restoreSortState rebuilds the same selection, icons and sortType from a
 * saved key but never calls the listener.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.widget.FilterPopupWindow;

public class MerchantProductListFilterToolbar extends FrameLayout implements View.OnClickListener {

    /**
     * Passed as viewIndex in every onFilterChanged call this class makes.
     */
    public static final int TYPE_SORT = 1;

    private TextView btn_composite;
    private TextView btn_updatetime;
    private TextView btn_publishtime;
    private TextView btn_price;
    private TextView btn_popularity;
    private FilterPopupWindow mPopupWindow;
    private FilterMenu mFilterMenu;
    private Context mContext;
    private OnItemSelectedListener mOnSelectedListener;
    /**
     * Codes as onClick and restoreSortState use them: 0 composite, 1 update time, 6 publish time,
     * 2 and 3 popularity ascending and descending, 4 and 5 price ascending and descending.
     */
    private int sortType = 0;
    /**
     * The button currently shown as selected. It stays null until the first tap or restore, which
     * is why each branch null-checks it before clearing it.
     */
    private View selectedView;

    public MerchantProductListFilterToolbar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MerchantProductListFilterToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductListFilterToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.merchant_product_list_filter_toolbar, this);
        btn_composite = findViewById(R.id.btn_composite);
        btn_updatetime = findViewById(R.id.btn_updatetime);
        btn_publishtime = findViewById(R.id.btn_publishtime);
        btn_price = findViewById(R.id.btn_price);
        btn_popularity = findViewById(R.id.btn_popularity);

        btn_composite.setOnClickListener(this);
        btn_updatetime.setOnClickListener(this);
        btn_publishtime.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        btn_popularity.setOnClickListener(this);
    }

    /**
     * Puts the neutral arrow on both toggling buttons. It runs before every selection, so only the
     * active button can show a direction.
     */
    private void resetOrderIcons() {
        btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_default, 0);
        btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_default, 0);
    }

    /**
     * The same selection swap onClick performs, without notifying the listener. The view must be
     * non-null.
     */
    private void selectRestoredView(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Fixed-direction buttons do not toggle, so tapping the same one again re-sends the same
        // key.
        if (id == R.id.btn_composite) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = v;
            v.setSelected(true);

            resetOrderIcons();
            sortType = 0;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("All", "综合排序"));
            }
        } else if (id == R.id.btn_updatetime) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = v;
            v.setSelected(true);

            resetOrderIcons();
            sortType = 1;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("updateTimeDESC", "更新时间"));
            }
        } else if (id == R.id.btn_publishtime) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = v;
            v.setSelected(true);

            resetOrderIcons();
            sortType = 6;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("createTimeDESC", "发布时间"));
            }
        } else if (id == R.id.btn_popularity) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = v;
            v.setSelected(true);

            resetOrderIcons();
            KeyValue keyValue;
            // The order flips only when the previous sort was popularity ascending; any other
            // state, including a price sort, starts at ascending. Example: popularity tapped three
            // times gives 2 (ascending), then 3 (descending), then 2 again.
            if (sortType == 2) {
                sortType = 3;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                keyValue = new KeyValue("popularityDESC", "人气高到低");
            } else {
                sortType = 2;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                keyValue = new KeyValue("popularityASC", "人气低到高");
            }

            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, keyValue);
            }
        } else if (id == R.id.btn_price) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = v;
            v.setSelected(true);

            resetOrderIcons();
            KeyValue keyValue;
            // Same toggle for price: from 4 it goes to 5 (descending), and from anything else,
            // such as 3 after a popularity sort, it goes to 4 (ascending).
            if (sortType == 4) {
                sortType = 5;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                keyValue = new KeyValue("priceDESC", "价格高到低");
            } else {
                sortType = 4;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                keyValue = new KeyValue("priceASC", "价格低到高");
            }

            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, keyValue);
            }
        }
    }

    /**
     * 根据保存的排序key恢复排序状态
     */
    public void restoreSortState(String sortKey) {
        // Icons are reset first, so an arrow left by an earlier selection does not remain.
        resetOrderIcons();

        // The keys match the ones onClick sends, so a key saved from onFilterChanged restores the
        // same state; a null or unknown key falls through to composite.
        if ("updateTimeDESC".equals(sortKey)) {
            sortType = 1;
            selectRestoredView(btn_updatetime);
        } else if ("createTimeDESC".equals(sortKey)) {
            sortType = 6;
            selectRestoredView(btn_publishtime);
        } else if ("popularityASC".equals(sortKey) || "popularityDESC".equals(sortKey)) {
            // 人气排序：ASC对应sortType=2(人气低到高)，DESC对应sortType=3(人气高到低)
            sortType = "popularityASC".equals(sortKey) ? 2 : 3;
            selectRestoredView(btn_popularity);
            btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                sortType == 2 ? R.drawable.ic_sort_asc : R.drawable.ic_sort_desc, 0);
        } else if ("priceASC".equals(sortKey) || "priceDESC".equals(sortKey)) {
            // 价格排序：ASC对应sortType=4(价格低到高)，DESC对应sortType=5(价格高到低)
            sortType = "priceASC".equals(sortKey) ? 4 : 5;
            selectRestoredView(btn_price);
            btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                sortType == 4 ? R.drawable.ic_sort_asc : R.drawable.ic_sort_desc, 0);
        } else {
            // 默认或未知的排序key，选中综合排序
            sortType = 0;
            selectRestoredView(btn_composite);
        }
    }

    public void setFilterMenu(FilterMenu filterMenu) {
        mFilterMenu = filterMenu;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    /**
     * Called with TYPE_SORT and a KeyValue built from the sort key and its display label.
     */
    public interface OnItemSelectedListener {

        void onFilterChanged(int viewIndex, KeyValue value);
    }
}
