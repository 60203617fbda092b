/*
 * Shows a toolbar of sort and filter buttons above a product list and reports each choice to one
 * OnItemSelectedListener. Composite, popularity and price taps change the sort at once, while
 * time, area and attribute taps open drop-down popups. Their choices come back through
 * checked-change callbacks that update button labels, highlight state and the shared fields
 * sortType, selectedArea and selectedAttributeParams. restoreFilterState rebuilds this state from
 * saved request parameters and a sort key. setFilterMenu or setFilterMenuProp must supply the menu
 * before the area or attribute popups can show its options.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.KeyValueGroup;
import com.qualedex.application.model.PropsKeyValue;
import com.qualedex.application.widget.FilterAttributePopupWindow;
import com.qualedex.application.widget.FilterExpandPopupWindow;
import com.qualedex.application.widget.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.AnalyticsUtils;
import app.util.AppUtils;

public class ProductListFilterToolbar extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Encodes the active sort: 0 composite, 1 a time option, 2 popularity descending, 3 popularity
     * ascending, 4 price descending, 5 price ascending. The popularity and price buttons read it
     * to decide which direction the next tap picks.
     */
    private int sortType = 0;
    public static final int TYPE_AREA = 1;
    public static final int TYPE_SORT = 2;
    private OnItemSelectedListener mOnSelectedListener;
    /**
     * Each popup is created lazily on first use and reused afterwards, so its listeners are
     * registered only once.
     */
    private FilterPopupWindow mPopupWindow;
    private FilterExpandPopupWindow mAreaExpandPopupWindow;
    private FilterAttributePopupWindow mAttributePopupWindow;

    private TextView btn_composite;
    private TextView btn_time;
    private TextView btn_popularity;
    private TextView btn_attribute;
    private TextView btn_area;
    private TextView btn_price;
    private View currentSortSelectedView;  //当前选中的view
    private boolean attributeFilter = false; //筛选是否过滤属性
    private boolean areaFilter = false; //筛选是否过滤区域
    private KeyValue selectedArea; //最后一次点击选择过滤的区域
    private FilterMenu mFilterMenu;  //过滤选项列表
    private View layout_area;
    /**
     * Holds the chosen attribute request values under the keys prop, price_range, category_id and
     * status. It is final and only cleared or refilled, so it outlives popup rebuilds and seeds
     * restoreAttributeSelection.
     */
    private final HashMap<String, String> selectedAttributeParams = new HashMap<>();

    public ProductListFilterToolbar(Context context) {
        super(context);
        init(context);
    }

    public ProductListFilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductListFilterToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so every instance has its child views bound and click
     * handlers set.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_list_filter_toolbar, this);

        layout_area = findViewById(R.id.layout_area);
        btn_composite = findViewById(R.id.btn_composite);
        btn_time = findViewById(R.id.btn_time);
        btn_area = findViewById(R.id.btn_area);
        btn_price = findViewById(R.id.btn_price);
        btn_popularity = findViewById(R.id.btn_popularity);
        btn_attribute = findViewById(R.id.btn_attribute);
        btn_composite.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        btn_area.setOnClickListener(this);
        btn_popularity.setOnClickListener(this);
        btn_attribute.setOnClickListener(this);
        // Composite starts highlighted to match the initial sortType of 0.
        btn_composite.setSelected(true);
        currentSortSelectedView = btn_composite;
    }

    /**
     * Passing true makes the area section GONE, so it takes no layout space. Passing false shows
     * it again.
     */
    public void hideArea(boolean hidden) {
        if (hidden) {
            layout_area.setVisibility(View.VISIBLE);
            layout_area.setVisibility(View.GONE);
        } else {
            layout_area.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_composite) {
            updateSelectItemView(view);
            this.sortType = 0;
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, new KeyValue("All", "综合排序"));
            }
        } else if (id == R.id.btn_time) {
            List<KeyValue> values = new ArrayList<>();
            values.add(new KeyValue("updateTimeDESC", "更新时间"));
            values.add(new KeyValue("createTimeDESC", "发布时间"));
            showFilterPopupWindow(view, values);
        } else if (id == R.id.btn_popularity) {
            updateSelectItemView(view);
            KeyValue value = null;
            // Repeated taps toggle the direction. From sortType 0, the first tap gives 2
            // (descending), the second gives 3 (ascending), and a third sees 3 != 2 and goes back
            // to 2.
            if (sortType == 2) {
                sortType = 3;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                value = new KeyValue("popularityASC", "人气低到高");
            } else {
                sortType = 2;
                btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                value = new KeyValue("popularityDESC", "人气高到低");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, value);
            }
        } else if (id == R.id.btn_price) {
            // updateSelectItemView resets both arrows to the default icon first, so the arrow set
            // below is the only directional one shown.
            updateSelectItemView(view);
            KeyValue value = null;
            if (sortType == 4) {
                sortType = 5;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_asc, 0);
                value = new KeyValue("priceASC", "价格低到高");
            } else {
                sortType = 4;
                btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_desc, 0);
                value = new KeyValue("priceDESC", "价格高到低");
            }
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onFilterChanged(TYPE_SORT, value);
            }
        } else if (id == R.id.btn_area) {
            showAreaExpandPopupWindow(view);
        } else if (id == R.id.btn_attribute) {
            showFilterAttributePopupWindow(view);
        }
    }

    /**
     * Keeps a single sort button highlighted and clears any direction arrows. If the time button
     * was the highlighted one, its label goes back to the generic text, so callers that want a
     * time option name must set it after this call.
     */
    private void updateSelectItemView(View view) {
        if (currentSortSelectedView == btn_time) {
            btn_time.setText("时间");
        }
        if (currentSortSelectedView != null) {
            currentSortSelectedView.setSelected(false);
        }
        currentSortSelectedView = view;
        view.setSelected(true);
        btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_default, 0);
        btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_default, 0);
    }

    /**
     * Every popup drops down below the whole toolbar rather than below the tapped button.
     */
    private View getPopupAnchor() {
        return this;
    }

    private void showFilterPopupWindow(View view, List<KeyValue> values) {
        // The button is highlighted while the popup is open, but currentSortSelectedView does not
        // change until an option is picked.
        view.setSelected(true);
        if (mPopupWindow == null) {
            mPopupWindow = new FilterPopupWindow(mContext);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The listeners capture the view from the first call only. That is always btn_time,
            // the one caller of this method.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // If no time option is active, the highlight is removed on close. Otherwise
                    // the button stays selected.
                    if (sortType != 1) {
                        view.setSelected(false);
                    }
                }
            });
            mPopupWindow.setOnCheckedChangeListener(new FilterPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue filterKeyValue) {
                    // This must run before setting the label, because updateSelectItemView resets
                    // the time label when the time button was already current.
                    updateSelectItemView(view);
                    if (filterKeyValue != null) {
                        AnalyticsUtils.onScreenEvent(getContext(), "screen", filterKeyValue.getName());
                        btn_time.setText(filterKeyValue.getName());
                    } else {
                        btn_time.setText("时间");
                    }
                    sortType = 1;
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onFilterChanged(TYPE_SORT, filterKeyValue);
                    }
                }
            });
        }
        // The options are replaced on every show, so the same popup instance could serve another
        // option list.
        mPopupWindow.setData(values);
        mPopupWindow.showAsDropDown(getPopupAnchor(), 0, 0);
    }

    private void showAreaExpandPopupWindow(View view) {
        view.setSelected(true);
        if (mAreaExpandPopupWindow == null) {
            mAreaExpandPopupWindow = new FilterExpandPopupWindow(mContext);
            mAreaExpandPopupWindow.setFocusable(true);
            mAreaExpandPopupWindow.setOutsideTouchable(true);
            mAreaExpandPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mAreaExpandPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // After closing, the button stays highlighted only while an area filter is in
                    // effect, not merely because it was tapped.
                    btn_area.setSelected(areaFilter);
                }
            });
            mAreaExpandPopupWindow.setOnCheckedChangeListener(new FilterExpandPopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(KeyValue keyValue) {
                    // A null choice or one with an empty key counts as clearing the area. The
                    // listener still receives the original, possibly null, value.
                    areaFilter = keyValue != null && !TextUtils.isEmpty(keyValue.getKey());
                    // Keeps a separate copy, so later changes to the popup's object do not alter
                    // the remembered choice.
                    selectedArea = areaFilter ? new KeyValue(keyValue.getKey(), keyValue.getName()) : null;
                    if (areaFilter) {
                        AnalyticsUtils.onScreenEvent(getContext(), "area-screen", keyValue.getName());
                        btn_area.setText(keyValue.getName());
                    } else {
                        btn_area.setText("区域");
                    }
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onFilterChanged(TYPE_AREA, keyValue);
                    }
                }
            });
        }
        // The district groups and the previous choice are pushed on every open, so the popup can
        // mark the current area. This relies on mFilterMenu having been set.
        mAreaExpandPopupWindow.setData(AppUtils.getDistrictGroups(mFilterMenu), selectedArea);
        mAreaExpandPopupWindow.showAsDropDown(getPopupAnchor(), 0, 0);
    }

    private void showFilterAttributePopupWindow(View view) {
        view.setSelected(true);
        if (mAttributePopupWindow == null) {
            mAttributePopupWindow = new FilterAttributePopupWindow(mContext);
            mAttributePopupWindow.setFocusable(true);
            mAttributePopupWindow.setOutsideTouchable(true);
            mAttributePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Groups are built and marked only when the popup is created. setFilterMenu and
            // setFilterMenuProp drop the popup so the next open rebuilds from fresh data.
            List<KeyValueGroup> groups = AppUtils.buildFilterGroups(mFilterMenu);
            restoreAttributeSelection(groups);
            mAttributePopupWindow.setData(groups);
            mAttributePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btn_attribute.setSelected(attributeFilter);
                }
            });
            mAttributePopupWindow.setOnCheckedChangeListener(new FilterAttributePopupWindow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(HashMap<String, String> keyValues) {
                    AnalyticsUtils.onScreenEvent(getContext(), "attribute-screen", keyValues.toString());
                    // The whole map is replaced, not merged, so keys the popup omits are dropped.
                    // An empty map turns the attribute filter off.
                    selectedAttributeParams.clear();
                    selectedAttributeParams.putAll(keyValues);
                    attributeFilter = !keyValues.isEmpty();
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onAttributeChanged(keyValues);
                    }
                }
            });
        }
        mAttributePopupWindow.showAsDropDown(getPopupAnchor(), 0, 0);
    }

    /**
     * Restores the UI and internal state from saved request parameters without calling the
     * listener. A null params map clears the area and all attributes, and the sort is still
     * restored from sort.
     */
    public void restoreFilterState(Map<String, String> params, String sort) {
        selectedAttributeParams.clear();
        if (params != null) {
            copyAttributeParam(params, "prop");
            copyAttributeParam(params, "price_range");
            copyAttributeParam(params, "category_id");
            copyAttributeParam(params, "status");
            String district = params.get("district");
            if (!TextUtils.isEmpty(district)) {
                // With a limit of 2 only the first colon splits. For example, "12:East Side" gives
                // key "12" and name "East Side", and "12" alone uses "12" for both.
                String[] text = district.split(":", 2);
                selectedArea = new KeyValue(text[0], text.length <= 1 ? text[0] : text[1]);
                areaFilter = true;
                btn_area.setText(selectedArea.getName());
            } else {
                selectedArea = null;
                areaFilter = false;
                btn_area.setText("区域");
            }
        } else {
            selectedArea = null;
            areaFilter = false;
            btn_area.setText("区域");
        }

        // The highlight states are derived from the restored data, so they match what the dismiss
        // listeners would later apply.
        attributeFilter = !selectedAttributeParams.isEmpty();
        btn_attribute.setSelected(attributeFilter);
        btn_area.setSelected(areaFilter);
        restoreSortSelection(sort);
    }

    /**
     * Skips null or empty values, so an empty string in the source does not count as an active
     * attribute filter.
     */
    private void copyAttributeParam(Map<String, String> source, String key) {
        String value = source.get(key);
        if (!TextUtils.isEmpty(value)) {
            selectedAttributeParams.put(key, value);
        }
    }

    /**
     * Groups keyed category, state and price_range take their selection from category_id, status
     * and price_range. Every other group is matched against the parsed prop value. Items with an
     * empty key are always left unselected.
     */
    private void restoreAttributeSelection(List<KeyValueGroup> groups) {
        Set<String> propKeys = parseSelectedKeys(selectedAttributeParams.get("prop"));
        for (KeyValueGroup group : groups) {
            Set<String> selectedKeys = propKeys;
            if ("category".equals(group.getKey())) {
                selectedKeys = parseSelectedKeys(selectedAttributeParams.get("category_id"));
            } else if ("state".equals(group.getKey())) {
                selectedKeys = parseSelectedKeys(selectedAttributeParams.get("status"));
            } else if ("price_range".equals(group.getKey())) {
                selectedKeys = parseSelectedKeys(selectedAttributeParams.get("price_range"));
            }

            List<KeyValue> values = group.getList();
            if (values == null) {
                continue;
            }
            for (KeyValue value : values) {
                value.setSelected(!TextUtils.isEmpty(value.getKey()) && selectedKeys.contains(value.getKey()));
            }
        }
    }

    /**
     * Splits on commas or semicolons, trims each part and drops blanks. For example, " a, b;;c"
     * gives {a, b, c}. A null or empty input gives an empty set.
     */
    private Set<String> parseSelectedKeys(String value) {
        Set<String> keys = new HashSet<>();
        if (TextUtils.isEmpty(value)) {
            return keys;
        }
        for (String part : value.split("[,;]")) {
            String trimmed = part.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                keys.add(trimmed);
            }
        }
        return keys;
    }

    /**
     * Maps a sort key back to the sortType code and the matching button, so the next popularity or
     * price tap toggles correctly. For example, a restored "priceDESC" sets 4, and the next price
     * tap switches to 5 (ascending).
     */
    private void restoreSortSelection(String sort) {
        int filterSortType = 0;
        if (TextUtils.isEmpty(sort) || "All".equals(sort)) {
            filterSortType = 0;
            updateSelectItemView(btn_composite);
        } else if ("updateTimeDESC".equals(sort) || "createTimeDESC".equals(sort)) {
            filterSortType = 1;
            updateSelectItemView(btn_time);
            btn_time.setText("updateTimeDESC".equals(sort) ? "更新时间" : "发布时间");
        } else if ("popularityDESC".equals(sort) || "popularityASC".equals(sort)) {
            filterSortType = "popularityDESC".equals(sort) ? 2 : 3;
            updateSelectItemView(btn_popularity);
            // The arrow is set after updateSelectItemView, which would otherwise reset it to the
            // default icon.
            btn_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterSortType == 2 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_asc, 0);
        } else if ("priceDESC".equals(sort) || "priceASC".equals(sort)) {
            filterSortType = "priceDESC".equals(sort) ? 4 : 5;
            updateSelectItemView(btn_price);
            btn_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterSortType == 4 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_asc, 0);
        } else {
            updateSelectItemView(btn_composite);
        }
        sortType = filterSortType;
    }

    /**
     * The area and attribute popups are discarded because they hold data from the old menu. The
     * time popup is kept, since its options are fixed in onClick.
     */
    public void setFilterMenu(FilterMenu mFilterMenu) {
        this.mFilterMenu = mFilterMenu;
        if (mAreaExpandPopupWindow != null) {
            mAreaExpandPopupWindow.dismiss();
            mAreaExpandPopupWindow = null;
        }
        if (mAttributePopupWindow != null) {
            mAttributePopupWindow.dismiss();
            mAttributePopupWindow = null;
        }
    }

    /**
     * Creates the menu and its props holder if they are missing, then replaces the prop items.
     */
    public void setFilterMenuProp(List<PropsKeyValue> items) {
        if (mFilterMenu == null) {
            mFilterMenu = new FilterMenu();
        }
        if (mFilterMenu.getProps() == null) {
            mFilterMenu.setProps(new FilterMenu.PropsBean());
        }
        mFilterMenu.getProps().setItems(items);
        // Price range selection is cleared in both the menu model and selectedAttributeParams, so
        // a rebuilt attribute popup shows no price range chosen.
        if (mFilterMenu.getPrice_range() != null && mFilterMenu.getPrice_range().getItems() != null) {
            for (KeyValue keyValue : mFilterMenu.getPrice_range().getItems()) {
                keyValue.setSelected(false);
            }
        }
        selectedAttributeParams.remove("price_range");
        if (mAttributePopupWindow != null) {
            mAttributePopupWindow.dismiss();
            mAttributePopupWindow = null;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnSelectedListener = onItemSelectedListener;
    }

    /**
     * onFilterChanged receives TYPE_AREA or TYPE_SORT, and its item can be null when a popup
     * reports a cleared choice. onAttributeChanged receives the map that the attribute popup
     * produced.
     */
    public interface OnItemSelectedListener {
        void onFilterChanged(int type, KeyValue item);

        void onAttributeChanged(HashMap<String, String> params);
    }
}
