/*
 * Filter bar for a merchant list that turns taps on five buttons into filter and sort changes,
 * reported through OnSelectedListener.onFilterChanged. The area and category buttons open
 * dropdowns built from the current FilterMenu, the sort button opens a fixed two-item dropdown,
 * and the count and publish buttons flip between descending and ascending in place. sortType,
 * areaFilter, attributeFilter and selectedArea hold the current choices, and the dismiss handlers
 * read them to decide which buttons stay highlighted. restoreFilterState rebuilds labels and
 * highlights from saved request parameters and a sort key, looking categories up in whatever menu
 * setFilterMenu last stored.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.widget.FilterExpandPopupWindow;
import com.qualedex.application.widget.FilterPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;

public class MerchantListFilterToolbar extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView btn_area;
    private TextView btn_category;
    private TextView btn_sort;
    private TextView btn_count;
    private TextView btn_publish;
    /**
     * Sort-related button currently drawn as selected; updateSelectItemView moves the highlight
     * from it to the new one, so only one view passed through that method stays selected.
     */
    private View currentSelectedView;
    /**
     * Active sort: 0 default, 1 chosen from the sort dropdown, 2 and 3 product count descending
     * and ascending, 4 and 5 popularity descending and ascending; the count and publish toggles
     * read it to pick the next direction.
     */
    private int sortType = 0;

    /**
     * True while a district is applied; the area dropdown's dismiss handler uses it to keep or
     * drop the area button's highlight.
     */
    private boolean areaFilter = false;
    /**
     * True while a supplier type is applied; the category dropdown's dismiss handler uses it the
     * same way.
     */
    private boolean attributeFilter = false;

    private FilterMenu mFilterMenu;

    private FilterPopupWindow mSortPopupWindow;
    private FilterExpandPopupWindow mAreaExpandPopupWindow;
    private FilterPopupWindow mCategoryPopupWindow;

    private OnSelectedListener mOnSelectedListener;
    /**
     * Chosen district, handed back to the area dropdown on every show so it opens with the current
     * choice checked; null when no area filter is set.
     */
    private KeyValue selectedArea;

    public static final int TYPE_AREA = 1;
    public static final int TYPE_SORT = 2;
    public static final int TYPE_CATEGORY = 3;

    /**
     * Type of the dropdown last opened, sent with the dropdown callbacks' onFilterChanged calls.
     */
    private int mSelectedType;

    public MerchantListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public MerchantListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantListFilterToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here: the layout is inflated into this view, then clicks on all five
     * buttons are routed to onClick.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.merchant_list_filter_toolbar, this);
        this.mContext = context;
        btn_sort = (TextView) findViewById(R.id.btn_sort);
        btn_count = (TextView) findViewById(R.id.btn_count);
        btn_publish = (TextView) findViewById(R.id.btn_publish);
        btn_area = (TextView) findViewById(R.id.btn_area);
        btn_category = (TextView) findViewById(R.id.btn_category);

        btn_count.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        btn_category.setOnClickListener(this);
        btn_area.setOnClickListener(this);
        btn_sort.setOnClickListener(this);
    }

    public void setOnSelectClickListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    /**
     * Drops the area and category dropdowns so the next tap rebuilds them from the new menu; the
     * category dropdown reads its items only when created, so keeping it would show the old types.
     * The sort dropdown has fixed items and is kept.
     */
    public void setFilterMenu(FilterMenu menu) {
        this.mFilterMenu = menu;
        if (mAreaExpandPopupWindow != null) {
            mAreaExpandPopupWindow.dismiss();
            mAreaExpandPopupWindow = null;
        }
        if (mCategoryPopupWindow != null) {
            mCategoryPopupWindow.dismiss();
            mCategoryPopupWindow = null;
        }
    }

    /**
     * Restores labels, highlights and state from saved query parameters; a null map clears both
     * area and category, and the sort key is applied last.
     */
    public void restoreFilterState(Map<String, String> paramsMap, String sort) {

        String district = paramsMap == null ? null : paramsMap.get("district");
        if (!TextUtils.isEmpty(district)) {
            // The district is stored as key and name split at the first colon: "12:East" gives key
            // "12" and name "East", "12:East:X" gives name "East:X", and "12" alone uses "12" for
            // both.
            String[] dArray = district.split(":", 2);
            selectedArea = new KeyValue(dArray[0], dArray.length > 1 ? dArray[1] : dArray[0]);
            areaFilter = true;
            btn_area.setText(selectedArea.getName());
        } else {
            selectedArea = null;
            areaFilter = false;
            btn_area.setText("区域");
        }
        btn_area.setSelected(areaFilter);

        String supplier_type = paramsMap == null ? null : paramsMap.get(
                "supplier_type");
        KeyValue selectedCategory = null;
        if (!TextUtils.isEmpty(supplier_type)) {
            // The first menu item whose key equals the saved type wins.
            List<KeyValue> keyValues = AppUtils.getSupplierTypeItems(mFilterMenu);
            for (KeyValue keyValue : keyValues) {
                if (TextUtils.equals(keyValue.getKey(), supplier_type)) {
                    selectedCategory = keyValue;
                    break;
                }
            }
        }

        // Follows whether an item matched, not whether a type was saved, so a saved type missing
        // from the menu shows as unfiltered.
        attributeFilter = selectedCategory != null;
        btn_category.setSelected(attributeFilter);
        btn_category.setText(selectedCategory == null ? "类型" : selectedCategory.getName());

        restoreSortSelection(sort);
    }

    /**
     * Maps a saved sort key back to sortType and button state. An empty key resets sortType to 0
     * and the default label; an unrecognized key changes nothing.
     */
    private void restoreSortSelection(String sort) {
        if (TextUtils.isEmpty(sort)) {
            sortType = 0;
            btn_sort.setText("综合排序");
        } else if ("createTimeASC".equals(sort)) {
            sortType = 1;
            btn_sort.setText("最早入驻");
            updateSelectItemView(btn_sort);
        } else if ("productNumDESC".equals(sort) || "productNumASC".equals(sort)) {
            // For example "productNumASC" gives sortType 3, highlights the count button and shows
            // the ascending arrow.
            sortType = "productNumDESC".equals(sort) ? 2 : 3;
            // updateSelectItemView resets both arrows to neutral, so it must run before the chosen
            // direction is drawn.
            this.updateSelectItemView(btn_count);
            btn_count.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    sortType == 2 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_asc, 0);
        } else if ("popularityDESC".equals(sort) || "popularityASC".equals(sort)) {
            sortType = "popularityDESC".equals(sort) ? 4 : 5;
            this.updateSelectItemView(btn_publish);
            btn_publish.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    sortType == 4 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_asc, 0);
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.btn_sort) {
            // Fixed options; the first pairs the default label with an empty key, matching the
            // empty-sort case in restoreSortSelection.
            List<KeyValue> items = new ArrayList<>();
            items.add(new KeyValue("", "综合排序"));
            items.add(new KeyValue("createTimeASC", "最早入驻"));
            // Area and category set mSelectedType the same way before showing, so each dropdown
            // callback reports under its own type.
            mSelectedType = TYPE_SORT;
            showFilterPopupWindow(view, items);
        } else if (id == R.id.btn_count) {
            updateSelectItemView(view);
            KeyValue value;
            // Only a current 2 flips to ascending, so from any other sort the first tap gives
            // descending; starting at 0, taps give 2, 3, 2.
            if (sortType == 2) {
                sortType = 3;
                btn_count.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_sort_asc, 0);
                value = new KeyValue("productNumASC", "产品数最少");
            } else {
                sortType = 2;
                btn_count.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_sort_desc, 0);
                value = new KeyValue("productNumDESC", "产品数最多");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, value);
            }
        } else if (id == R.id.btn_publish) {
            updateSelectItemView(view);
            KeyValue value;
            // Same toggle for popularity: 4 flips to 5, any other value gives 4.
            if (sortType == 4) {
                sortType = 5;
                btn_publish.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_sort_asc, 0);
                value = new KeyValue("popularityASC", "发布量从低到高");
            } else {
                sortType = 4;
                btn_publish.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_sort_desc, 0);
                value = new KeyValue("popularityDESC", "发布量从高到低");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, value);
            }
        } else if (id == R.id.btn_area) {
            mSelectedType = TYPE_AREA;
            showFilterExpandPopupWindow(view);
        } else if (id == R.id.btn_category) {
            mSelectedType = TYPE_CATEGORY;
            showCategoryPopupWindow(view);
        }
    }

    /**
     * 排序弹窗
     */
    private void showFilterPopupWindow(final View view, List<KeyValue> items) {
        // Highlighted while open; the dismiss handler decides whether the highlight stays.
        view.setSelected(true);
        // Created on the first tap and reused; the items are applied only at creation.
        if (mSortPopupWindow == null) {
            mSortPopupWindow = new FilterPopupWindow(mContext);
            mSortPopupWindow.setFocusable(true);
            mSortPopupWindow.setOutsideTouchable(true);
            mSortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mSortPopupWindow.setData(items);
            mSortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any pick from this dropdown sets sortType to 1, so after a pick the button
                    // stays highlighted; closing it without a pick while a count or publish sort
                    // is active clears it.
                    if (sortType != 1) {
                        view.setSelected(false);
                    }
                }
            });
            mSortPopupWindow
                    .setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChange(KeyValue kv) {
                            updateSelectItemView(view);
                            // Every choice, the default one included, records sortType 1 and moves
                            // the single highlight here, clearing the count and publish arrows.
                            sortType = 1;
                            btn_sort.setText(kv.getName());
                            if (mOnSelectedListener != null) {
                                mOnSelectedListener.onFilterChanged(mSelectedType, kv);
                            }
                        }
                    });
        }
        mSortPopupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 展开分组弹窗
     */
    private void showFilterExpandPopupWindow(final View view) {
        // The dropdown itself is reused, but its data is refreshed on every show below.
        view.setSelected(true);
        if (mAreaExpandPopupWindow == null) {
            mAreaExpandPopupWindow = new FilterExpandPopupWindow(mContext);
            mAreaExpandPopupWindow.setFocusable(true);
            mAreaExpandPopupWindow.setOutsideTouchable(true);
            mAreaExpandPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mAreaExpandPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Opening highlighted the button; on close it keeps the highlight only while
                    // an area filter is applied.
                    btn_area.setSelected(areaFilter);
                }
            });
            mAreaExpandPopupWindow
                    .setOnCheckedChangeListener(new FilterExpandPopupWindow.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChange(KeyValue kv) {
                            // A null item or one with an empty key counts as clearing the area;
                            // the listener still receives the item as given, null included.
                            areaFilter = kv != null && !TextUtils.isEmpty(kv.getKey());
                            selectedArea = areaFilter ? new KeyValue(kv.getKey(), kv.getName())
                                    : null;
                            if (areaFilter) {
                                btn_area.setText(kv.getName());
                            } else {
                                btn_area.setText("区域");
                                view.setSelected(false);
                            }
                            if (mOnSelectedListener != null) {
                                mOnSelectedListener.onFilterChanged(mSelectedType, kv);
                            }
                        }
                    });
        }
        // Groups are reloaded from the current menu each time, together with the current
        // selection, so restored or newly picked areas show as checked.
        mAreaExpandPopupWindow
                .setData(AppUtils.getDistrictGroups(mFilterMenu), selectedArea);
        mAreaExpandPopupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 商家类型弹窗
     */
    private void showCategoryPopupWindow(final View view) {
        view.setSelected(true);
        if (mCategoryPopupWindow == null) {
            mCategoryPopupWindow = new FilterPopupWindow(mContext);
            mCategoryPopupWindow.setFocusable(true);
            mCategoryPopupWindow.setOutsideTouchable(true);
            mCategoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Items come from the menu only at creation; setFilterMenu discards this dropdown so a
            // new menu takes effect.
            mCategoryPopupWindow
                    .setData(AppUtils.getSupplierTypeItems(mFilterMenu));
            mCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Same close rule as the area button, keyed on attributeFilter.
                    btn_category.setSelected(attributeFilter);
                }
            });
            mCategoryPopupWindow
                    .setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChange(KeyValue kv) {
                            // A null pick clears the type filter and restores the placeholder
                            // label; the listener is told in both cases.
                            if (kv != null) {
                                attributeFilter = true;
                                btn_category.setText(kv.getName());
                            } else {
                                attributeFilter = false;
                                btn_category.setText("类型");
                            }
                            if (mOnSelectedListener != null) {
                                mOnSelectedListener.onFilterChanged(mSelectedType, kv);
                            }
                        }
                    });
        }
        mCategoryPopupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * Moves the single highlight to view and resets both direction arrows to neutral; callers that
     * show an arrow set it after this call, as onClick and restoreSortSelection do.
     */
    private void updateSelectItemView(View view) {
        if (currentSelectedView != null) {
            currentSelectedView.setSelected(false);
        }
        currentSelectedView = view;
        currentSelectedView.setSelected(true);
        btn_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_normal, 0);
        btn_publish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_normal, 0);
    }

    /**
     * Callback for the host screen; onFilterChanged gets TYPE_AREA, TYPE_SORT or TYPE_CATEGORY
     * with the chosen item, which the area and category dropdowns may pass as null.
     */
    public interface OnSelectedListener {
        void onChanged(boolean select);

        void onFilterChanged(int type, KeyValue kv);
    }
}
